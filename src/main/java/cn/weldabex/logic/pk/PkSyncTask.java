/*
 * Runnable that turns off automatic reconnection on the shared WebSocketInvoker and then
 * disconnects it.
 */
package cn.weldabex.logic.pk;

import cn.weldabex.logic.base.WebSocketInvoker;

class PkSyncTask implements Runnable {
	final PkManager mManager;

	PkSyncTask(PkManager manager) {
		mManager = manager;
	}

	@Override
	public void run() {
		WebSocketInvoker.getInstance().setAutoReconnect(false);
		WebSocketInvoker.getInstance().disconnect();
	}

}
