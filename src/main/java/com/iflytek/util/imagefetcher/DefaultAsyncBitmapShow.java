package com.iflytek.util.imagefetcher;

public class DefaultAsyncBitmapShow {
}
