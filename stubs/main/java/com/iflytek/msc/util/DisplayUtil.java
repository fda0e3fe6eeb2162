// Stand-in for the speech SDK's DisplayUtil (the maker's outside SDK, not available).
package com.iflytek.msc.util;

import android.content.Context;
import android.graphics.Color;

public class DisplayUtil {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, int sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}
}
