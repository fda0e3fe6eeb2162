package com.iflytek.widget;

public class HorizontalListView {
}
