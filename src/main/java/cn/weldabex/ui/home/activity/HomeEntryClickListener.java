/*
 * Turns a click on a home entry into navigation. onClick reads a numeric action code from the
 * entry and, depending on it, does one of several things: builds an Intent from the entry's
 * fields, switches the activity group to a tab, shows a toast, or starts a login or order screen.
 * Branches that build an Intent leave it in one local, which is started once after the switch.
 * Branches that start screens or change tabs themselves leave that local null. HomeActivity
 * supplies its activityGroup, its detailUrl and detailTitle fields, and its buildLiveUser and
 * buildAuthUrl helpers.
 */
package cn.weldabex.ui.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weldabex.logic.toplist.bean.ToplistItem;
import cn.weldabex.ui.main.ContainerLayout;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihoupkclient.ActivityDetailActivity;
import com.iflytek.ihoupkclient.ActivityListActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.OrderDataActivity;
import com.iflytek.ihoupkclient.OrderDataSuccessActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.UnicomHomePageActivity;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

/**
 * Handles home-entry card/button clicks.
 */
class HomeEntryClickListener implements View.OnClickListener {

    /**
     * Host activity, used as the Context for every Intent here and as the owner of the shared
     * fields and helpers.
     */
    final HomeActivity homeActivity;
    /**
     * Supplies both the action code and its arguments, and the same getter means different things
     * per code. For example, getAuthor is a page URL for codes 1 and 8.
     */
    final ToplistItem entry;

    HomeEntryClickListener(HomeActivity activity, ToplistItem item) {
        this.homeActivity = activity;
        this.entry = item;
    }

    @Override
    public void onClick(View v) {
        // Stays null when a branch opens nothing or starts its screen itself, so the startActivity
        // after the switch is skipped.
        Intent intent = null;

        // The entry's imageUrl text must be a decimal integer action code. Codes 3 and 4, and any
        // code not listed, reach the default and do nothing.
        switch (Integer.parseInt(entry.getImageUrl())) {
            case 1:
                intent = new Intent(homeActivity, ActivityDetailActivity.class);
                intent.putExtra(IntentKeys.activityUrl, entry.getAuthor());
                intent.putExtra(IntentKeys.activityName, entry.getTag());
                break;

            case 2:
                intent = new Intent(homeActivity, UserProfileActivity.class);
                // The profile screen gets its user hash id from the entry's description.
                intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", entry.getDescription());
                break;

            case 5:
                // When buildLiveUser returns null, the login screen opens instead of the live
                // room.
                PkUserInfo liveUser = homeActivity.buildLiveUser();
                if (liveUser == null) {
                    intent = new Intent(homeActivity, LoginActivity.class);
                    break;
                }

                // The entry's cover field is the key into the challenge cache. On a miss, intent
                // stays null and the click does nothing.
                ChallengeInfo challenge = ChallengeCache.getInstance().getChallenge(entry.getCover());
                if (challenge != null) {
                    intent = new Intent(homeActivity, PkLiveActivity.class);
                    PkLiveParams params = new PkLiveParams(challenge.challengeName, challenge.challengeId);
                    intent.putExtra(IntentKeys.roomInfo, params);
                    intent.putExtra(IntentKeys.usrInfo, liveUser);
                }
                break;

            case 6:
                // With an empty extra, the activity list tab is shown inside the activity group
                // instead of opening a new screen.
                if (StringUtil.isNullOrEmpty(entry.getExtra())) {
                    if (homeActivity.activityGroup != null) {
                        ((ContainerLayout) homeActivity.activityGroup.createContentContainer()).closeMenu();
                        // Runs after closing the content container's menu. If activityGroup is
                        // null, this branch does nothing at all.
                        homeActivity.activityGroup.showTab(
                                "activity",
                                ActivityListActivity.class,
                                false,
                                -1,
                                null);
                    }
                } else {
                    intent = new Intent(homeActivity, UnicomHomePageActivity.class);
                    intent.putExtra(IntentKeys.activityNo, entry.getExtra());
                }
                break;

            case 7:
                // An app id equal to the fixed id, ignoring case, goes straight to a detail page
                // for App.getUrl() with a fixed title. An empty URL opens nothing.
                String appId = RunConfig.getInstance(homeActivity).getAppId();
                if (appId.equalsIgnoreCase("181IHOUPK#")) {
                    if (!TextUtils.isEmpty(App.getUrl())) {
                        intent = new Intent(homeActivity, ActivityDetailActivity.class);
                        intent.putExtra(IntentKeys.activityUrl, App.getUrl());
                        intent.putExtra(IntentKeys.activityName, "联通包流量");
                    }
                } else if (!Util.isNetConnect(homeActivity)
                        || (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(homeActivity))) {
                    // Reached when there is no network, or when the network is neither of the two
                    // checked types and the provider check also fails.
                    ToastHelper.showResourceToast(homeActivity, R.string.unicom_not_link);
                } else {
                    // Defaults to 0 when the ordered-product list is null or empty. Otherwise the
                    // first product's status decides; for example, status "2" gives 2 and opens
                    // the success page with order_state 2.
                    int state = 0;
                    if (App.getUserOrderedProduct() != null && App.getUserOrderedProduct().size() > 0) {
                        state = Integer.parseInt(((OrderedProduct) App.getUserOrderedProduct().get(0)).status);
                    }

                    // States 0, 4 and 5 open the order page. Any other state first refreshes the
                    // logged-in user's total data. Both start their screen directly, leaving
                    // intent null.
                    if (state == 0 || state == 4 || state == 5) {
                        Intent orderIntent = new Intent(homeActivity, OrderDataActivity.class);
                        homeActivity.startActivity(orderIntent);
                    } else {
                        App.setTotalData(App.getLoginUserHashId());
                        Intent orderSuccess = new Intent(homeActivity, OrderDataSuccessActivity.class);
                        orderSuccess.putExtra("order_state", state);
                        homeActivity.startActivity(orderSuccess);
                    }
                }
                break;

            case 8:
                // Stored on the activity before the login check, so both branches see them; the
                // logged-in branch reads them back from these fields.
                homeActivity.detailUrl = entry.getAuthor();
                homeActivity.detailTitle = entry.getTag();

                if (TextUtils.isEmpty(App.getLoginUserHashId())) {
                    Intent loginIntent = new Intent(homeActivity, LoginActivity.class);
                    // Request code 100 routes the login result back to HomeActivity's
                    // onActivityResult.
                    homeActivity.startActivityForResult(loginIntent, 100);
                } else {
                    // buildAuthUrl derives the URL actually opened from the stored one. An empty
                    // result opens nothing.
                    String fullUrl = homeActivity.buildAuthUrl(homeActivity.detailUrl);
                    if (!TextUtils.isEmpty(fullUrl)) {
                        intent = new Intent(homeActivity, ActivityDetailActivity.class);
                        intent.putExtra(IntentKeys.activityUrl, fullUrl);
                        intent.putExtra(IntentKeys.activityName, homeActivity.detailTitle);
                    }
                }
                break;

            default:
                break;
        }

        if (intent != null) {
            homeActivity.startActivity(intent);
        }
    }
}
