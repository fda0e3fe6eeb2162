/*
 * Settings screen that binds and unbinds four ShareSDK social platforms, opens account, mission,
 * membership, data-plan, help and feedback screens, and asks for log-out confirmation. Platform
 * callbacks are packed into a Message holding the platform, an outcome code (1 done, 2 error, 3
 * canceled) and the action code, then posted to a Handler built on this activity, so handleMessage
 * updates the rows on the thread that created the handler. onCreate finds the views before
 * listeners and platforms use them. onResume re-reads order and platform state, and two broadcast
 * receivers refresh the log-out button and order state.
 */
package cn.weldabex.ui.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.ui.base.BaseActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.entity.OrderedProduct;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.AboutActivity;
import com.iflytek.ihoupkclient.FeedbackActivity;
import com.iflytek.ihoupkclient.LeaguerActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.MyInfoEditorActivity;
import com.iflytek.ihoupkclient.MyMissionActivity;
import com.iflytek.ihoupkclient.OrderDataActivity;
import com.iflytek.ihoupkclient.OrderDataSuccessActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.SettingFAQActivity;
import com.iflytek.upgrade.UpdateMgr;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.util.HashMap;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements Handler.Callback,
		OnClickListener, PlatformActionListener {

	private LinearLayout updateLayout;

	private LinearLayout feedbackLayout;// 意见反馈

	private View leaguerView;

	private LinearLayout faqLayout;// 常见问题

	private TextView versionText;// 版本号

	// 分享绑定图标
	private ImageView sinaIcon, tencentIcon, qzoneIcon, renrenIcon;

	/**
	 * freeDataIcon reflects orderState and userStateIcon the profile's vip flag; only
	 * refreshOrderState sets them.
	 */
	private ImageView freeDataIcon, userStateIcon;

	// 分享绑定选择图标
	private CheckedTextView sinaCheck, tencentCheck, qzoneCheck, renrenCheck;

	private TextView sinaText, tencentText, qzoneText, renrenText;

	/**
	 * Cached once in initPlatforms; handleMessage reads nicknames from these, while
	 * refreshPlatformStates fetches its own local copies.
	 */
	private Platform sinaPlatform, tencentPlatform, qzonePlatform,
			renrenPlatform;

	/**
	 * Created in initPlatforms; the platform listener methods post to it, so it must exist before
	 * any platform action is started.
	 */
	private Handler handler;
	
	private LinearLayout helpLayout;

	private View infoView;

	private LinearLayout aboutLayout;
	
	/**
	 * Package-visible so the re-login and log-out receivers can show or hide it.
	 */
	Button logoutButton;

	private RelativeLayout freeDataLayout;

	private RelativeLayout missionLayout;
	private ImageView missionBadge;
	/**
	 * Integer status of the first ordered product, or 0 when there is none; written by
	 * refreshOrderState and read by the free-data click branch.
	 */
	private int orderState = 0;

	/**
	 * Both receivers keep a reference to this activity; they are registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver reLoginReceiver = new ReLoginReceiver(this);
	private BroadcastReceiver logOutReceiver = new LogOutReceiver(this);

	/**
	 * 获取操作名称
	 * 
	 * @param action_
	 *            操作编号
	 * @return 操作名称，未知时为 UNKNOWN
	 */
	public static String getActionName(int action_) {
		// Codes without a case, such as 3 or 4, return UNKNOWN; within this class the name only
		// feeds the message text built in handleMessage.
		String name = "UNKNOWN";
		switch (action_) {
		case 1:
			name = "ACTION_AUTHORIZING";
			break;
		case 2:
			name = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 5:
			name = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 6:
			name = "ACTION_FOLLOWING_USER";
			break;
		case 7:
			name = "ACTION_TIMELINE";
			break;
		case 8:
			name = "ACTION_USER_INFOR";
			break;
		case 9:
			name = "ACTION_SHARE";
			break;
		}
		return name;
	}

	private String getVersionName(Context context) {
		// Returned unchanged when the package lookup throws, so the label reads 1.0 in that case.
		String versionName = "1.0";
		try {
			PackageManager packs = context.getPackageManager();
			PackageInfo info = packs.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return versionName;
	}

	private String getNickname(Platform platform) {
		String nickname = platform.getDb().get("nickname");
		// A missing, empty or literal "null" stored nickname falls back to the platform's label,
		// e.g. a Sina account with no saved nickname shows 新浪微博; the platform itself must be
		// non-null because getDb is called first.
		return nickname != null && nickname.length() > 0
				&& !("null".equals(nickname)) ? nickname
				: getDefaultNickname(platform);
	}
	/**
	 * An authorized platform is unbound and its row reset to the default label and icon; an
	 * unauthorized one starts a user-info request whose outcome arrives through the listener
	 * callbacks.
	 */
	private void togglePlatformAuth(String platformName, View v){
		Platform platform = ShareSDK.getPlatform(SettingActivity.this, platformName);
		CheckedTextView textView = (CheckedTextView) v;
		// An unknown platform name only clears the box.
		if(platform==null){
			textView.setChecked(false);
		}else if (platform.isValid()) {
			platform.removeAccount();
			textView.setChecked(false);
			if (SinaWeibo.NAME.equals(platform.getName())) {
				sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo);
				sinaText.setText("新浪微博");
			}
			if (TencentWeibo.NAME.equals(platform.getName())) {
				tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo);
				tencentText.setText("腾讯微博");
			} else if (QZone.NAME.equals(platform.getName())) {
				qzoneIcon.setImageResource(R.drawable.ic_setting_qzone);
				qzoneText.setText("QQ账号");
			} else if (Renren.NAME.equals(platform.getName())) {
				renrenIcon.setImageResource(R.drawable.ic_setting_renren);
				renrenText.setText("人人网");
			}
		} else {
			platform.setPlatformActionListener(SettingActivity.this);
			
			// The check box is not changed here; handleMessage checks it only when the success
			// callback arrives.
			platform.showUser(null);
		}
	}

	/**
	 * Returns null for a null platform, a null name or a name outside the four known platforms.
	 */
	private String getDefaultNickname(Platform platform) {
		String nickname = null;
		if (platform == null) {
			return nickname;
		}
		String platName = platform.getName();
		if (platName == null) {
			return nickname;
		}
		if (SinaWeibo.NAME.equals(platName)) {
			nickname = "新浪微博";
		} else if (TencentWeibo.NAME.equals(platName)) {
			nickname = "腾讯微博";
		} else if (QZone.NAME.equals(platName)) {
			nickname = "QQ账号";
		} else if (Renren.NAME.equals(platName)) {
			nickname = "人人网";
		}
		return nickname;
	}

	/**
	 * Called from onResume and from both broadcast receivers, so it must cope with state changed
	 * by other screens.
	 */
	final void refreshOrderState() {
		 if(App.getUserOrderedProduct() != null && App.getUserOrderedProduct().size() > 0 ){
			 // Only the first product counts, and its status string must parse as an integer or
			 // parseInt throws.
			 orderState = Integer.parseInt(((OrderedProduct) App.getUserOrderedProduct().get(0)).status);
		 }else{
			 orderState = 0;
		 }
		
		 // Without the save-data feature neither the row nor its icons are touched, so they keep
		 // what the layout or an earlier call set.
		 if (Util.isOpenSaveData()) {
				freeDataLayout.setVisibility(View.VISIBLE);
				leaguerView.setBackgroundResource(R.drawable.ic_setting_divider_bg);
				// Status 1 and 2 get their own icons; every other value, including 0, shows the
				// same drawable as a non-vip user.
				if(orderState == 1){
					    freeDataIcon.setBackgroundResource(R.drawable.ic_setting_vip);
				}else if(orderState==2){
					    freeDataIcon.setBackgroundResource(R.drawable.ic_vip_valued_not_free_data);
				}else{
					    freeDataIcon.setBackgroundResource(R.drawable.ic_setting_svip);
				}
				if(App.getUserInfo()!=null&&App.getUserInfo().vip){
					userStateIcon.setBackgroundResource(R.drawable.ic_setting_vip);
				}else{
					userStateIcon.setBackgroundResource(R.drawable.ic_setting_svip);
				}
			}
			
			
			if(missionBadge!=null){
			// The red badge stays visible until the mission read tag becomes true.
			if(App.getMissionReadTag()){//没红点
				missionBadge.setVisibility(View.GONE);
			}else{//有红点
				missionBadge.setVisibility(View.VISIBLE);
			}
			}
	}

	/**
	 * Returns null for a null or unknown platform, which handleMessage treats as no box to check.
	 */
	private CheckedTextView getPlatformCheckView(Platform platform) {
		CheckedTextView checkView = null;
		if (platform == null) {
			return checkView;
		}
		String platName = platform.getName();
		if (platName == null) {
			return checkView;
		}
		if (SinaWeibo.NAME.equals(platName)) {
			checkView = sinaCheck;
		} else if (TencentWeibo.NAME.equals(platName)) {
			checkView = tencentCheck;
		} else if (QZone.NAME.equals(platName)) {
			checkView = qzoneCheck;
		} else if (Renren.NAME.equals(platName)) {
			checkView = renrenCheck;
		}
		return checkView;
	}

	// 初始化标题
	private void initTitle() {
		TextView titleText = (TextView) this.findViewById(R.id.header_title);
		titleText.setText(R.string.setting_text);
	}

	// 初始化view
	private void initViews() {
		// 初始化控件
		updateLayout = (LinearLayout) findViewById(R.id.setting_update_ll);
		feedbackLayout = (LinearLayout) findViewById(R.id.setting_feedback_ll);
		leaguerView = findViewById(R.id.setting_leaguer_divider);
		faqLayout = (LinearLayout) findViewById(R.id.setting_faq_ll);
		versionText = (TextView) findViewById(R.id.setting_version_tv);
		// Shows the manifest version name, or 1.0 if the package lookup fails.
		versionText.setText(getVersionName(SettingActivity.this));
		// 平台相关
		sinaIcon = ((ImageView) findViewById(R.id.seting_item_sina_weibo_icon));
		tencentIcon = ((ImageView) findViewById(R.id.seting_item_tencent_weibo_icon));
		qzoneIcon = ((ImageView) findViewById(R.id.seting_item_qzone_icon));
		renrenIcon = ((ImageView) findViewById(R.id.seting_item_renren_icon));
		freeDataIcon = (ImageView) findViewById(R.id.ic_setting_free_data);
		userStateIcon = (ImageView) findViewById(R.id.ic_setting_vip);
		
		logoutButton = (Button) findViewById(R.id.log_out);
		// Visible only while a login hash id is stored; INVISIBLE keeps the button's space in the
		// layout.
		if(TextUtils.isEmpty(App.getLoginUserHashId())) {
			logoutButton.setVisibility(View.INVISIBLE);
		}else{
			logoutButton.setVisibility(View.VISIBLE);
		}

		sinaCheck = (CheckedTextView) findViewById(R.id.setting_item_sina_weibo_check);
		tencentCheck = (CheckedTextView) findViewById(R.id.setting_item_tencent_weibo_check);
		qzoneCheck = (CheckedTextView) findViewById(R.id.setting_item_qzone_check);
		renrenCheck = (CheckedTextView) findViewById(R.id.setting_item_renren_check);
		sinaText = (TextView) findViewById(R.id.seting_item_sina_weibo_text);
		tencentText = (TextView) findViewById(R.id.seting_item_tencent_weibo_text);
		qzoneText = (TextView) findViewById(R.id.seting_item_qzone_text);
		renrenText = (TextView) findViewById(R.id.seting_item_renren_text);

		infoView = findViewById(R.id.seting_info_rl);
		helpLayout = (LinearLayout) findViewById(R.id.seting_help_ll);

		findViewById(R.id.activity_footer_btn_finish_segment).setVisibility(View.INVISIBLE);
		findViewById(R.id.activity_footer_btn_ihou_level).setVisibility(View.INVISIBLE);
		// helpLayout is the row whose click requests a version check, so it is removed when the
		// run configuration disallows updates.
		if (!RunConfig.getInstance(null).canUpdate()) {
			helpLayout.setVisibility(View.GONE);
		}
		aboutLayout = (LinearLayout) findViewById(R.id.seting_about_ll);

		freeDataLayout = (RelativeLayout) findViewById(R.id.setting_free_data_rl);
		
		missionLayout = (RelativeLayout) findViewById(R.id.setting_mission_rl);
		missionBadge = (ImageView) findViewById(R.id.setting_mission_badge_iv);
		// Only hidden here; refreshOrderState shows it again while the read tag is false.
		if(App.getMissionReadTag()){
			missionBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * All these views route to onClick, which dispatches on view id; this must run after initViews
	 * has assigned the fields.
	 */
	private void setListeners() {
		sinaCheck.setOnClickListener(this);
		tencentCheck.setOnClickListener(this);
		qzoneCheck.setOnClickListener(this);
		renrenCheck.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		faqLayout.setOnClickListener(this);
		infoView.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		freeDataLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		missionLayout.setOnClickListener(this);
		leaguerView.setOnClickListener(this);
	}
	
	
	
	/**
	 * Returns true when a login was needed and the login screen has been opened, so callers skip
	 * their action; it is started without a request code, so nothing resumes the action
	 * afterwards.
	 */
	private boolean ensureLoggedIn(){
		boolean toLogin = false;
		UserProfile user = App.getUserInfo();
		if(user==null||TextUtils.isEmpty(user.userHashId)){
			toLogin = true;
			Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
			intent.putExtra("is_need_reconnect", false);
			startActivity(intent);
			
		}
		return toLogin;
	}

	/**
	 * Rows whose platform is already authorized are checked with nickname and checked icon;
	 * unauthorized rows keep their layout defaults.
	 */
	private void initPlatforms() {
		handler = new Handler(this);
		sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		tencentPlatform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		qzonePlatform = ShareSDK.getPlatform(this, QZone.NAME);
		renrenPlatform = ShareSDK.getPlatform(this, Renren.NAME);

		if(sinaPlatform.isValid()) {
			sinaCheck.setChecked(true);
			sinaText.setText(getNickname(sinaPlatform));
			sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo_check);
		}
		if(tencentPlatform.isValid()) {
			tencentCheck.setChecked(true);
			tencentText.setText(getNickname(tencentPlatform));
			tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo_check);
		}
		if(qzonePlatform.isValid()) {
			qzoneCheck.setChecked(true);
			qzoneText.setText(getNickname(qzonePlatform));
			qzoneIcon.setImageResource(R.drawable.ic_setting_qzone_check);
		}
		if(renrenPlatform.isValid()) {
			renrenCheck.setChecked(true);
			renrenText.setText(getNickname(renrenPlatform));
			renrenIcon.setImageResource(R.drawable.ic_setting_renren_check);
		}
	}
	
	/**
	 * Paired with the unregister calls in onDestroy; both must stay in step.
	 */
	private void registerReceivers(){
		IntentFilter filter = new IntentFilter(ReLoginReceiver.RE_LOGIN_ACTION);
		registerReceiver(reLoginReceiver, filter);
		IntentFilter logOutFilter = new IntentFilter(LogOutReceiver.LOG_OUT_ACTION);
		registerReceiver(logOutReceiver, logOutFilter);
	}

	/**
	 * Sets every row fully, either bound or reset, so it also clears rows whose binding was
	 * removed while the screen was away.
	 */
	public void refreshPlatformStates(){
		Platform sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		Platform tencentPlatform = ShareSDK.getPlatform(this, TencentWeibo.NAME);
		Platform qzonePlatform = ShareSDK.getPlatform(this, QZone.NAME);
		Platform renrenPlatform = ShareSDK.getPlatform(this, Renren.NAME);
		
		// A row counts as bound only if the platform is valid and its stored data holds a token; a
		// valid platform with no saved token shows as unbound.
		if(sinaPlatform.isValid() && sinaPlatform.getDb() != null && sinaPlatform.getDb().getToken() != null) {
			sinaCheck.setChecked(true);
			sinaText.setText(getNickname(sinaPlatform));
			sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo_check);
		}else{
			sinaCheck.setChecked(false);
			sinaText.setText("新浪微博");
			sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo);
		}
		if(tencentPlatform.isValid() && tencentPlatform.getDb() != null && tencentPlatform.getDb().getToken() != null) {
			tencentCheck.setChecked(true);
			tencentText.setText(getNickname(tencentPlatform));
			tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo_check);
		}else{
			tencentCheck.setChecked(false);
			tencentText.setText("腾讯微博");
			tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo);
		}
		if(qzonePlatform.isValid() && qzonePlatform.getDb() != null && qzonePlatform.getDb().getToken() != null) {
			qzoneCheck.setChecked(true);
			qzoneText.setText(getNickname(qzonePlatform));
			qzoneIcon.setImageResource(R.drawable.ic_setting_qzone_check);
		}else{
			qzoneCheck.setChecked(false);
			qzoneText.setText("QQ账号");
			qzoneIcon.setImageResource(R.drawable.ic_setting_qzone);
		}
		if(renrenPlatform.isValid() && renrenPlatform.getDb() != null && renrenPlatform.getDb().getToken() != null) {
			renrenCheck.setChecked(true);
			renrenText.setText(getNickname(renrenPlatform));
			renrenIcon.setImageResource(R.drawable.ic_setting_renren_check);
		}else{
			renrenCheck.setChecked(false);
			renrenText.setText("人人网");
			renrenIcon.setImageResource(R.drawable.ic_setting_renren);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		Platform plat = (Platform) msg.obj;
		String action = getActionName(msg.arg2);
		String toastMsg;
		switch (msg.arg1) {
		// Success sets the checked icon and nickname, then breaks out so the check box is set
		// below.
		case 1: {
			// 成功
			toastMsg = plat.getName() + " completed at " + action;
			if (SinaWeibo.NAME.equals(plat.getName())) {
				sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo_check);
				// Nicknames come from the platforms cached in initPlatforms, not from plat.
				sinaText.setText(getNickname(sinaPlatform));
			}
			if (TencentWeibo.NAME.equals(plat.getName())) {
				tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo_check);
				tencentText.setText(getNickname(tencentPlatform));
			} else if (QZone.NAME.equals(plat.getName())) {
				qzoneIcon.setImageResource(R.drawable.ic_setting_qzone_check);
				qzoneText.setText(getNickname(qzonePlatform));
			} else if (Renren.NAME.equals(plat.getName())) {
				renrenIcon.setImageResource(R.drawable.ic_setting_renren_check);
				renrenText.setText(getNickname(renrenPlatform));
			}
		}
		break;
		// Error shows a short toast with platform and action names, resets the row and returns
		// before the check-box step, leaving the box as it was.
		case 2: {
			// 失败
			toastMsg = plat.getName() + " caught error at " + action;
			Toast.makeText(SettingActivity.this, toastMsg, Toast.LENGTH_SHORT)
					.show();
			if (SinaWeibo.NAME.equals(plat.getName())) {
				sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo);
				sinaText.setText("新浪微博");
			}
			if (TencentWeibo.NAME.equals(plat.getName())) {
				tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo);
				tencentText.setText("腾讯微博");
				return false;
			} else if (QZone.NAME.equals(plat.getName())) {
				qzoneIcon.setImageResource(R.drawable.ic_setting_qzone);
				qzoneText.setText("QQ账号");
				return false;
			} else if (Renren.NAME.equals(plat.getName())) {
				renrenIcon.setImageResource(R.drawable.ic_setting_renren);
				renrenText.setText("人人网");
			}
			return false;
		}
		
		// Cancel resets the row like an error but shows no toast.
		case 3: {
			// 取消
			toastMsg = plat.getName() + " canceled at " + action;
			if (SinaWeibo.NAME.equals(plat.getName())) {
				sinaIcon.setImageResource(R.drawable.ic_setting_sina_weibo);
				sinaText.setText("新浪微博");
			}
			if (TencentWeibo.NAME.equals(plat.getName())) {
				tencentIcon.setImageResource(R.drawable.ic_setting_tencent_weibo);
				tencentText.setText("腾讯微博");
				return false;
			} else if (QZone.NAME.equals(plat.getName())) {
				qzoneIcon.setImageResource(R.drawable.ic_setting_qzone);
				qzoneText.setText("QQ账号");
				return false;
			} else if (Renren.NAME.equals(plat.getName())) {
				renrenIcon.setImageResource(R.drawable.ic_setting_renren);
				renrenText.setText("人人网");
			}
			return false;
		}
		}
		// Reached only on success or an unrecognized outcome code; in both cases a known platform
		// gets its box checked.
		CheckedTextView checkView = getPlatformCheckView(plat);
		if (checkView != null) {
			checkView.setChecked(true);
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With result code 257, request codes 100, 101 and 102, used when onClick opens login,
		// continue to the profile editor, missions and membership screens; other results only
		// reach the base class.
		if( resultCode == 257){
			Intent intent = new Intent();
			switch(requestCode){
				case 100:
					intent.setClass(SettingActivity.this, MyInfoEditorActivity.class);
					startActivity(intent);
					break;
				case 101:
					intent.setClass(SettingActivity.this, MyMissionActivity.class);
					startActivity(intent);
					break;
				case 102:
					intent.setClass(SettingActivity.this, LeaguerActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCancel(Platform plat, int action) {
		// Outcome 3 makes handleMessage reset the row without a toast.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_update_ll:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.setting_feedback_ll:
			startActivity(new Intent(SettingActivity.this,
					FeedbackActivity.class));
			break;
		case R.id.setting_faq_ll:
			startActivity(new Intent(SettingActivity.this,
					SettingFAQActivity.class));
			break;
		// Each platform box first requires an app login; if ensureLoggedIn opened login, the
		// toggle is skipped and the box stays unchanged.
		case R.id.setting_item_sina_weibo_check: {
			if(!ensureLoggedIn()) {
				togglePlatformAuth(SinaWeibo.NAME, v);
			}
		}
			break;
		case R.id.setting_item_tencent_weibo_check: {
			if(!ensureLoggedIn()) {
				togglePlatformAuth(TencentWeibo.NAME, v);
			}
		}
			break;
		case R.id.setting_item_qzone_check:
			if(!ensureLoggedIn()) {
				togglePlatformAuth(QZone.NAME, v);
			}
			break;
		case R.id.setting_item_renren_check:
			if(!ensureLoggedIn()) {
				togglePlatformAuth(Renren.NAME, v);
			}
			break;

		case R.id.seting_info_rl:
			// With a login hash id the editor opens directly; otherwise login starts with request
			// 100 so onActivityResult can continue to the editor.
			if (!TextUtils.isEmpty(App.getLoginUserHashId())) {
				startActivity(new Intent(this,
						MyInfoEditorActivity.class));
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 100);
			}
			break;

		case R.id.setting_mission_rl:
			if (!TextUtils.isEmpty(App.getLoginUserHashId())) {
				startActivity(new Intent(this,
						MyMissionActivity.class));
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 101);
			}
			break;
			

		case R.id.seting_help_ll:
			// This row, removed when updates are disallowed, runs the update manager's version
			// request.
			UpdateMgr updateMgr = new UpdateMgr(this,
					getString(R.string.app_name), "");
			updateMgr.requestVersion();
			break;
		case R.id.seting_about_ll:
			// The about row opens the bundled help page screen.
			startActivity(new Intent(this, SettingHelpActivity.class));
			break;
		case R.id.log_out:
			// Only a confirmation is shown here; whatever log-out does is left to the confirm
			// listener, which receives this activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name))
					.setMessage(getString(R.string.log_out_confirm)).setIcon(R.drawable.dialog_alert_icon);

			builder.setPositiveButton(R.string.alert_confirm,
					new LogoutClickListener(this));
			builder.setNegativeButton(R.string.cancel,
					new CancelDialogClickListener(this));

			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case R.id.setting_free_data_rl:
			// Free data needs a connection and either Util.is3GNETOrUNINET or
			// Util.isUnicomProvider true; otherwise a toast appears and nothing opens.
			if(!Util.isNetConnect(this)||(!Util.is3GNETOrUNINET()&&!Util.isUnicomProvider(this))){
				ToastHelper.showResourceToast(this, R.string.no_free_data_no_net);
				break;
			}
				MusicLog.printLog("setting_dev", "免流量状态" + orderState);
				// States 0, 4 and 5 open the order screen; any other value, e.g. 1 or 2, calls
				// App.setTotalData with the user's hash id and opens the success screen with the
				// state as the order_state extra.
				if (orderState == 0 || orderState == 4 || orderState == 5) {
					startActivity(new Intent(this, OrderDataActivity.class));
				} else {
					App.setTotalData(App.getLoginUserHashId());
					Intent intent = new Intent(this,OrderDataSuccessActivity.class);
					intent.putExtra("order_state", orderState);
					startActivity(intent);
				}
			
			break;
		case R.id.setting_leaguer_divider:
			// Membership uses the same login pattern with request 102.
			if(TextUtils.isEmpty(App.getLoginUserHashId())) {
				startActivityForResult(new Intent(this,LoginActivity.class),102);
			}else{
				startActivity(new Intent(this,LeaguerActivity.class));
			}
			break;
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap ret) {
		// Outcome 1 leads to the checked row; the ret map is not passed on.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Receivers are registered first; initViews must precede setListeners and initPlatforms
		// because both use the fields it assigns.
		registerReceivers();
		initTitle();
		initViews();
		setListeners();
		initPlatforms();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers registered in onCreate.
		unregisterReceiver(reLoginReceiver);
		unregisterReceiver(logOutReceiver);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// Outcome 2 leads to the error toast and row reset in handleMessage.
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, picking up order and binding changes made in screens
		// opened from here.
		refreshOrderState();
		refreshPlatformStates();
	}
}
