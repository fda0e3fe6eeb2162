/*
 * Shows whether the logged-in user is a member and drives the single button that leads either to
 * unsubscribing or to the paid sign-up page. onCreate fills in the nickname, wires the button and
 * requests the operator configuration, whose reply goes to LeaguerConfigCallback. onResume
 * re-reads the membership flag each time the page returns, so coming back from sign-up or
 * unsubscribe refreshes the labels. The device's carrier decides what a non-member's click does.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.OperatorInfo;
import com.iflytek.http.request.xml.ProductOperatorsRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.Util;

/**
 * 会员：显示会员状态和特权；非会员去开通(LeaguerPayActivity)，会员可退订(UnsubscribeUtil)。
 * 会员状态只来自服务器(App.getUserInfo().vip，由LeaguerService的订单查询设置)。
 */
public class LeaguerActivity extends BaseActivity implements View.OnClickListener {

	/** 会员产品编号 */
	static final String PRODUCT_NO = "1001";

	/** 运营商全局配置，由LeaguerConfigCallback载入，开通页也用它 */
	static OperatorInfo mLeaguerConfig = new OperatorInfo();

	TextView mPrivilege1Tv;
	private TextView mVipContentTv;
	private Button mLeaguerBtn;
	private UnsubscribeUtil mUnsubscribeUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaguer);
		setTitleLabel(R.string.vip_info_title);
		setLButton(getString(R.string.user_cancel), R.drawable.back_icon);

		TextView nameTv = (TextView) findViewById(R.id.user_name_tv);
		if (App.getUserInfo() != null) {
			nameTv.setText(App.getUserInfo().nickName);
		}
		mVipContentTv = (TextView) findViewById(R.id.vip_content_tv);
		mPrivilege1Tv = (TextView) findViewById(R.id.privilege1_content_tv);
		mLeaguerBtn = (Button) findViewById(R.id.leaguer_btn);
		mLeaguerBtn.setOnClickListener(this);

		// Created once per activity and released in onDestroy; it runs the unsubscribe flow when a
		// member presses the button.
		mUnsubscribeUtil = new UnsubscribeUtil(this);
		requestLeaguerConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate so the labels follow any change to
		// App.getUserInfo().vip made while another page was on top.
		boolean vip = isVip();
		mVipContentTv.setText(vip ? R.string.leaguer_state_vip : R.string.leaguer_state_not_vip);
		mLeaguerBtn.setText(vip ? R.string.leaguer_unsubscribe : R.string.leaguer_open);
	}

	static boolean isVip() {
		return App.getUserInfo() != null && App.getUserInfo().vip;
	}

	/**
	 * 请求运营商配置
	 */
	private void requestLeaguerConfig() {
		showProgressDialog();
		ProductOperatorsRequest request = new ProductOperatorsRequest(
				App.getLoginUserHashId(), PRODUCT_NO, getCarrierType().toString());
		RequestFactory.startRequest(request, ApiUrls.getOperatorsConfigUrl(),
				true, true, new LeaguerConfigCallback(this));
	}

	/**
	 * Unicom is checked before Telecom, and any carrier matching neither falls back to MOBILE.
	 */
	final CarrierType getCarrierType() {
		if (Util.isUnicomProvider(this)) {
			return CarrierType.UNCIOM;
		} else if (Util.isTelecomProvider(this)) {
			return CarrierType.TELECOM;
		}
		return CarrierType.MOBILE;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.leaguer_btn) {
			return;
		}
		// Non-members on MOBILE only get a notice dialog and never reach LeaguerPayActivity; every
		// other non-member goes there.
		if (isVip()) {
			mUnsubscribeUtil.unsubscribeOnclick();
		} else if (getCarrierType() == CarrierType.MOBILE) {
			// 移动卡没有短信计费
			new AlertDialog.Builder(this).setMessage(R.string.leaguer_pay_not_supported)
					.setPositiveButton(R.string.g_know, new LeaguerDialogClickListener(this)).show();
		} else {
			startActivity(new Intent(this, LeaguerPayActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy so the helper is torn down while the activity is still
		// intact.
		mUnsubscribeUtil.onDestroy();
		super.onDestroy();
	}
}
