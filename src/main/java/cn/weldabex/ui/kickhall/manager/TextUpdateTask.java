/*
 * A Runnable that sets a TextView's text and redraws it, meant to be run on the UI thread. A null
 * view makes it do nothing.
 */
package cn.weldabex.ui.kickhall.manager;

import android.widget.TextView;

class TextUpdateTask implements Runnable {

	final SeekService service;
	final TextView textView;
	final String text;
	
	TextUpdateTask(SeekService s, TextView tv, String t){
		service = s;
		textView = tv;
		text = t;
	}
	
	@Override
	public void run() {
		if (textView != null) {
			textView.setText(text);
			textView.invalidate();
		}
	}

};
