/*
 * Drives WebSocketInvoker's reconnect loop and its one-at-a-time message dispatch, reading and
 * updating the invoker's package-private fields. A RECONNECT message that fails to connect
 * reschedules itself: 5 s after each of the first four failures, then 60 s from the fifth on,
 * until onOpened resets the count.
 */
package cn.weldabex.logic.base;

import android.os.Handler;
import android.os.Message;

import cn.weldabex.framework.log.Logger;

class WebSocketHandler extends Handler {
    static final int WEBSOCKET_RECONNECT = 0x100;
    static final int WEBSOCKET_DISPATCH = WEBSOCKET_RECONNECT + 1;
    final WebSocketInvoker invoker;

    WebSocketHandler(WebSocketInvoker invoker) {
        this.invoker = invoker;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WEBSOCKET_RECONNECT:
                // With auto-reconnect off the loop ends and nothing is rescheduled.
                if (!invoker.autoReconnect) {
                    break;
                }
                // Set even when the socket is already connected and cleared only by onOpened, so
                // onStateChanged will not start a parallel loop meanwhile.
                invoker.reconnecting = true;
                if (invoker.socket != null && invoker.socket.isConnected()) {
                    break;
                }

                if (invoker.reconnect()) {
                    // 连接成功，无需重试
                } else {
                    invoker.reconnectCount++;
                    if (invoker.reconnectCount >= 5) {
                        Logger.d("WebSocketInvoker",
                                String.format("断网重连，第%d次重连！", invoker.reconnectCount));
                        invoker.handler.sendMessageDelayed(
                                invoker.handler.obtainMessage(WEBSOCKET_RECONNECT), 60000);
                    } else {
                        Logger.d("WebSocketInvoker",
                                String.format("断网重连，第%d次重连！", invoker.reconnectCount));
                        invoker.handler.sendMessageDelayed(
                                invoker.handler.obtainMessage(WEBSOCKET_RECONNECT), 5000);
                    }
                }
                break;
            case WEBSOCKET_DISPATCH:
                invoker.dispatchNext();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
