/*
 * Hooks for loading more list items, either after a click or automatically.
 */
package cn.weldabex.ui.base;

public interface LoadMoreCallback {
    public void onClickLoadMore();

    public void autoLoadMore();
}
