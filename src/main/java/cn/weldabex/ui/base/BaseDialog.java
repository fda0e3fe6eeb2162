/*
 * Activity styled as a dialog: onCreate inflates a fixed layout, binds the message view and two
 * buttons, then attaches listeners. Subclasses call setupContent after super.onCreate, since the
 * views are null before that point.
 */
package cn.weldabex.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;

public class BaseDialog extends Activity {

	protected TextView messageView;
	protected Button cancelButton;
	protected Button confirmButton;

	private void initViews() {
		messageView = (TextView) findViewById(R.id.tv_custom_dialog_msg);
		confirmButton = (Button) findViewById(R.id.btn_custom_dialog_confirm);
		cancelButton = (Button) findViewById(R.id.btn_custom_dialog_cancel);
	}

	protected void setupContent() {

	}

	protected void setListeners() {
		confirmButton.setOnClickListener(new DialogCloseListener(this));
		cancelButton.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903089);

		initViews();
		setListeners();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
