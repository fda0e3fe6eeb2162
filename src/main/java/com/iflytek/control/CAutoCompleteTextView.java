/*
 * Wraps the platform auto-complete text view so that a drop-down vertical offset is applied only
 * when the running Android major version parses to 2 or more; on older or unreadable versions the
 * call is dropped.
 */
package com.iflytek.control;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Auto completed text edit
 */
public class CAutoCompleteTextView extends AutoCompleteTextView {

	public CAutoCompleteTextView(Context context) {
		super(context);
	}

	public CAutoCompleteTextView(Context context, AttributeSet attrs,
                          int defStyle) {
		super(context, attrs, defStyle);
	}

	public CAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setDropDownVerticalOffset(int offset) {
		if (isUseable()) {
			super.setDropDownVerticalOffset(offset);
		}
	}

	private boolean isUseable() {
		String osVer = Build.VERSION.RELEASE;
		int version = 0;
		try {
			// major version is everything before the first dot
			int dot = osVer.indexOf('.');
			version = Integer.parseInt(dot < 0 ? osVer : osVer.substring(0, dot));
		} catch (Exception e) {
		}
		// Example: release "2.3.7" gives "2", so version is 2 and the offset is used; "10" has no
		// dot and gives 10; a release that fails to parse leaves version at 0 and returns false.
		return version >= 2;
	}
}
