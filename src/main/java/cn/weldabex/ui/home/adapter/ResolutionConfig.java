/*
 * Looks up an integer resolution in a JSON string read with Util.readPropertiesValue, through a
 * lazily created singleton.
 */
package cn.weldabex.ui.home.adapter;

import android.content.Context;
import android.util.Log;

import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ResolutionConfig {

	public static ResolutionConfig instance;
	private String cachedJson = null;
	private final String resolutionKey;
	private Context context;

	private ResolutionConfig(Context con) {
		this.resolutionKey = "mobile_Resolution";
		this.context = con;
	}

	/**
	 * The first caller's context is kept in the static instance.
	 */
	public static ResolutionConfig getInstance(Context con) {
		if (instance == null)
			instance = new ResolutionConfig(con);
		return instance;
	}

	private String readResolutionJson() {
		return Util.readPropertiesValue(this.context, 2131034113,
				resolutionKey, null);
	}

	/**
	 * Re-reads the JSON on each call and tries the resolutionKey parameter, not the field, before
	 * model. Returns 0 if the property or both keys are missing or the JSON is invalid; a
	 * non-numeric value throws NumberFormatException.
	 */
	public int getResolution(String resolutionKey, String model) {

		int targetResolution = 0;
		this.cachedJson = readResolutionJson();
		if (this.cachedJson == null)
			return targetResolution;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(this.cachedJson);

			String tem = jsonObject.optString(resolutionKey);
			String models = jsonObject.optString(model);
			Log.v("asmith", "model:" + models);
			if (!StringUtil.isNullOrEmpty(tem)) {
				targetResolution = Integer.parseInt(tem);
			} else if (!StringUtil.isNullOrEmpty(models)) {
				targetResolution = Integer.parseInt(models);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return targetResolution;
	}

}
