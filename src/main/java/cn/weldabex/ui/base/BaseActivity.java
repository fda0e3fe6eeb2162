/*
 * Base activity for the app's screens. Each instance registers itself in a shared static list so
 * groups of screens can be finished together. It manages one loading dialog under dialog id 0 and
 * routes HTTP results through onResult to the subclass hook onSucceedResult. It also fills
 * optional title-bar views when the layout has them. A request pairs showProgressDialog with
 * onResult, which removes the dialog after the hook has run.
 */
package cn.weldabex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.ActivityHost;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ProgressListener;
import cn.weldabex.framework.net.RequestParams;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import cn.weldabex.ui.kickhall.activity.KickHallQualify;
import cn.weldabex.ui.kickhall.activity.TestFailedActivity;

import com.iflytek.challenge.control.ConfirmDialog;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class BaseActivity extends Activity implements ActivityHost, ProgressListener, OnCancelProgressListener {

	private static final String TAG = "BaseActivity";

	/**
	 * Each BaseActivity adds itself in onCreate and removes itself in onDestroy, so the list holds
	 * the live instances across screens. The list is static and raw, and the finish helpers cast
	 * it to List<Activity>.
	 */
	public static List activityList = new LinkedList();

	private Toast mToast;

	private ConfirmDialog mExitDlg;

	/**
	 * Holds the dialog built for id 0. It stays set after removeDialog, so a non-null value does
	 * not mean the dialog is on screen.
	 */
	public LoadingDialog mWaitingProgressBar;

	/**
	 * True between onPause and onResume. showProgressDialog(ProgressDialog) checks it so nothing
	 * is shown while paused.
	 */
	protected boolean isPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Logger.d(TAG, "onCreateDialog >>>>>>>>>>>> create progress bar");
		switch (id) {
		case 0: {
			// When this activity is embedded in an activity group, the dialog is built on the
			// parent's context so its window attaches to the top-level activity.
			if (getParent() != null) {
				mWaitingProgressBar = new LoadingDialog(getParent());
			} else {
				mWaitingProgressBar = new LoadingDialog(this);
			}
			mWaitingProgressBar.setCancelListener(this);
			break;
		}
		}
		// For any id other than 0, this returns whatever the field holds from earlier, possibly
		// null.
		return mWaitingProgressBar;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed so its window does not outlive the activity.
		if (mWaitingProgressBar != null && mWaitingProgressBar.isShowing()) {
			mWaitingProgressBar.dismiss();
		}
		activityList.remove(this);
	}

	public static void finishAll() {
		for (Activity act : (List<Activity>) activityList) {
			// Embedded child activities are left to their parent, and activities already finishing
			// are not finished twice. The list only shrinks later, as each onDestroy runs.
			if (!act.isChild() && !act.isFinishing()) {
				act.finish();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including those from finishAll, uses no enter animation and a fixed exit
		// animation resource.
		overridePendingTransition(0, 2130968590);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public void showToast(CharSequence text) {
		// Blank or whitespace-only text is replaced by the same fixed string resource that
		// onResult uses for errors.
		if (StringUtil.isNullOrEmpty(text.toString().trim())) {
			text = getString(2131296289);
		}
		Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("deprecation")
	public void showProgressDialog() {
		try {
			Logger.d(TAG, "showProgressDialog >>>>>>>>>>>> show progress bar");
			showDialog(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeProgressDialog() {
		try {
			if (mWaitingProgressBar != null) {
				// removeDialog dismisses dialog 0 and drops the cached instance, so the next
				// showProgressDialog builds a fresh LoadingDialog through onCreateDialog.
				removeDialog(0);
			}
		} catch (Exception e) {
			// A failed removal is retried once, and only while the dialog is still showing.
			if (mWaitingProgressBar != null && mWaitingProgressBar.isShowing()) {
				removeDialog(0);
			}
		}
	}

	public void showProgressDialog(final ProgressDialog progressDialog) {
		if (!isPaused) {
			progressDialog.show();
		}
	}

	@Override
	public void onProgress(final boolean isStart) {
	}

	public void onProgress(final double progress) {}

	public void showToast(CharSequence text, HttpResult result) {
		RequestParams req = result.getRequest();
		// Only requests that report isSigned get a toast. Other requests, or a missing request,
		// are logged with the URL instead.
		if (req != null && req.isSigned()) {
			showToast(text);
		} else {
			Logger.d(TAG, "showToast" + ">>>>>" + "no need show toast" + ",request url "
					+ (req != null ? req.getUrl() : null));
		}
	}

	@Override
	public void onCancelProgressBar(LoadingDialog dialog) {

	}

	@Override
	protected void onPause() {
		// Raised before super.onPause and cleared only after super.onResume, so the flag covers
		// the whole transition.
		this.isPaused = true;
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
		ChallengeApplication.setActivityEntry(this);
		isPaused = false;
	}

	@Override
	public void onResult(int requestCode, HttpResult result) {
		// A null result or a null status only closes the dialog; onSucceedResult is not called.
		if (result == null) {
			closeProgressDialog();
		} else if (result.getStatus() == null) {
			closeProgressDialog();
		} else {
			switch (result.getStatus()) {
			// Each listed error status still reaches onSucceedResult after the toast, so
			// subclasses must check getStatus themselves.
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
				showToast(getString(2131296289), result);
				onSucceedResult(requestCode, result);
				break;
			case Succeed:
				// A Succeed status with any return code but "0000" (for example "0001" or null)
				// shows the error toast; both branches call onSucceedResult.
				if (!"0000".equals(result.getReturnCode())) {
					showToast(getString(2131296289), result);
					onSucceedResult(requestCode, result);
				} else {
					onSucceedResult(requestCode, result);
				}
				break;
			default:
				break;
			}
			// Closing comes after the hook, so the dialog stays up while the subclass handles the
			// result; unlisted statuses reach only this line.
			closeProgressDialog();
		}
	}

	protected void onLButtonClick() {

		finish();
	}

	protected void onRButtonClick() {

	}

	protected void setRButton(int text, int backgroudResId) {
		setRButton(getString(text), backgroudResId);
	}

	protected void setRButton(int text, int textColor, int backgroudResId) {
		setRButton(getString(text), textColor, backgroudResId);
	}

	/**
	 * The button is hidden as INVISIBLE, keeping its layout space, only when the text is empty and
	 * the background id is 0. Otherwise it is shown with mTitleClick attached. Text changes only
	 * when non-empty and the background only when the id is positive; earlier values stay
	 * otherwise.
	 */
	protected void setRButton(String text, int backgroudResId) {
		Button rightBtn = (Button) findViewById(R.id.right_button);
		if (rightBtn != null) {
			if (TextUtils.isEmpty(text) && backgroudResId == 0) {
				rightBtn.setVisibility(View.INVISIBLE);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(mTitleClick);

				if (!TextUtils.isEmpty(text)) {
					rightBtn.setText(text);
				}

				if (backgroudResId > 0) {
					rightBtn.setBackgroundDrawable(getResources().getDrawable(backgroudResId));
				}
			}
		}
	}

	/**
	 * Same rules as the two-argument form. textColor is a color resource id and is applied only
	 * when positive.
	 */
	protected void setRButton(String text, int textColor, int backgroudResId) {
		Button rightBtn = (Button) findViewById(R.id.right_button);
		if (rightBtn != null) {
			if (TextUtils.isEmpty(text) && backgroudResId == 0) {
				rightBtn.setVisibility(View.INVISIBLE);
			} else {
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(mTitleClick);

				if (!TextUtils.isEmpty(text)) {
					rightBtn.setText(text);
				}

				if (textColor > 0) {
					rightBtn.setTextColor(getResources().getColor(textColor));
				}

				if (backgroudResId > 0) {
					rightBtn.setBackgroundResource(backgroudResId);
				}

			}
		}
	}

	protected void setTitleLabel(String strTitle) {
		TextView titleLabel = (TextView) findViewById(R.id.mid_title);
		if (titleLabel != null) {
			titleLabel.setText(strTitle);
			titleLabel.setVisibility(View.VISIBLE);
		}
	}

	protected void setTitleLabel(int labelResId) {
		setTitleLabel(getString(labelResId));
	}

	/**
	 * Set during construction, before onCreate, so it is ready whenever a setter attaches it. Both
	 * title buttons share this one listener.
	 */
	private View.OnClickListener mTitleClick = new ButtonClickListener(this);

	protected void setLButton(int text, int backgroudResId) {
		setLButton(getString(text), backgroudResId);
	}

	protected void setLButton(int text, int textColor, int backgroudResId) {
		setLButton(getString(text), textColor, backgroudResId);
	}

	/**
	 * Looks up the left button as a TextView, so the layout may use a Button or a plain TextView.
	 * The rules match setRButton.
	 */
	protected void setLButton(String text, int backgroudResId) {
		TextView leftBtn = (TextView) findViewById(R.id.left_button);
		if (leftBtn != null) {
			if (TextUtils.isEmpty(text) && backgroudResId == 0) {
				leftBtn.setVisibility(View.INVISIBLE);
			} else {
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setOnClickListener(mTitleClick);
				if (!TextUtils.isEmpty(text)) {
					leftBtn.setText(text);
				}
				if (backgroudResId > 0) {
					leftBtn.setBackgroundResource(backgroudResId);
				}
			}
		}
	}

	protected void setLButton(String text, int textColor, int backgroudResId) {
		TextView leftBtn = (TextView) findViewById(R.id.left_button);
		if (leftBtn != null) {
			if (TextUtils.isEmpty(text) && backgroudResId == 0) {
				leftBtn.setVisibility(View.INVISIBLE);
			} else {
				leftBtn.setVisibility(View.VISIBLE);
				leftBtn.setOnClickListener(mTitleClick);
				if (!TextUtils.isEmpty(text)) {
					leftBtn.setText(text);
				}
				if (textColor > 0) {
					leftBtn.setTextColor(getResources().getColor(textColor));
				}
				if (backgroudResId > 0) {
					leftBtn.setBackgroundResource(backgroudResId);
				}
			}
		}
	}

	protected void setTitleImage(int imageResId) {
		ImageView title = (ImageView) findViewById(R.id.mid_img);
		if (title != null) {
			title.setImageResource(imageResId);
			title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hook that onResult calls for both successful and failed results.
	 */
	protected void onSucceedResult(int requestCode, HttpResult result) {}

	public void exitApp() {
		// The confirm dialog is created once per activity and reused, but a new ExitClickListener
		// is attached on each call.
		if (mExitDlg == null) {
			mExitDlg = new ConfirmDialog(BaseActivity.this, getString(2131296576),
					getString(2131296575), 4);
		}
		mExitDlg.setCallback(new ExitClickListener(this));
		mExitDlg.show();
	}

	public void finishRepeatActivity() {
		// Finishes only FindSongMainActivity instances whose needFinish flag is set.
		for (Activity activity : (List<Activity>) activityList) {
			if (activity instanceof FindSongMainActivity && ((FindSongMainActivity) activity).needFinish) {
				Logger.d(TAG, "finishRepeatActivity >>>>> finish FindSongMainActivity");
				activity.finish();
			}
		}
	}

	public void finishDeprecatedActivities() {
		for (Activity activity : (List<Activity>) activityList) {
			if (activity instanceof KickHallQualify) {
				Logger.d(TAG, "finishDeprecatedActivities >>>>> finish KickHallQualify");
				activity.finish();
			} else if (activity instanceof TestFailedActivity) {
				Logger.d(TAG, "finishDeprecatedActivities >>>>> finish TestFailedActivity");
				activity.finish();
			} else if (activity instanceof ConfirmVersionAcitivy) {
				Logger.d(TAG, "finishDeprecatedActivities >>>>> finish ConfirmVersionAcitivy");
				activity.finish();
			}
		}
	}

	/**
	 * Returns the 1-based index of the next page, with 10 items per page. A null adapter or a
	 * count of 0 gives 1. A count of 20 gives 3. A count of 25 rounds its partial page up to 3 and
	 * returns 4.
	 */
	protected int getIntNextPageIndex(BaseAdapter adapter) {
		int pageIndex = 0;
		if (adapter != null && adapter.getCount() > 0) {
			pageIndex = adapter.getCount() / 10;
			if (adapter.getCount() % 10 > 0) {
				pageIndex++;
			}
		}
		Logger.d(TAG, "next pageIndex : " + pageIndex);
		return ++pageIndex;
	}

}
