/*
 * Runs NodeJsInvoker's deferred work on the handler's thread. MSG_DISPATCH (0x101) hands one
 * queued message to dispatchPending. MSG_RECONNECT (0x100) retries the connection until the socket
 * reports connected.
 */
package com.iflytek.ihou.live.nodejs;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.framework.log.Logger;

class NodeJsHandler extends Handler {

	final static int MSG_RECONNECT = 0x100;
	final static int MSG_DISPATCH = MSG_RECONNECT + 1;

	final NodeJsInvoker owner;

	NodeJsHandler(NodeJsInvoker nj) {
		owner = nj;
	}

	@Override
	public void handleMessage(final Message msg) {			
		switch (msg.what) {
		case MSG_DISPATCH:
			owner.dispatchPending();
			break;
		case MSG_RECONNECT:
			// While the socket is missing or not connected, it calls connect and posts another
			// MSG_RECONNECT 15000 ms later. Once a check finds the socket connected, nothing is
			// posted and the retry loop ends.
			if (!(owner.socket != null && owner.socket.isConnected())) {
				owner.connect();
				Logger.d("NodeJsInvoker", "reconnect to nodejs");									
				owner.handler.sendMessageDelayed(owner.handler.obtainMessage(MSG_RECONNECT),
						15000L);
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
