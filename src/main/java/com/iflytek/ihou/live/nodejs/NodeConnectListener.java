package com.iflytek.ihou.live.nodejs;

/**
 * Connection changes of the live-room socket (states as in SocketCallback).
 */
public interface NodeConnectListener {

	void onConnect();

	void onDisconnect();

	/**
	 * Both the old and the new state arrive, so a caller can react to one particular transition.
	 */
	void onConnectStateChange(int prevState, int nowState);
}
