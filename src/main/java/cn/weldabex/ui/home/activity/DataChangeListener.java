package cn.weldabex.ui.home.activity;

/**
 * Callback for a listener told that the traffic dialog was cancelled.
 */
public interface DataChangeListener {

    void onCancel();
}
