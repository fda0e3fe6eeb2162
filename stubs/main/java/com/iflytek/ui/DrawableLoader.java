// Stand-in for the speech SDK's skin loader, which is not available. The SDK's skin images,
// layouts and config file are not part of the app: nothing is loaded, so the panels keep their
// built-in defaults and draw without images.
package com.iflytek.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class DrawableLoader {
	public static View inflate(Context context, String layoutName, ViewGroup root) {
		return root;
	}

	public static HashMap<String, String> loadConfig(Context context, String path) {
		return new HashMap<String, String>();
	}

	public static Drawable loadDrawable(Context context, String name, boolean builtIn) {
		return null;
	}

	public static Drawable loadDrawable(Context context, String key, String[] stateNames, boolean builtIn) {
		return null;
	}

	public static Drawable[] loadDrawables(Context context, String[] names, boolean builtIn) {
		return new Drawable[0];
	}
}
