/*
 * Two-button dialog with fixed texts that replaces BaseDialog's listeners with its own.
 */
package cn.weldabex.ui.base;

import android.os.Bundle;

public class LostHostDialog extends BaseDialog {

	@Override
	protected void setupContent() {
		super.setupContent();
		messageView.setText(getString(2131296674));
		confirmButton.setText(getString(2131296408));
		cancelButton.setText(getString(2131296675));
	}

	@Override
	protected void setListeners() {
		confirmButton.setOnClickListener(new LostHostCloseListener(this));
		cancelButton.setOnClickListener(new LostHostConfirmListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate has bound the views it writes to.
		setupContent();
	}
}
