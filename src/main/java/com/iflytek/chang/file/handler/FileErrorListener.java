/*
 * Callback through which FileAccessor reports file failures with a message.
 */
package com.iflytek.chang.file.handler;

public interface FileErrorListener {
    public void onError(Exception e,String info);
}
