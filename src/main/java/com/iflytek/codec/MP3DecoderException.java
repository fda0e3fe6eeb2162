/*
 * Unchecked error thrown by MP3DecoderWrapper when its native decoder cannot be created.
 */
package com.iflytek.codec;

public class MP3DecoderException extends RuntimeException {
    public MP3DecoderException() {
        super();
    }

    public MP3DecoderException(String detailMessage) {
        super(detailMessage);
    }
}
