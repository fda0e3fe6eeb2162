/*
 * Callback that receives a download size as a long.
 */
package com.iflytek.http;

public interface ProgressListener {
    void onProgress(long downloadSize);
}
