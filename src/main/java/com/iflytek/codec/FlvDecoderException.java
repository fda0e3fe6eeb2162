/*
 * Unchecked error thrown by FlvDecoderWrapper when its native decoder cannot be created.
 */
package com.iflytek.codec;

public class FlvDecoderException extends RuntimeException {
    public FlvDecoderException() {
        super();
    }

    public FlvDecoderException(String detailMessage) {
        super(detailMessage);
    }
}
