package cn.weldabex.ui.home.activity;

/**
 * Callback for notifying a listener that its data changed.
 */
public interface DataChangeListener {

    void onDataChanged();
}
