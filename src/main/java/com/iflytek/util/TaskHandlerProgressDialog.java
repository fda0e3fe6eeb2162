/*
 * Extends the common dialog with a title, a horizontal progress bar and a percent text.
 * createCommonDlg must run first, and only the three progress layouts bind these views. Until
 * then, setProgress and setProgressMax do nothing and setTitle updates only the base dialog,
 * because the views are null. setProgressMax should precede setProgress so the percent is worked
 * out against the intended maximum.
 */
package com.iflytek.util;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.iflytek.ihoupkclient.R;

public class TaskHandlerProgressDialog extends CustomDialog {

	private TaskHandlerProgressDialog mTaskHandlerProgressDialog;

	private ProgressBar mProgressBar;
	private TextView mTitleTv;
	private TextView mProgressText;

	public TaskHandlerProgressDialog(Context context) {
		super(context);

	}

	public TaskHandlerProgressDialog(Context context, int theme) {
		super(context, theme);

	}

	@Override
	public CustomDialog createCommonDlg(int style, int positiveRid,
			int negativeRid) {
		// The base build comes first so the lookups below read the content view it leaves. The
		// cast requires that build to return this dialog type.
		mTaskHandlerProgressDialog = (TaskHandlerProgressDialog) super
				.createCommonDlg(style, positiveRid, negativeRid);

		switch (style) {
		// The three progress layouts hold the same views; other styles leave the views null.
		case 2130903234: // task handler progress dialog layout
		case R.layout.common_dialog_task_progress:
		case R.layout.c_progress_bar_dlg:
			mTitleTv = (TextView) contentView.findViewById(R.id.dlg_title);
			mProgressBar = (ProgressBar) contentView
					.findViewById(R.id.pb_horizontal);

			mProgressText = (TextView) contentView
					.findViewById(R.id.waiting_progress_text);
			break;
		default:

			break;
		}
		return mTaskHandlerProgressDialog;
	}


	public void setProgress(int progress) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(progress);

			int percent = (int) Util.formatProgress(progress,
					mProgressBar.getMax());

			// A negative percent from the formatter is shown as 0%. The percent text is expected
			// whenever the bar exists, since the same layouts supply both.
			if (percent < 0) {
				percent = 0;
			}
			mProgressText.setText(percent + "%");
		}
	}

	public void setProgressMax(int max) {
		if (mProgressBar != null) {
			mProgressBar.setMax(max);
		}
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);

		if (mTitleTv != null) {
			mTitleTv.setText(title);
		}
	}

}
