/*
 * Shows the user's data-package order state and the traffic and money it saved, and routes the two
 * action buttons by that state. onCreate binds the views and sets RESULT_OK. onResume calls
 * refreshUi, which takes mState and the open time from the first ordered product in App, relabels
 * the buttons, then loads the saved-traffic figures for the logged-in user from ChallengePrefs.
 * onClick branches on mState: stopped or cancelled states start a phone-number lookup after a
 * network check, and active states share or go to reimbursement or back-order. mLiuliang is set
 * only in refreshUi and read in onClick, so refreshUi must have run before the reimbursement
 * branch.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.DateUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.util.UUID;
import com.iflytek.http.request.entity.OrderedProduct;

public class OrderDataSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one of the state constants below; it starts at DEFAULT and is overwritten in refreshUi
     * by parsing the product's status string, so the server's status codes must equal these
     * values.
     */
    private int mState = DEFAULT;
    private TextView mTodaySaveDataTv;
    private TextView mMonthSaveDataTv;
    private TextView mTotalSaveDataTv;

    private TextView mTodaySaveMoneyTv;
    private TextView mMonthSaveMoneyTv;
    private TextView mTotalSaveMoneyTv;
    private Button mServeButton = null;
    private TextView mContentTv;
    private TextView mTimeTv;
    private String mTime;
    private Button mShareBtn;
    private Button mBackOrderBtn;
    private LiuliangData mLiuliang;
    private LinearLayout mTimeLayout;
    public static final String ORDER_STATE = "order_state";
    public static final String TOTAL_SAVED_DATA = "total_saved_data";
    /**
     * CANCEL_OPEN and CANCEL_TRY share the re-open path with STOPED in onClick, but refreshUi has
     * no case for them, so its default branch changes no button or text for those states.
     */
    public static final int DEFAULT = 0;
    public static final int OPENING = 1;
    public static final int TRYING = 2;
    public static final int STOPED = 3;
    public static final int CANCEL_OPEN = 4;
    public static final int CANCEL_TRY = 5;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.serve_btn:
            Intent intent = new Intent(this, ServeDetail.class);
            startActivity(intent);
            break;
        case R.id.open_btn:
            // In stopped or cancelled states the open button re-orders; in OPENING or TRYING it
            // shares instead.
            switch (mState) {
            case STOPED:
            case CANCEL_OPEN:
            case CANCEL_TRY:
                // A random UUID with its dashes stripped, 32 hex characters, is sent as the
                // correlation id of the lookup.
                String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                // The request goes out only when the device is connected and is either on
                // 3GNET/UNINET or on a Unicom carrier; otherwise a toast asks the user to switch.
                if (!Util.isNetConnect(this) || !(Util.is3GNETOrUNINET() || Util.isUnicomProvider(this))) {
                    ToastHelper.showTextToast((Context) this, "请切换到3GNET或者UNINET");
                } else {
                    getNetPhoneNum(uuid);
                }
                break;
            case OPENING:
            case TRYING:
                showShareMenu();
                break;
            }
            break;
        case R.id.back_or_reimbursement_btn:
            if (OPENING == mState) {
                Intent intent1 = new Intent(this, ReimbursementActivity.class);
                // Integer division by 1024L truncates, so a total of 2047 is passed as 1 and
                // anything under 1024 as 0.
                intent1.putExtra(TOTAL_SAVED_DATA, mLiuliang.mTotalSavedData/1024L);
                startActivity(intent1);
                finish();
            } else if (TRYING == mState) {
                // Reuses the intent variable declared in the serve_btn case, which is in scope
                // across the whole switch; only TRYING reaches here, and other states do nothing.
                intent = new Intent(this, BackOrderConfirmActivity.class);
                intent.putExtra("code_type", 3);
                startActivity(intent);
                finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_data_success);
        initTitle();
        initView();
        // The result is set at creation, so the caller gets RESULT_OK whatever the user does on
        // this screen.
        setResult(RESULT_OK);

    }

    /**
     * Shows the progress dialog, builds the Unicom net-info URL from the configured web-service
     * address and the correlation id, and hands the response to OrderDataHttpCallback.
     */
    private void getNetPhoneNum(String CorrelationId) {
        showProgressDialog();
        EmptyRequest request = new EmptyRequest();
        String url = RunConfig.getInstance(this).getWebserviceAddress();
        // drop a trailing '#' from the service address
        if (url.endsWith("#")) {
            url = url.substring(0, url.length() - 1);
        }
        String httpUrl = ApiUrls.getUnicomNetInfoUrl(CorrelationId, url);
        MusicLog.printLog("devtrace", "myurl------" + httpUrl);
        RequestFactory.startRequest(request, httpUrl, true, true,
                new OrderDataHttpCallback(this));
    }

    private void initTitle() {
        setTitleLabel(R.string.order_4g_data);
        setLButton(getString(R.string.btn_return), R.drawable.btn_back);
    }

    private void initView() {
        mTodaySaveDataTv = (TextView) findViewById(R.id.saved_data_today);
        mMonthSaveDataTv = (TextView) findViewById(R.id.saved_data_month);
        mTotalSaveDataTv = (TextView) findViewById(R.id.saved_data_total);
        mTodaySaveMoneyTv = (TextView) findViewById(R.id.saved_money_today);
        mMonthSaveMoneyTv = (TextView) findViewById(R.id.saved_money_month);
        mTotalSaveMoneyTv = (TextView) findViewById(R.id.saved_money_total);

        mContentTv = (TextView) findViewById(R.id.monthly_receipt);
        mTimeLayout = (LinearLayout) findViewById(R.id.time_tip_layout);
        mTimeTv = (TextView) findViewById(R.id.open_serve_time);
        mShareBtn = (Button) findViewById(R.id.open_btn);
        mBackOrderBtn = (Button) findViewById(R.id.back_or_reimbursement_btn);
        mServeButton = (Button) findViewById(R.id.serve_btn);
        mShareBtn.setOnClickListener(this);
        mBackOrderBtn.setOnClickListener(this);
        mServeButton.setOnClickListener(this);
    }

    /**
     * Reads the state only when the first ordered product has an openDate; otherwise mTime and
     * mState keep their previous values, which are null and DEFAULT on the first run. mTime passes
     * through two DateUtil conversions and then has every dot replaced by a dash.
     */
    private void refreshUi() {
        if (App.getUserOrderedProduct() != null && App.getUserOrderedProduct().size() > 0
                && ((OrderedProduct) App.getUserOrderedProduct().get(0)).openDate != null) {
            mTime = DateUtil.formatJsonTime2(((OrderedProduct) App.getUserOrderedProduct().get(0)).openDate);
            mTime = DateUtil.formatTime2(mTime);
            mTime = mTime.replaceAll("\\.", "-");
            if (((OrderedProduct) App.getUserOrderedProduct().get(0)).status != null) {
                // Integer.parseInt throws NumberFormatException if the status is not numeric.
                mState = Integer.parseInt(((OrderedProduct) App.getUserOrderedProduct().get(0)).status);
            }
        }
        mTimeTv.setText(mTime);
        // OPENING and TRYING both show the second button and the time row and differ only in
        // labels and message. STOPED hides both and offers re-opening.
        switch (mState) {
        case OPENING:
            mBackOrderBtn.setVisibility(View.VISIBLE);
            mBackOrderBtn.setText(getString(R.string.btn_reimbursement));
            mShareBtn.setText(getString(R.string.btn_share));
            mContentTv.setText(String.format(getString(R.string.ordered_success_discount),
                    App.getUserInfo().nickName));
            mTimeLayout.setVisibility(View.VISIBLE);
            break;
        case TRYING:
            mBackOrderBtn.setVisibility(View.VISIBLE);
            mBackOrderBtn.setText(getString(R.string.btn_back_order));
            mShareBtn.setText(getString(R.string.btn_share));
            mContentTv.setText(String.format(getString(R.string.ordered_success_discount_trial),
                    App.getUserInfo().nickName));
            mTimeLayout.setVisibility(View.VISIBLE);
            break;
        case STOPED:
            mShareBtn.setText(getString(R.string.btn_re_open));
            mBackOrderBtn.setVisibility(View.GONE);
            mContentTv.setText(R.string.back_order_success_string);
            mTimeLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // Loaded regardless of state, so the saved figures show even when no ordered product
        // exists.
        mLiuliang = ChallengePrefs.getInstance(this).getLiuliangData(
                App.getLoginUserHashId());
        mTodaySaveDataTv.setText(Util.convertToKBorMBorGB(mLiuliang.mDaySavedData));
        mMonthSaveDataTv.setText(Util.convertToKBorMBorGB(mLiuliang.mMonthSavedData));
        mTotalSaveDataTv.setText(Util.convertToKBorMBorGB(mLiuliang.mTotalSavedData));
        mTodaySaveMoneyTv.setText(Util.convertToMoney(mLiuliang.mDaySavedData));
        mMonthSaveMoneyTv.setText(Util.convertToMoney(mLiuliang.mMonthSavedData));
        mTotalSaveMoneyTv.setText(Util.convertToMoney(mLiuliang.mTotalSavedData));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicLog.printLog("devtrace", "resume");
        refreshUi();
    }

    private void showShareMenu() {
        // The fixed download link serves as the share target and also ends the share text.
        String targetUrl = "http://m.karaoke.example/app/download.html";
        String title = "";// 标题
        String content = "我正在使用联通包流量畅玩爱吼，不费流量，欢唱更爽，斗歌更刺激！链接：" + targetUrl;// 分享内容
        String imgUrl = null;// 分享图片地址
        String imgPostion = null;// 分享引导图片地址

        ShareManager.getInstance().shareNormal(this, targetUrl, title, content, imgUrl, imgPostion, targetUrl);
    }

}
