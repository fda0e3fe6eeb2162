package com.iflytek.player;

/**
 * Lifecycle callbacks a player raises as its state changes.
 */
public interface IPlayerEventListener {
    /**
     * 正在打开资源状态回调
     */
    void onOpening();

    /**
     * 准备就绪状态回调
     */
    void onPrepare();

    /**
     * 播放状态回调
     */
    void onStarted();

    /**
     * 播放完成回调
     */
    void onFinished();

    /**
     * 暂停状态回调
     */
    void onPaused();

    /**
     * 恢复播放状态回调
     */
    void onResumed();

    /**
     * 停止播放状态回调
     */
    void onStopped();

    /**
     * Buffering progress callback; percent is the amount buffered so far.
     */
    void onBuffering(int percent);
    /**
     * 播放器运行错误事件回调
     * @param error 错误码
     */
    void onErrorOccured(int error);
}
