package unnamed;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives what arrives on the live-room socket: events, other JSON, text and raw frames.
 */
public interface NodeDataListener {

	/**
	 * Arrives as a fastjson object, while the two callback forms below use the Android org.json
	 * type.
	 */
	void onRecvJsonData(JSONObject event);

	void onJsonData(org.json.JSONObject message, JsonCallback callback);

	void onStringData(String message, JsonCallback callback);

	void onRawPacket(RawPacket packet);
}
