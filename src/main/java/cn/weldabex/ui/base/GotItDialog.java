/*
 * Single-button dialog whose message embeds the current song name from KickhallConfig, with part
 * of the text colored.
 */
package cn.weldabex.ui.base;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.weldabex.logic.kickhall.KickhallConfig;

public class GotItDialog extends BaseDialog {

	@Override
	protected void setupContent() {
		super.setupContent();
		confirmButton.setText(getString(2131296676));
		cancelButton.setVisibility(View.GONE);

		String songName = KickhallConfig.getInstance().getResourceName();
		String msg = getString(2131296677, songName);
		SpannableString spannableString = new SpannableString(msg);
		int length = songName.length();
		// The span covers indices 3 up to songName.length() + 4. For example, a 5-character name
		// colors indices 3 through 8, so the name must sit at that position in the formatted text.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(2131165241)), 3,
				length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(spannableString);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupContent();
	}
}
