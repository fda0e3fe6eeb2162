/*
 * Shows a PK activity's home page: on resume it fetches the activity configuration, then fills the
 * sign-up button and texts from it. On sign-up it checks whether the logged-in user already
 * belongs to the activity. Both HTTP requests report back through completeRequest and
 * requestError, which tell them apart by comparing with the stored request objects. A member goes
 * to PkDetailInfoActivity, or back to the caller with WOPK_REGISTER_SUCCESS when launched with the
 * needCallback extra. A non-member goes to WopaiRegisterActivity unless the config closes
 * registration. Login and registration screens return through onActivityResult, and a flag guards
 * the single wait dialog.
 */
package com.iflytek.ihoupkclient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.AutoTextView;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.json.PlainResponse;
import com.iflytek.http.request.xml.ActivityNoRequest;
import com.iflytek.http.request.xml.ActivityRankParserXml;
import com.iflytek.http.request.xml.ActivityUserRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ExtraKeys;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;

/**
 * PK活动首页
 */
public class WoPKHomePageActivity extends BaseActivity implements OnClickListener, OnTouchListener, HttpRequestListener {
	
	
	private Button mSignUpBtn;
	private AutoTextView mSummaryTv;//活动介绍
	private TextView mDetailTv;//详细介绍
	private ScrollView mScrollView;
	
	/**
	 * Activity-config request; a non-null value makes onResume skip the fetch, and requestError
	 * sets it back to null so the next onResume retries.
	 */
	private PostRequest mActvityInfoRequest;
	
	/**
	 * Membership-check request, matched by identity in completeRequest and requestError to route
	 * its response.
	 */
	private PostRequest mUserInfoRequest;
	/**
	 * Set from the needCallback extra; when true, outcomes go back to the caller through setResult
	 * and finish instead of opening the detail screen.
	 */
	private boolean mIsFromPklive;
	
	private String mActivityNo;//活动编号
	/**
	 * Fixed activity number sent to PkDetailInfoActivity on both success paths, independent of the
	 * mActivityNo read from the intent.
	 */
	public static final  String ACTIVITY_NO = "301";
	protected ConfigWrapper mActivityInfoEntity;//包装从活动配置方面返回的AppConfig
	
	/**
	 * Cached user hash id; once set, isLogin returns true without consulting App.
	 */
	private String mUsrHashid;//用户id
	
	private int mActivityServiceType;
	
	/**
	 * Request codes; AFTER_LOGIN_GO_EXTRAACTIVITY is also the result code that onActivityResult
	 * counts as a successful login.
	 */
	private static final int Go_WOPKREGISTER = 512;
	private static final int AFTER_LOGIN_GO_EXTRAACTIVITY = 257;
	
	/**
	 * Result code set when a caller that asked for a callback gets a confirmed membership.
	 */
	public static final int WOPK_REGISTER_SUCCESS = 513;
	
	/**
	 * Tracks whether dialog 0 is shown, so showWaitDlg and dismissWaitDlg never show or remove it
	 * twice.
	 */
	private boolean isWaitDlgShow =  false;
	
	/**
	 * 触摸滚动区域时禁止父视图拦截触摸事件
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewParent pare = null;
		if(v == mScrollView){
			pare = v.getParent();
			pare.requestDisallowInterceptTouchEvent(true);
		}
		// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mSignUpBtn){
			/**如果已经登陆，则查询用户活动状态，否则跳转登录界面**/
			if(isLogin()){
				mUsrHashid = App.getUserInfo().userHashId;
				// Stops here when Util.isNeedSetdata reports true, unless Util.isUnicomActivity
				// accepts the service type from the intent.
				if(Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType)){
					ToastHelper.showResourceToast(this, R.string.set_mobile_data);
					return;
				}
				// Without loaded config the tap does nothing, because the non-member branch of
				// completeRequest reads config fields.
				if(isActivityInfoAvailable()){
					requsetIsActivityUsr(mUsrHashid);
				}
			}else{
				Intent intent = new Intent(WoPKHomePageActivity.this, LoginActivity.class);
				// The login result comes back in onActivityResult under this same code.
				startActivityForResult(intent, AFTER_LOGIN_GO_EXTRAACTIVITY);
			}
		}
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jd_pkhome_layout);
		
		initView();
		
		// None of these extras is used before onResume, which always follows onCreate.
		mActivityNo = getIntent().getStringExtra(ExtraKeys.activityNo);
		mActivityServiceType = getIntent().getIntExtra(ExtraKeys.activityServiceType, 0);
		mIsFromPklive = getIntent().getBooleanExtra(ExtraKeys.needCallback, false);
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		mScrollView = (ScrollView) findViewById(R.id.wopk_scrollview);
		mScrollView.setOnTouchListener(this);
		mSignUpBtn = (Button)findViewById(R.id.pk_signup_btn);
		mSignUpBtn.setOnClickListener(this);
		mSummaryTv = (AutoTextView)findViewById(R.id.SummaryText);
		mSummaryTv.setTextSize(14);
		mSummaryTv.setColorHex("88", "88", "88");
		mDetailTv = (TextView)findViewById(R.id.DetailText);
	}
	
	
	
	
	/*
     * 根据活动配置设置按钮的状态，文本
     */
    protected void setViewContext(AppConfig config){
    	// Only the exact string "0" hides the button; null or any other value shows it with
    	// joinButtonText.
    	if("0".equals(config.joinButtonIsShow)){
    		mSignUpBtn.setVisibility(View.INVISIBLE);
    	}else{
    		mSignUpBtn.setVisibility(View.VISIBLE);
    		mSignUpBtn.setText(config.joinButtonText);
    	}
    	
		TextView tv = (TextView) findViewById(R.id.TopSummaryText);
		tv.setText(config.helpUrl);
		tv.setVisibility(View.VISIBLE);
		tv.setMaxWidth(1000);
		setLButton("活动", R.drawable.bg_back_button);
    	// Server text carries literal backslash-n pairs; replacing them with real newlines lets
    	// the views break lines, so "a\\nb" shows as two lines.
    	mSummaryTv.setText(config.shareUrl.replace("\\n", "\n"));
    	mDetailTv.setText(config.downloadUrl.replace("\\n", "\n"));
    	
    }
	
	
	protected void onResume() {
		super.onResume();
		// Fires at most once per instance unless requestError reset the field, so returning from
		// login or registration does not reload the config.
		if(mActvityInfoRequest == null){
			requestActivityInfo(mActivityNo);
		}
	};
	
	@Override
	public void startHttpRequest(BaseHttpRequest req, String hintText) {
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest req) {
		
	}

	@Override
	public void completeRequest(BaseHttpRequest req,	ByteArrayOutputStream outStream) {
		if(req == mActvityInfoRequest){			
			MusicLog.printLog("wopklog2", outStream.toString());
			dismissWaitDlg();
			ActivityRankParserXml rankParser = new ActivityRankParserXml(outStream);
			// The wrapper is stored even when the check below fails; any name other than "0000"
			// (case ignored) only shows a toast and leaves the button as laid out.
			mActivityInfoEntity = rankParser.getResult();
			
			if (mActivityInfoEntity.name != null && mActivityInfoEntity.name.equalsIgnoreCase("0000")){
				setViewContext(mActivityInfoEntity.config);
			}else {
				ToastHelper.showResourceToastOnUi(this, R.string.lastest_info_failed);
			}
		}else if(req == mUserInfoRequest){
			dismissWaitDlg();
			MusicLog.printLog("wopklog2", outStream.toString());
			PlainResponse plainResponse = new PlainResponse(outStream.toString());
			// A null returnCode is treated as an unreadable response; only "0000" marks the user
			// as a member.
			if (plainResponse.returnCode == null) {
				ToastHelper.showResourceToast(this,R.string.lastest_info_failed);
				return;
			} else if (plainResponse.returnCode.equals("0000")) {
				if(mIsFromPklive){
					setResult(WOPK_REGISTER_SUCCESS);
					finish();
				}else{
					Intent wopkRegIntent = new Intent(WoPKHomePageActivity.this,	PkDetailInfoActivity.class);
					wopkRegIntent.putExtra(ExtraKeys.activityNo, ACTIVITY_NO);
					startActivity(wopkRegIntent);
				}
			} else {
				// Any return code other than null or "0000" means the user is not yet an activity
				// member. registerIsAllow "0" closes registration: the server text in
				// registerPrompt is shown and the button is disabled for good on this screen.
				if("0".equals(mActivityInfoEntity.config.registerIsAllow)){
					ToastHelper.showTextToast(this, mActivityInfoEntity.config.registerPrompt);
					mSignUpBtn.setBackgroundResource(R.drawable.join_button_invalid);
			        mSignUpBtn.setClickable(false);
				}else{
					Intent wopkRegIntent = new Intent(WoPKHomePageActivity.this,	WopaiRegisterActivity.class);
					wopkRegIntent.putExtra(ExtraKeys.loginUserHashId, mUsrHashid);
					// The register screen gets the config's ruleUrl as its activity number and
					// version as the program number; its result returns under Go_WOPKREGISTER.
					wopkRegIntent.putExtra(ExtraKeys.activityNo, mActivityInfoEntity.config.ruleUrl);
					wopkRegIntent.putExtra(ExtraKeys.activityProgramNo, mActivityInfoEntity.config.version);
					wopkRegIntent.putExtra(ExtraKeys.needCallback, true);
					startActivityForResult(wopkRegIntent, Go_WOPKREGISTER);
				}
			}
		}
	}
	
	
	
	/**
	 * 判定是否活动配置信息可用
	 */
	private boolean isActivityInfoAvailable(){
		// ruleUrl must be present because the non-member path forwards it to the register screen.
		return mActivityInfoEntity != null && mActivityInfoEntity.config != null && mActivityInfoEntity.config.ruleUrl != null;
	}
	
	/**
	 * 判定是否已登陆
	 */
	private boolean isLogin(){
		// Either the cached id or the global user's id counts; an id that is null or only
		// whitespace counts as logged out.
		return !StringUtil.isNullOrWhiteSpace(mUsrHashid) 
				|| (App.getUserInfo() != null && !StringUtil.isNullOrWhiteSpace(App.getUserInfo().userHashId));
	}
	
	@Override
	public void requestError(BaseHttpRequest req, String hintText) {
		if(req == mActvityInfoRequest) {
			// Clearing the field lets the next onResume request the config again; the membership
			// request is not retried this way.
			mActvityInfoRequest = null;
			dismissWaitDlg();
			ToastHelper.showResourceToastOnUi(this, R.string.lastest_info_failed);
		} else if (req == mUserInfoRequest) {
			dismissWaitDlg();
			ToastHelper.showResourceToast(this, R.string.lastest_info_failed);
		}
	}
	
	
	/**
	 * 请求活动配置信息
	 */
	private void requestActivityInfo(String ActivityNo) {
		showWaitDlg();
		// This activity is the listener, so results arrive in completeRequest or requestError.
		mActvityInfoRequest = RequestFactory.createRequestWithListener(new ActivityNoRequest(ActivityNo),
						ApiUrls.getActivityUrl(), true, this);
	}
	
	
	/**
	 * 查询用户的活动参与状态
	 */
	private void requsetIsActivityUsr(String usrHashId){
		showWaitDlg();
		mUserInfoRequest = 
				RequestFactory.startRequest(new ActivityUserRequest(usrHashId), ApiUrls.getWopaiUserUrl(), true, true, this);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		/**登陆完成后的逻辑**/
		case AFTER_LOGIN_GO_EXTRAACTIVITY:
			/**从登录界面返回的标准结果**/
			if(resultCode == AFTER_LOGIN_GO_EXTRAACTIVITY){
				if(App.getUserInfo() != null && App.getUserInfo().userHashId != null){
					mUsrHashid = App.getUserInfo().userHashId;
					// Same mobile-data gate as onClick, so a login finished here leads to the same
					// membership check.
					if(Util.isNeedSetdata() && !Util.isUnicomActivity(mActivityServiceType)){
						ToastHelper.showResourceToast(WoPKHomePageActivity.this, R.string.set_mobile_data);
						return;
					}
					if(isActivityInfoAvailable()){
						requsetIsActivityUsr(mUsrHashid);
					}
					
				}else{
					ToastHelper.showResourceToastOnUi(this, R.string.lastest_info_failed);
				}
			}else if(mIsFromPklive){
				if(!StringUtil.isNullOrWhiteSpace(mUsrHashid)){
					/**从PKlive来的重新设置标准返回值 以便pklive捕获到**/
					setResult(AFTER_LOGIN_GO_EXTRAACTIVITY);
				}else{
					setResult(RESULT_CANCELED);
				}
				finish();
			}
			break;
		case Go_WOPKREGISTER:
			// Any result except RESULT_CANCELED counts as success; a callback caller receives the
			// registration's own result code unchanged.
			if(resultCode != RESULT_CANCELED){
				if(mIsFromPklive){
					setResult(resultCode);
					finish();
				}else{
					Intent pkDetailIntent = new Intent(WoPKHomePageActivity.this, PkDetailInfoActivity.class);
					pkDetailIntent.putExtra(ExtraKeys.activityNo, ACTIVITY_NO);
					startActivity(pkDetailIntent);
				}
			}
			break;
		default:
			break;
		}
	}
	
	 private void showWaitDlg() {
			// Both helpers lock on the activity so the flag check and the dialog call happen
			// together.
			synchronized (this) {
				if (!isWaitDlgShow) {
					isWaitDlgShow = true;
					showDialog(0);
				}
			}
		}

		private void dismissWaitDlg() {
			synchronized (this) {
				if (isWaitDlgShow) {
					isWaitDlgShow = false;
					removeDialog(0);
				}
			}
		}

}
