package com.iflytek.customview;

public class IhouImageView {
}
