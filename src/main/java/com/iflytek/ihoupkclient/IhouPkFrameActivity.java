/*
 * Hosts the bottom tab bar. Four of its entries are backed by child activity groups, each created
 * on first use, and the fifth opens a separate screen. Tab clicks in onClick and swipes reported
 * to onScreenChange both route to the show* methods. Each of these selects the pane, redraws the
 * bar highlight through updateTabSelection, then creates or shows the tab via switchToTab. The
 * home tab needs a logged-in user; without one, login starts with request code 256, and
 * onActivityResult opens the home tab when it returns 257. Other results go to the child activity
 * current inside the current tab group.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ihou.app.App;
import com.iflytek.tabframe.TabFrameworkActivityGroup;
import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;
import com.iflytek.tabframe.tabActivityGroup.tabItemActivity.BaseTabItemActivity;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

import unnamed.ExitNegativeListener;
import unnamed.ExitPositiveListener;

public class IhouPkFrameActivity extends TabFrameworkActivityGroup implements
        View.OnClickListener {

    /** 广场Tab */
    private static final String TAB_SQUARE = "SQUARE";
    /** 排行榜Tab */
    private static final String TAB_RANKLIST = "RANKLIST";
    /** PK Music Tab */
    private static final String TAB_PKMUSIC = "PKMUSIC";
    /** 我的首页Tab */
    private static final String TAB_HOMEPAGE = "HOMEPAGE";
    /** 活动消息Tab */
    private static final String TAB_INFORMATION = "INFORMATION";

    /** 底部标签栏 */
    private LinearLayout tabBar;
    /** 广场Tab项 */
    private LinearLayout squareTab;
    /** 排行榜Tab项 */
    private LinearLayout rankTab;
    /** 我的首页Tab项 */
    private LinearLayout homePageTab;
    /** 活动消息Tab项 */
    private LinearLayout activityListTab;
    /** 文字：广场Tab项 */
    private TextView squareText;
    /** 文字：排行榜Tab项 */
    private TextView rankText;
    /** 文字：我的首页Tab项 */
    private TextView homePageText;
    /** 文字：活动消息Tab项 */
    private TextView activityListText;
    /** 图标：广场Tab项 */
    private ImageView squareIcon;
    /** 图标：排行榜Tab项 */
    private ImageView rankIcon;
    /** 图标：PkMusic Tab项 */
    private ImageView pkMusicIcon;
    /** 图标：我的首页Tab项 */
    private ImageView homePageIcon;
    /** 图标：活动消息Tab项 */
    private ImageView activityListIcon;
    /**
     * Icon of the currently selected tab, compared against the clicked view in onClick; null until
     * showSquare runs in onCreate.
     */
    private View selectedIcon;
    /**
     * Label last switched to the selected style, so the next selection can restore it; null while
     * the PK music tab, which passes no label, is selected.
     */
    private TextView selectedText;

    /**
     * 更新Tab项状态
     * @param v 新选中的Tab图标
     * @param res 新图标资源ID
     * @param txt 新选中的Tab文字
     */
    private void updateTabSelection(ImageView v, int res, TextView txt) {
        selectedIcon = v;

        // All four labelled icons are reset to their unselected images first, so only the icon
        // passed in ends up highlighted.
        squareIcon.setImageResource(2130838128);
        homePageIcon.setImageResource(2130838124);
        rankIcon.setImageResource(2130838126);
        activityListIcon.setImageResource(2130838122);

        // showPkMusic passes -1, so the PK music icon keeps the image set in initViews.
        if (res != -1)
            v.setImageResource(res);

        // Restore the previous label's style before styling the new one; a null txt leaves no
        // label in the selected style.
        if (selectedText != null)
            selectedText.setTextAppearance(this.getApplicationContext(),
                    2131427332);
        selectedText = txt;
        if (txt != null)
            txt.setTextAppearance(this.getApplicationContext(),
                    2131427333);
    }

    /**
     * 开启（切换）指定Tab
     * @param tag Tab的Tag
     */
    private void switchToTab(String tag, @SuppressWarnings("rawtypes") Class c) {
        // Tabs are created lazily: the first visit builds an Intent for class c and adds it under
        // tag, and later visits only show the existing tab.
        int iIndex = tabManager.indexOfTab(tag);
        if (iIndex == -1) {// 该Tab尚未创建
            Intent intent = new Intent(IhouPkFrameActivity.this, c);
            addTab(tag, intent, -1, -1);
        } else {
            showTab(tag);
        }
    }

    /**
     * 跳转到登录界面 
     * @param backToPreScreen 是否先回到上一屏
     * @param requestCode 子项标识码
     */
    private void requireLogin(boolean backToPreScreen, int requestCode) {
        // onScreenChange passes true so the pane that needed login is left before the login screen
        // opens; onClick passes false because the pane has not changed yet.
        if (backToPreScreen)
            screenLayout.backToPrevScreen();
        startActivityForResult(new Intent(IhouPkFrameActivity.this, LoginActivity.class),
                requestCode);
    }

    private void initViews() {
        tabBar = (LinearLayout) findViewById(R.id.framebar_layout);
        squareTab = (LinearLayout) findViewById(R.id.framebar_square_layout);
        rankTab = (LinearLayout) findViewById(R.id.framebar_rank_layout);
        homePageTab = (LinearLayout) findViewById(R.id.framebar_home_layout);
        activityListTab = (LinearLayout) findViewById(R.id.framebar_activity_layout);
        squareIcon = (ImageView) findViewById(R.id.framebar_square_icon);
        rankIcon = (ImageView) findViewById(R.id.framebar_rank_icon);
        homePageIcon = (ImageView) findViewById(R.id.framebar_home_icon);
        activityListIcon = (ImageView) findViewById(R.id.framebar_activity_icon);
        squareText = (TextView) findViewById(R.id.framebar_square_text);
        rankText = (TextView) findViewById(R.id.framebar_rank_text);
        homePageText = (TextView) findViewById(R.id.framebar_home_text);
        activityListText = (TextView) findViewById(R.id.framebar_activity_text);
        // This activity listens on the four layouts and the PK music icon, and onClick dispatches
        // by view ID.
        squareTab.setOnClickListener(this);
        rankTab.setOnClickListener(this);
        homePageTab.setOnClickListener(this);
        activityListTab.setOnClickListener(this);
        pkMusicIcon = (ImageView) findViewById(R.id.framebar_pkmusic_icon);
        pkMusicIcon.setImageResource(2130838121);
        pkMusicIcon.setOnClickListener(this);
        tabBar.setBackgroundDrawable(this.getResources().getDrawable(
                2130838120));
    }

    @Override
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                IhouPkFrameActivity.this);
        // The message is a format string filled in with the same string used as the dialog title.
        String strtemp = String.format(getString(2131296380),
                getString(2131296257));
        builder.setTitle(getString(2131296257)).setMessage(strtemp)
                .setIcon(2130837693);
        builder.setPositiveButton(2131296381, new ExitPositiveListener(
                IhouPkFrameActivity.this));
        builder.setNegativeButton(2131296579,
                new ExitNegativeListener(IhouPkFrameActivity.this));
        builder.create().show();
    }

    @Override
    public void onScreenChange(int index) {
        super.onScreenChange(index);
        MusicLog.printLog("IHOUPK", "onScreenChange = " + index);
        // These indexes are the same ones the show* methods pass to selectTab.
        if (index == 0) {// 广场Tab
            showSquare();
        } else if (index == 1) { // 排行榜Tab
            showRankList();
        } else if (index == 2) { // PK Music Tab
            showPkMusic();
        } else if (index == 3) {// 我的主页Tab(需要先判别当前有无帐号登录)
        	if (App.getUserInfo() != null) {
                showHomePage();
            } else {
                // Going back a screen first undoes the move to the home pane, then login starts
                // with request code 256, which onActivityResult answers.
                requireLogin(true, 256);
            }
        } else if (index == 4) {// 活动消息Tab
            openActivityList();
        }
    }
    
    /** 开启 广场Tab */
    public void showSquare() {
        selectTab(0);
        updateTabSelection(squareIcon, 2130838127, squareText);
        switchToTab("Square", SquareActivityGroup.class);
    }

    /** 开启 排行榜Tab */
    public void showRankList() {
        selectTab(1);
        updateTabSelection(rankIcon, 2130838125, rankText);
        switchToTab("RankList", RankListActivityGroup.class);
    }

    /** 开启 PkMusic Tab */
    public void showPkMusic() {
        selectTab(2);
        updateTabSelection(pkMusicIcon, -1, null);
        switchToTab("pkmusic", IhouPkActivityGroup.class);
    }

    /** 开启 我的首页Tab */
    public void showHomePage() {
        selectTab(3);
        updateTabSelection(homePageIcon, 2130838123, homePageText);
        switchToTab("HomePage", HomePageActivityGroup.class);
    }

    /** 开启 活动消息Tab */
    public void openActivityList() {
        // Opens a standalone activity rather than a tab, so the selected tab and bar highlight
        // stay as they were.
        startActivity(new Intent(this, ActivityListActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of 257 refreshes the rank list, whatever the request code, before the
        // request-specific handling below.
        if (resultCode == 257) {
            refreshTab("RankList");// 刷新排行榜页面
        }
        // 256 is the home-tab login started by requireLogin; a 257 result then opens the home tab.
        // Request code 257 with result 257 opens the activity list.
        if (requestCode == 256){
	        if (resultCode == 257){
	            showHomePage();
	        }
        } else if (requestCode == 257){
	        if (resultCode == 257){
	            openActivityList();
	        }
        } else {
            // Tab页里的子页跳转
        	BaseTitleActivityGroup aGroup = (BaseTitleActivityGroup) getLocalActivityManager()
                    .getCurrentActivity();
            if (aGroup != null) {
                BaseTabItemActivity activity = (BaseTabItemActivity) aGroup
                        .getLocalActivityManager().getCurrentActivity();
                activity.onTabActivityResult(requestCode, resultCode, data);
			}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The five IDs pair up by position with the five tag constants passed to initTabs.
        int[] tabItemIDs = new int[] { 2131362132,
                2131362133, 2131362134,
                2131362135, 2131362136 };
        // 初始化Tab
        initTabs(2130903081, R.id.framebar_pane_center,
                tabItemIDs, new String[] { IhouPkFrameActivity.TAB_SQUARE,
                        IhouPkFrameActivity.TAB_RANKLIST,
                        IhouPkFrameActivity.TAB_PKMUSIC,
                        IhouPkFrameActivity.TAB_HOMEPAGE,
                        IhouPkFrameActivity.TAB_INFORMATION },
                R.id.buttonDummy);
        // initViews must run before showSquare, because updateTabSelection dereferences the icon
        // fields it fills; showSquare also sets selectedIcon, which onClick needs to be non-null.
        initViews();
        showSquare();
    }

    @Override
    public void onClick(View v) {
        // Only pkMusicIcon is both a click source and a possible selectedIcon, so a repeat click
        // on the PK music icon is the one case this skips; the clicked layouts never equal an
        // icon.
        if (v != selectedIcon && selectedIcon != null) {
            switch (v.getId()) {
            case R.id.framebar_square_layout:
                showSquare();
                break;
            case R.id.framebar_rank_layout:
                showRankList();
                break;
            case R.id.framebar_pkmusic_icon:
            	MobclickAgent.onEvent(this, StringEventUnit.EventID_HomepageSelectSong);
                showPkMusic();
                break;
            case R.id.framebar_home_layout:
                // 跳转到会员主页之前判别是否有用户帐号登录
            	MobclickAgent.onEvent(this, StringEventUnit.EventID_UserInformation);
            	if (App.getUserInfo() != null) {
                    showHomePage();
                } else {
                    requireLogin(false, 256);
                }
                break;
            case R.id.framebar_activity_layout:
            	MobclickAgent.onEvent(this, StringEventUnit.EventID_ActivityList);
                openActivityList();
                break;
            default:
                break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ending the process after destroy discards all in-process state, so the next launch
        // starts in a new process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
