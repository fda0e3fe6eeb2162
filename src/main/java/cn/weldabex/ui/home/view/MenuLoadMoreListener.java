/*
 * Load-more callback for MenuLinearLayout's list. The automatic and the tap-triggered entry points
 * share one path: set the menu's loading flag, show the loading text in the footer, and ask
 * MainActivityGroup for the next kickhall page. While the flag is set, both entry points do
 * nothing, so a second trigger cannot send a duplicate request.
 */
package cn.weldabex.ui.home.view;

import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.main.MainActivityGroup;
import com.iflytek.ihoupkclient.R;

class MenuLoadMoreListener implements LoadMoreCallback{

    public void autoLoadMore()
    {
        if(!menuLayout.loading)
        {
        	menuLayout.loading = true;
            menuLayout.listView.showFooterMessage(menuLayout.context.getString(R.string.refresh_lodding));
            ((MainActivityGroup)menuLayout.context).loadKickhallPage();
        }
    }

    public void onClickLoadMore()
    {
        if(!menuLayout.loading)
        {
        	menuLayout.loading = true;
            menuLayout.listView.showFooterMessage(menuLayout.context.getString(R.string.refresh_lodding));
            ((MainActivityGroup)menuLayout.context).loadKickhallPage();
        }
        
    }

    final MenuLinearLayout menuLayout;

    MenuLoadMoreListener(MenuLinearLayout menulinearlayout)
    {
        menuLayout = menulinearlayout;
    }
}
