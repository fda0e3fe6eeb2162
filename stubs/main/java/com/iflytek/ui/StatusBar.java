// Stand-in for the speech SDK's status area of its dialogs, which is not available: a title, the
// animated StateView, a text line and the tips, one under the other.
package com.iflytek.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StatusBar extends LinearLayout {
	/** The text line; clear() and appendBottom(String) as the SDK panels call them. */
	static class TextPanel extends TextView {
		TextPanel(Context context) {
			super(context);
		}

		void clear() {
			setText("");
		}

		void appendBottom(String text) {
			append(text);
		}
	}

	StateView stateView;
	TextPanel textView;
	private TextView titleView;
	private TextView tipsView;

	public StatusBar(Context context, String[] tips) {
		super(context);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		stateView = new StateView(context);
		textView = new TextPanel(context);
		tipsView = new TextView(context);
		tipsView.setText(TextUtils.join("\n", tips));
		addView(titleView);
		addView(stateView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
		addView(textView);
		addView(tipsView);
	}

	public void showTitle(String title) {
		titleView.setText(title);
	}

	public View getView() {
		return tipsView;
	}
}
