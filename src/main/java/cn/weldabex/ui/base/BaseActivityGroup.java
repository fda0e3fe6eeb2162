/*
 * Activity group that hosts tab screens as child activities. showTab starts or reuses the child
 * for a tab id through the LocalActivityManager, puts that child's decor view into the container
 * from createContentContainer, and records the tab. The public reload flags let other code ask for
 * the my-works or my-song-list tab to restart on its next showing; showTab clears each flag after
 * using it. Dialog, toast and onResult handling follow BaseActivity's rules.
 */
package cn.weldabex.ui.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.framework.net.RequestParams;
import cn.weldabex.logic.findsong.db.UserSongDbHelper;
import cn.weldabex.ui.home.activity.HomeActivity;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.main.ContainerLayout;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.util.StringUtil;

public abstract class BaseActivityGroup extends ActivityGroup implements ActivityHost, ProgressListener,
        OnCancelProgressListener {

    public ViewGroup contentContainer;
    public LoadingDialog progressBar;
    protected boolean isPaused = false;
    /**
     * Tab id from the last showTab call. It starts empty, so the first call skips the playback
     * check.
     */
    private String currentTab = "";
    private LocalActivityManager localActivityManager;

    public boolean needReloadMyWorks = false;
    public boolean needReloadMySongList = false;

    /**
     * CLEAR_TOP makes LocalActivityManager.startActivity destroy and recreate an existing child
     * with the same id. A switchTab of -1 adds no extra, and an empty action adds no action.
     */
    private Intent createIntent(Class clazz, int switchTab, String action) {
        Intent intent = new Intent(this, clazz).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (switchTab != -1) {
            intent.putExtra("key_switch_to_tab", switchTab);
        }
        if (!StringUtil.isNullOrEmpty(action)) {
            intent.setAction(action);
        }

        return intent;
    }

    /**
     * Called on the first showTab. The returned view must be a ContainerLayout, because showTab
     * casts it.
     */
    protected abstract ViewGroup createContentContainer();

    protected void onSucceedResult(int requestCode, HttpResult result) {}

    public void showToast(CharSequence text) {
        if (StringUtil.isNullOrEmpty(text.toString().trim())) {
            text = getString(2131296289);
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showTab(String tab, Class contentActivityClass, boolean isNeedReload, int switchTab, String action) {

        if (localActivityManager == null) {
            localActivityManager = this.getLocalActivityManager();
        }

        if (contentContainer == null) {
            contentContainer = createContentContainer();
        }

        // A view can have only one parent, so the previous tab's decor view must be removed before
        // another is added.
        contentContainer.removeAllViews();

        // When the previously shown tab is one of these and SeekManager reports playing,
        // handleIncomingCall is invoked before switching.
        if ((currentTab.equals("me") || currentTab.equals("hot_songmy_work") || currentTab
                .equals("hot_songmy_song_list"))
                && SeekManager.getInstance().isPlaying()) {
            SeekManager.getInstance().handleIncomingCall();

        }
        // Looked up before any restart. Null means this tab has not been started yet.
        Activity contentActivity = localActivityManager.getActivity(tab);
        // A pending reload of my works or my song list restarts the tab here, before its view is
        // put on screen.
        if (contentActivity == null || isNeedReload || needReloadMyWorks && "my_work".equals(action)
                || needReloadMySongList && "my_song_list".equals(action)) {
            Logger.d("BaseActivityGroup", "reload activity, isNeedReload:" + isNeedReload + ", contentActivity:"
                    + contentActivity);
            // Showing "home" again with isNeedReload false and no pending flags reuses the
            // existing child and skips this start.
            localActivityManager.startActivity(tab, createIntent(contentActivityClass, switchTab, action));
        }
        // Fills the container on both axes.
        contentContainer.addView(localActivityManager.getActivity(tab).getWindow().getDecorView(),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Only a home child that existed before this call is synced, and the cast requires the
        // "home" tab to host HomeActivity.
        if (tab.equals("home") && contentActivity != null) {
            HomeActivity home = (HomeActivity) contentActivity;
            home.syncPagerState();
        }
        ((ContainerLayout) contentContainer).bindPage(tab);
        ((ContainerLayout) contentContainer).setActivity(localActivityManager.getActivity(tab));
        currentTab = tab;

        // The action "my_song_list" gives "hot_songmy_song_list" and "my_work" gives
        // "hot_songmy_work". A null action gives "hot_songnull", which matches neither block
        // below.
        String action1 = "hot_song" + action;
        if (action1.equals("hot_songmy_song_list")) {
            Logger.d("BaseActivityGroup", "isReloadMySongList : " + needReloadMySongList);
            this.contentContainer.setFocusable(true);
            this.contentContainer.setClickable(true);
            // The pending reload restarted the tab above; the flag is cleared.
            if (needReloadMySongList) {
                needReloadMySongList = false;
            }
            // Notifies observers of the my-song-list Uri whether or not a reload was pending.
            this.getContentResolver().notifyChange(UserSongDbHelper.mySongListUri, null);

        }

        if (action1.equals("hot_songmy_work")) {
            Logger.d("BaseActivityGroup", "isReLoadMyWorks : " + needReloadMyWorks);
            this.contentContainer.setFocusable(true);
            this.contentContainer.setClickable(true);
            if (needReloadMyWorks) {
                needReloadMyWorks = false;
            }
            this.getContentResolver().notifyChange(UserSongDbHelper.myWorksListUri, null);
        }

        if (action1.equals("me") || action1.equals("setting")) {
            this.contentContainer.setFocusable(true);
            this.contentContainer.setClickable(true);
            this.contentContainer.requestFocusFromTouch();
        }

        // requestFocusFromTouch lets the container take focus even while in touch mode.
        if (tab.equals("activity")) {
            this.contentContainer.setFocusable(true);
            this.contentContainer.setClickable(true);
            this.contentContainer.requestFocusFromTouch();
        }
    }

    @SuppressWarnings("deprecation")
    public void showProgressDialog() {
        Logger.d("BaseActivityGroup", "showProgressDialog >>>>>>>>>>>> show progress bar");
        // Unlike BaseActivity, exceptions from showDialog reach the caller here.
        showDialog(0);
    }

    public void closeProgressDialog() {
        try {
            if (progressBar != null) {
                removeDialog(0);
            }
        } catch (Exception e) {
            if (progressBar != null && progressBar.isShowing()) {
                removeDialog(0);
            }
        }
    }

    @Override
    public void onProgress(boolean isStart) {
    }

    public void showToast(CharSequence text, HttpResult result) {
        RequestParams req = result.getRequest();
        if (req != null && req.isSigned()) {
            showToast(text);
        } else {
            Logger.d("BaseActivityGroup", "showToast" + ">>>>>" + "no need show toast" + ",request url "
                    + (req != null ? req.getUrl() : null));
        }
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Logger.d("BaseActivityGroup", "onCreateDialog >>>>>>>>>>>> create progress bar");
        switch (id) {
            case 0:
                // Inside a parent group, the dialog uses the parent as its context. Other ids
                // return the current field, possibly null.
                if (getParent() != null) {
                    progressBar = new LoadingDialog(getParent());
                } else {
                    progressBar = new LoadingDialog(this);
                }
                progressBar.setCancelListener(this);
                break;

            default:
                break;
        }

        return progressBar;
    }

    @Override
    protected void onDestroy() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isPaused = false;
        super.onResume();
    }

    @Override
    public void onResult(int requestCode, HttpResult prettyResult) {

        // Same dispatch as BaseActivity.onResult. Null results or statuses only close the dialog.
        // Listed errors, and Succeed with a return code other than "0000", show the toast and
        // still call onSucceedResult. The dialog closes last.
        if (prettyResult == null) {
            closeProgressDialog();
        } else if (prettyResult.getStatus() == null) {
            closeProgressDialog();
        } else {
            switch (prettyResult.getStatus()) {
                case AuthError:
                case Failed:
                case ParamError:
                case NetworkError:
                case Timeout:
                case BadRequest:
                case UnAuthorized:
                case Forbidden:
                case NotFound:
                case Conflict:
                case InternalError:
                    showToast(getString(2131296289), prettyResult);
                    onSucceedResult(requestCode, prettyResult);
                    break;

                case Succeed:
                    if (!"0000".equals(prettyResult.getReturnCode())) {
                        showToast(getString(2131296289), prettyResult);
                        onSucceedResult(requestCode, prettyResult);
                    } else {
                        onSucceedResult(requestCode, prettyResult);
                    }
                    break;
                default:
                    break;
            }
            closeProgressDialog();
        }
    }

}
