package unnamed;

import android.app.Activity;
import android.content.Context;

import com.iflytek.challenge.control.ToastHelper;

/**
 * Short toasts; from an activity they are posted to its UI thread, since share and score callbacks
 * may come from worker threads.
 */
public class ToastUtil {
	public static void show(Context context, String text) {
		showToast(context, text);
	}

	public static void showText(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(Context context, int resId) {
		// An unknown resource id throws here instead of showing an empty toast.
		showToast(context, context.getString(resId));
	}

	public static void showToast(Context context, String text) {
		// Only an activity is posted to its UI thread; any other context is shown from the calling
		// thread.
		if (context instanceof Activity) {
			ToastHelper.showTextToastOnUi((Activity) context, text);
		} else {
			ToastHelper.showTextToast(context, text);
		}
	}
}
