/*
 * Receives true when an HTTP task shows progress and false when it stops.
 */
package cn.weldabex.framework.net;

/**
 * 进度回调函数
 */
public interface ProgressListener {

    void onProgress(boolean b);

}
