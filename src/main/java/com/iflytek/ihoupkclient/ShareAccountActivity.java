/*
 * Shows a two-row list of weibo accounts, Sina at row 0 and Tencent at row 1, and binds each one
 * through ShareInvoker. A tap on an unbound row starts authorization. Sina uses an SsoHandler
 * whose result onActivityResult forwards. Tencent returns an OAuthV2 with result code 2. After
 * authorization the user's nickname is fetched, and onGetUserNameSuccess stores it in AccountPrefs
 * and updates that row. A tap on a bound row opens a reusable confirmation dialog.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.share.ShareAccountInfo;
import com.iflytek.share.ShareConstants;
import com.iflytek.share.ShareInvoker;
import com.iflytek.share.sina.SsoHandler;
import com.iflytek.share.tencent.TencentWeibo;
import com.iflytek.util.AppUtil;
import com.iflytek.util.CustomDialog;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.tencent.weibo.oauthv2.OAuthV2;

import unnamed.AccountItemClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CancelClickListener;
import unnamed.DialogDismissListener;
import unnamed.HideProgressRunnable;
import unnamed.ShowProgressRunnable;
import unnamed.ShowTencentProgressRunnable;
import com.iflytek.ihoupkclient.adapter.AccountListAdapter;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import unnamed.ToastUtil;
import unnamed.AccountPrefs;

/**
 * 用户绑定微博和获取微博用户昵称
 *
 */
public class ShareAccountActivity extends BaseActivity implements
        ShareInvoker.AuthorizeResultListener, ShareInvoker.GetUserNameListener,
        OnCancelProgressListener {

	private ListView accountList;
	private AccountListAdapter accountAdapter;

	private AccountPrefs accountPrefs;
	private ShareInvoker shareInvoker;
	private CustomDialog commonDialog;
	private SsoHandler sinaSsoHandler;		// 微博新浪SSO回调
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_share_account);
		initViews();
		// initShareConfig must run before setupAccountList, because setupAccountList reads
		// accountPrefs.
		initShareConfig();
		setupAccountList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a dialog. For any other id the last loadingDialog, or null, is
		// returned.
		switch (id) {
			case 0:
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setCancelListener(ShareAccountActivity.this);
				break;
		}
		return loadingDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries the Tencent OAuthV2 in the "oauth" extra. If it is missing or
		// cannot be saved, the bind fails with a toast. Only request code 1 goes on to fetch the
		// nickname.
		if (resultCode == 2) {
			OAuthV2 weiBoAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			TencentWeibo tencentWeibo = new TencentWeibo();
			if (weiBoAuth == null
					|| !tencentWeibo.saveTencentWeiboUserInfo(this, weiBoAuth)) {
				ToastUtil.showText(this,
						getString(R.string.cloud_obtain_tencent_auth_bind_error));
				return;
			} else {
				if (requestCode == 1) {
					runOnUiThread(new ShowTencentProgressRunnable(this));
					shareInvoker.getTencentUserName();
				}
			}
		} else {
			// Any other result with request code 32973 is passed to the Sina SSO handler, which
			// exists only after authorizeSinaWeibo has run.
			if (requestCode == 32973 && sinaSsoHandler != null) {
				sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	// 绑定新浪微博成功
	@Override
	public void onAuthorizeComplete(String accesstoken) {
		// Shows progress and then asks for the Sina nickname. The answer arrives in
		// onGetUserNameSuccess or onGetUserNameFailed.
		runOnUiThread(new ShowProgressRunnable(this));
		shareInvoker.getSinaUserName();
	}

	// 绑定新浪微博失败
	@Override
	public void onAuthorizeError(String arg0) {
		MusicLog.printLog("xinsheng", "onAuthorizeError>>>>");
		hideProgress();
		ToastUtil.showText(ShareAccountActivity.this,
				getString(R.string.cloud_obtain_auth_bind_error));
	}

	@Override
	public void onGetUserNameStart(String action) {

	}

	// 获取微博用户昵称成功
	@Override
	public void onGetUserNameSuccess(ShareAccountInfo account, String type) {
		MusicLog.printLog("xinsheng", "arg0>>>" + account.getNickName() + "  "
				+ type);
		// The type string selects the account: Sina updates row 0 and Tencent row 1. An empty
		// nickname counts as a failed bind. The preferences are saved before the row is updated.
		if (type == "sina_weibo") {
			hideProgress();
			if (!StringUtil.isNullOrEmpty(account.getNickName())) {
				accountPrefs.setSinaNickName(account.getNickName());
				accountPrefs.setSinaBound(true);
				accountPrefs.save();
				accountAdapter.updateAccount(true, account.getNickName(), 0);
			} else {
				ToastUtil.showText(
						this,
						getString(R.string.cloud_obtain_auth_bind_error));
			}
		} else if (type == "tencent_weibo") {
			hideProgress();
			if (!StringUtil.isNullOrEmpty(account.getNickName())) {
				accountPrefs.setTencentNickName(account.getNickName());
				accountPrefs.setTencentBound(true);
				accountPrefs.save();
				accountAdapter.updateAccount(true, account.getNickName(), 1);
			} else {
				ToastUtil.showText(this,
						getString(R.string.cloud_obtain_tencent_auth_bind_error));
			}
		}

	}

	@Override
	public void onGetUserNameFailed(String type) {
		// Progress is hidden for every type, even one that matches neither name.
		hideProgress();
		if (type == "sina_weibo") {
			MusicLog.printLog("xinsheng", "onGetUserNameFailed>>>>");
			ToastUtil.showText(ShareAccountActivity.this,
					getString(R.string.cloud_obtain_auth_bind_error));
		} else if (type == "tencent_weibo") {
			ToastUtil.showText(ShareAccountActivity.this,
					getString(R.string.cloud_obtain_tencent_auth_bind_error));
		}
	}

	@Override
	public void onCancelProgressBar(LoadingDialog arg0) {

	}

	/**
	 * 初始化微博列表
	 */
	private void initViews() {
		accountList = (ListView) findViewById(R.id.share_account_Lv_set);
		// Screens 320 pixels wide or narrower get a divider height of 3.
		if (AppUtil.getScreenSize(this)[0] <= 320) {
			accountList.setDividerHeight(3);
		}
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
	}

	private void onAccountItemClick(int pos) {

		// Position 0 is Sina and 1 is Tencent, matching the order in setupAccountList. Other
		// positions do nothing.
		if (pos == 0) {
			if (!accountPrefs.isSinaBound()) {
				authorizeSinaWeibo();
			} else {
				showBindDialog(0);
			}
		} else if (pos == 1) {
			if (!accountPrefs.isTencentBound()) {
				shareInvoker.authorizeTencentWeibo();
			} else {
				showBindDialog(1);
			}
		}
	}

	/**
	 * 初始化微博操作对象，设置用户信息监听器
	 */
	private void initShareConfig() {
		// The application context ties the preferences object to the app rather than this
		// activity.
		accountPrefs = AccountPrefs.getInstance(this.getApplicationContext());
		// Both platforms are configured before the ShareInvoker is created and given this activity
		// as its listener.
		ShareConstants.initSinaWeiboConfig(ShareConstants.SINA_APP_KEY, ShareConstants.SINA_APP_SECRET,
				ShareConstants.SINA_REDIRECT_URL);
		ShareConstants.initTencentWeiboConfig(ShareConstants.TENCENT_APP_KEY, ShareConstants.TENCENT_APP_SECRET,
				ShareConstants.TENCENT_REDIRECT_URL);

		shareInvoker = new ShareInvoker(this);
		shareInvoker.setAuthorizeResultListener(this);
		shareInvoker.setGetUserNameListener(this);
	}

	private void authorizeSinaWeibo() {
		// A fresh handler is made for each attempt and kept so onActivityResult can hand it the
		// SSO result.
		sinaSsoHandler = new SsoHandler(this);
		shareInvoker.authorizeSinaWeiboWithSso(sinaSsoHandler);
	}

	/**
	 * 绑定提示框
	 */
	private void showBindDialog(int tag) {
		// The dialog is built once and reused. Its title and button listeners are reset on each
		// call for the given tag.
		if (commonDialog == null) {
			commonDialog = new CustomDialog(this).createCommonDlg(
					R.layout.dialog_download_resource_operation, 0, 0);
		}
		TextView tvCancel = (TextView) commonDialog.getView().findViewById(
				R.id.txt_title);

		if (tag == 0) {
			tvCancel.setText(getString(R.string.cloud_obtain_sina_bind_hint));
		} else {
			tvCancel.setText(getString(R.string.cloud_obtain_tencent_bind_hint));
		}
		final Button btnConfirm = (Button) commonDialog.getView().findViewById(
				R.id.btn_left);
		btnConfirm.setOnClickListener(new ConfirmClickListener(this, tag));

		((Button) commonDialog.getView().findViewById(R.id.btn_right))
				.setOnClickListener(new CancelClickListener(this));

		// Set on the CustomDialog class itself rather than on this dialog instance.
		CustomDialog.setIDismissListener(new DialogDismissListener(this));
		commonDialog.show();
	}

	/**
	 * 设置已绑定的微博列表
	 */
	private void setupAccountList() {
		accountAdapter = new AccountListAdapter(this,
				R.layout.pk_account_invitation_list_item);
		accountList.setAdapter(accountAdapter);
		// Rows are added Sina first, then Tencent, giving the positions that onAccountItemClick
		// and updateAccount rely on.
		if (accountPrefs.isSinaBound()) {
			accountAdapter.addAccount(getString(R.string.sina_weibo),
					accountPrefs.getSinaNickName(), true);
		} else {
			accountAdapter.addAccount(getString(R.string.sina_weibo),
					getString(R.string.binding), false);
		}
		if (accountPrefs.isTencentBound()) {
			accountAdapter.addAccount(getString(R.string.tencent_weibo),
					accountPrefs.getTencentNickName(), true);
		} else {
			accountAdapter.addAccount(getString(R.string.tencent_weibo),
					getString(R.string.binding), false);
		}
	}

	// 隐藏获取微博昵称的视图
	private void hideProgress() {
		// Posted to the UI thread so it can be called from the share callbacks.
		runOnUiThread(new HideProgressRunnable(this));
	}

	// 供外部监听器访问的方法

	public static CustomDialog getCommonDialog(ShareAccountActivity activity) {
		return activity.commonDialog;
	}

	public static void handleAccountItemClick(ShareAccountActivity activity, int pos) {
		activity.onAccountItemClick(pos);
	}

	public static AccountPrefs getAccountPrefs(ShareAccountActivity activity) {
		return activity.accountPrefs;
	}

	public static ShareInvoker getShareInvoker(ShareAccountActivity activity) {
		return activity.shareInvoker;
	}

	public static AccountListAdapter getAccountAdapter(ShareAccountActivity activity) {
		return activity.accountAdapter;
	}

}
