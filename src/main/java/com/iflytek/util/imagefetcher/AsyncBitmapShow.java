package com.iflytek.util.imagefetcher;

public class AsyncBitmapShow {
}
