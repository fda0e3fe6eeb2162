/*
 * Shows the signed-in user's mission list and six reward counters, and acts on taps from the list
 * rows. Each onResume sends a mission-list request whose listener receives this activity.
 * setViewData takes a parsed response, fills the counters and hands the missions to an adapter
 * that is built once. The adapter reports row taps back through onMissionClick. One ImageFetcher
 * is created in onCreate, shared with that adapter, and paused, flushed and cleared as the
 * activity moves through its lifecycle.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.RewardInfo;
import com.iflytek.http.request.json.MissionListResponse;
import com.iflytek.http.request.xml.DailyUserRequest;
import com.iflytek.http.request.xml.MissionRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.MissionClickListener;
import com.iflytek.ihoupkclient.adapter.MissionListAdapter;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

public class MyMissionActivity extends BaseActivity implements
        MissionClickListener {

    private TextView mClapCount;

    private TextView mSlipperCount;

    private TextView mFlowerCount;

    private TextView mLipCount;

    private TextView mEggCount;

    private TextView mFireworkCount;

    /**
     * Subdirectory name for this screen's disk image cache.
     */
    private static final String MISSIONACTIVITY_DIR = "missionactivity";

    private ImageFetcher mMissionImageFetcher;

    private ListView mMissionLv;

    private MissionListAdapter mMissionListAdapter;

    MissionListResponse mMissionResult;

    /**
     * Compared with the code passed to onMissionClick; only this code and
     * MISSION_CODE_INVITEFRIEND lead to another screen.
     */
    private static final String MISSION_CODE_PK = "9";

    private static final String MISSION_CODE_INVITEFRIEND = "10";

    /**
     * Builds the fetcher with a disk cache only, since memory caching is switched off. It also
     * sets a placeholder image, turns off fade-in and reads image data through
     * BitmapMultiInputStream. This must run before any setViewData call, because the adapter is
     * constructed with this fetcher.
     */
    private void initUserTileImageFetcher() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                this, MISSIONACTIVITY_DIR);
        cacheParams.memoryCacheEnabled = false;

        mMissionImageFetcher = new ImageFetcher(this,
                getResources().getDimensionPixelSize(R.dimen.usertitle_width));

        mMissionImageFetcher.setLoadingImage(R.drawable.headerview_post_bg);
        mMissionImageFetcher.setImageFadeIn(false);

        mMissionImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
                BitmapMultiInputStream.class));
        mMissionImageFetcher.addImageCache(cacheParams);
    }

    private void initView() {
        setTitleLabel(R.string.mission_mine);
        setLButton(R.string.back, R.drawable.back_btn_bg);

        mMissionLv = (ListView) findViewById(R.id.mission_lv);

        mClapCount = (TextView) findViewById(R.id.mission_clap_tv);
        mSlipperCount = (TextView) findViewById(R.id.mission_slipper_tv);
        mFlowerCount = (TextView) findViewById(R.id.mission_flower_tv);
        mLipCount = (TextView) findViewById(R.id.mission_lip_tv);
        mEggCount = (TextView) findViewById(R.id.mission_egg_tv);
        mFireworkCount = (TextView) findViewById(R.id.mission_firework_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mission);

        initView();
        initUserTileImageFetcher();

        // The read flag is set as soon as the screen opens, before any mission data has loaded.
        App.setMissionReadTag(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The fetcher is nulled after clearing, so no code may use it after onDestroy.
        mMissionImageFetcher.clearMemoryCache();
        mMissionImageFetcher = null;
    }

    @Override
    public void onMissionClick(String missionCode, int buttonId) {

        // Buttons 0 and 1 behave the same: they open a screen chosen by mission code, and codes
        // other than the two constants do nothing. Button 2 requests the presents for that
        // mission. Any other button id is ignored.
        switch (buttonId) {
        case 0:
        case 1: {
            if (MISSION_CODE_PK.equals(missionCode)) {
                // 跳转到听歌识曲
                Intent songIntent = new Intent(this, FindSongMainActivity.class);
                songIntent.putExtra("findsong_from_key", 2);
                startActivity(songIntent);
            } else if (MISSION_CODE_INVITEFRIEND.equals(missionCode)) {
                // 邀请好友

                Intent inviteFriendsIntent = new Intent(this,
                        InviteFriendsActivity.class);
                startActivity(inviteFriendsIntent);
            }
        }
            break;
        case 2:
            requestGetMissionPresents(missionCode);
            break;
        }
    }

    protected void onPause() {
        super.onPause();
        // Stops pending image loads early and writes the disk cache out. It then empties the
        // memory cache, so a paused screen keeps no bitmaps.
        mMissionImageFetcher.setExitTasksEarly(true);
        mMissionImageFetcher.flushCache();
        mMissionImageFetcher.clearMemoryCache();
    }

    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, not only the first, so the counters and missions
        // refresh after returning from screens opened by onMissionClick. Lifting exit-early lets
        // new image loads proceed.
        requestMissionList();
        mMissionImageFetcher.setExitTasksEarly(false);
    }

    private void requestGetMissionPresents(String missionCode) {

        showProgressDialog();

        // The request carries the current user's hash id and the tapped mission code; the callback
        // also gets this activity and that code.
        MissionRequest missionRequest = new MissionRequest(
                App.getUserInfo().userHashId, missionCode);

        RequestFactory.startRequest(missionRequest, ApiUrls.getPresentsUrl(),
                true, true, new MissionSubmitCallback(this, missionCode));

    }

    private void requestMissionList() {
        showProgressDialog();

        DailyUserRequest api = new DailyUserRequest(App.getUserInfo().userHashId);

        RequestFactory.startRequest(api, ApiUrls.getMissionsUrl(), true, true,
                new MissionRequestListener(this));
    }

    /**
     * A null result is ignored and leaves the screen unchanged. With null rewards the counters
     * keep their previous text, but the mission list is still replaced.
     */
    protected void setViewData(MissionListResponse result) {
        if (result != null) {
            mMissionResult = result;

            RewardInfo rewardsInfo = result.rewards;
            if (rewardsInfo != null) {
                mSlipperCount.setText(String.valueOf(rewardsInfo.slipper));
                mFlowerCount.setText(String.valueOf(rewardsInfo.flower));
                mLipCount.setText(String.valueOf(rewardsInfo.kiss));
                mEggCount.setText(String.valueOf(rewardsInfo.egg));
                mFireworkCount.setText(String.valueOf(rewardsInfo.rocket));
                mClapCount.setText(String.valueOf(rewardsInfo.clap));
            }

            // The adapter is created on the first non-null result and then reused; later results
            // only swap its data before the notify call.
            if (mMissionListAdapter == null) {
                mMissionListAdapter = new MissionListAdapter(this,
                        mMissionImageFetcher);
                mMissionLv.setAdapter(mMissionListAdapter);
                mMissionListAdapter.setMissionClickListener(this);
            }
            mMissionListAdapter.setData(result.missions);
            mMissionListAdapter.notifyDataSetChanged();
        }
    }
}
