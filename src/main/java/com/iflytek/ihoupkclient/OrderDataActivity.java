/*
 * Offers a traffic-saving subscription. It shows a price text with its price part highlighted and
 * lets the user open, try, or go to a service-detail screen. Open and try each make a fresh
 * request id, check the network, and send a phone-number lookup whose callback receives the chosen
 * code type. The try button is hidden when the app's try switch is "0". The class also turns a
 * monthly price into a per-day price text.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

public class OrderDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed price put first into the content text; the same value is used to find the span to
     * highlight.
     */
    private String mLeaguerPrice = "5";
    /**
     * Default text only; initView replaces it with calculateDayPayPrice applied to the configured
     * monthly price.
     */
    private String mDayPayPrice = "3毛3分";
    private Button mOpenBtn;
    private Button mTryBtn;
    private Button mCancelBtn;
    private TextView mContent;
    private ForegroundColorSpan mForegroudSpan = null;
    private SpannableString mShowSpan = null;
    private String mShowString = null;

    /**
     * codeType 1 means open, 2 means try; OrderRequestCallback2 receives it to choose the next
     * step.
     */
    private void getNetPhoneNum(String uuid, int codeType) {

        showProgressDialog();
        EmptyRequest verifyRequest = new EmptyRequest();

        String apiAddress = RunConfig.getInstance(this).getWebserviceAddress();

        // Drops a single trailing '#' from the configured service address before building the URL:
        // "host/ws#" becomes "host/ws". Only one '#' is removed.
        if (apiAddress.endsWith("#")) {
            apiAddress = apiAddress.substring(0, apiAddress.length() - 1);
        }

        RequestFactory.startRequest(verifyRequest,
                ApiUrls.getUnicomNetInfoUrl(uuid, apiAddress), true, true,
                new OrderRequestCallback2(this, codeType));
    }

    private void initTitle() {
        setTitleLabel(R.string.app_name);
        setLButton(getString(R.string.back), R.drawable.back_btn_bg);
    }

    private void initView() {

        mOpenBtn = (Button) findViewById(R.id.btn_start_save_traffic);
        mTryBtn = (Button) findViewById(R.id.btn_try_save_traffic);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mContent = (TextView) findViewById(R.id.tv_menber_content);

        // Reads monthPrice from the runtime config, so that config must be loaded before this
        // screen is created; a null config throws here.
        mDayPayPrice = calculateDayPayPrice(RuntimeConfigManager
                .getInstance().getConfig().monthPrice);

        String noSplitNum = "";
        String phoneNum = App.getUserInfo().phoneNumber;
        if (!StringUtil.isNullOrEmpty(phoneNum)) {

            noSplitNum = "\"" + phoneNum + "\"";
        }
        
        // The two branches differ only in try-button visibility; both build the same highlighted
        // text.
        if ("0".equals(App.getTrySwitch())) {
            // 关闭试用入口
            mTryBtn.setVisibility(View.GONE);
            mShowString = String.format(
                    getString(R.string.menber_content_show1), mLeaguerPrice,
                    RuntimeConfigManager.getInstance().getConfig().monthPrice);
            mForegroudSpan = new ForegroundColorSpan(Color.parseColor("#FF6700"));
            mShowSpan = new SpannableString(mShowString);

            // The highlight covers the first occurrence of the formatted price-unit text inside
            // the content string. That text must occur there, because a -1 index makes setSpan
            // throw.
            int orderPriceIndex = mShowString.indexOf(String.format(
                    getString(R.string.order_price_unit), mLeaguerPrice));
            int forceLength = String.format(
                    getString(R.string.order_price_unit), mLeaguerPrice)
                    .length();
            mShowSpan.setSpan(mForegroudSpan, orderPriceIndex, orderPriceIndex
                    + forceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(mShowSpan);

        } else {
            mTryBtn.setVisibility(View.VISIBLE);
            
            mShowString = String.format(getString(R.string.menber_content_show1),
            		mLeaguerPrice, 
            		RuntimeConfigManager.getInstance().getConfig().monthPrice);
            mForegroudSpan = new ForegroundColorSpan(Color
                    .parseColor("#FF6700"));
            mShowSpan = new SpannableString(mShowString);

            int orderPriceIndex = mShowString.indexOf(String.format(
                    getString(R.string.order_price_unit), mLeaguerPrice));
            int forceLength = String.format(
                    getString(R.string.order_price_unit), mLeaguerPrice)
                    .length();
            mShowSpan.setSpan(mForegroudSpan, orderPriceIndex, orderPriceIndex
                    + forceLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContent.setText(mShowSpan);
        }

        mOpenBtn.setOnClickListener(this);
        mTryBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

    }

    /**
     * Converts the monthly price into a per-day amount in fen, using integer division by 30. It
     * then splits that amount into yuan, jiao and fen digits. For "10": 1000/30 = 33, which gives
     * "3毛3分". For "40": 4000/30 = 133, which gives "1元3毛3分".
     */
    public String calculateDayPayPrice(String price) {
        try {
            int dayPrice = Integer.valueOf(price) * 100 / 30;
            int i = dayPrice / 100;
            int j = (dayPrice % 100) / 10;
            int k = (dayPrice % 100) % 10;
            // Leading zero units are dropped, but a zero in a later position is kept: "15" gives
            // 50, which becomes "5毛0分". A result of 0, from "0" or "1" (100/30 = 3 still gives
            // "3分", so only prices under 1 reach 0), falls through to "". A non-numeric or null
            // price throws inside the try and also returns "".
            if (i > 0) {
                return i + "元" + j + "毛" + k + "分";
            } else {
                if (j > 0) {
                    return j + "毛" + k + "分";
                } else {
                    if (k > 0) {
                        return k + "分";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Request id of the most recent open or try tap; each tap replaces it.
     */
    private String uuid;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_start_save_traffic:
            MobclickAgent.onEvent(this, StringEventUnit.EventID_OPENSAVETRAFFIC);
            FlowerCollector.onEvent(this, StringEventUnit.EventID_OPENSAVETRAFFIC);
            // A random UUID with its four hyphens removed leaves 32 hex characters.
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-", "");
            // The lookup is sent only when the device is connected and on the named network types
            // or provider. Otherwise a toast asks the user to switch networks, and nothing is
            // sent.
            if (Util.isNetConnect(this)
                    && (Util.is3GNETOrUNINET() || Util.isUnicomProvider(this))) {
                getNetPhoneNum(uuid, 1);
            } else {
                ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
            }

            break;
        case R.id.btn_try_save_traffic:
            MobclickAgent.onEvent(this, StringEventUnit.EventID_TRYSAVETRAFFIC);
            FlowerCollector.onEvent(this, StringEventUnit.EventID_TRYSAVETRAFFIC);
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-", "");
            if (Util.isNetConnect(this)
                    && (Util.is3GNETOrUNINET() || Util.isUnicomProvider(this))) {
                getNetPhoneNum(uuid, 2);
            } else {
                ToastHelper.showTextToast(this, "请切换到3GNET或者UNINET");
            }

            break;
        case R.id.btn_cancel:
            // Cancel does not close this screen; it opens ServeDetail on top of it.
            startActivity(new Intent(this, ServeDetail.class));
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initTitle and initView, which look up views from this
        // layout.
        setContentView(R.layout.layout_order_data);
        initTitle();
        initView();
    }
}
