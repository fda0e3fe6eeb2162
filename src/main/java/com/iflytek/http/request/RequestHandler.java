/*
 * Runs request events on the handler's Looper thread, turning the numeric messages 0 to 3 into
 * listener calls for start, complete, cancel and error.
 */
package com.iflytek.http.request;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.MusicLog;

class RequestHandler extends Handler
{
	final BaseHttpRequest	request;

	RequestHandler(BaseHttpRequest request)
	{
		this.request = request;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
			case 0:
			{
				if (request.connection == null)
				{
					// A request restarted after an error has had its connection closed, so it is
					// rebuilt here before the listener hears of the start.
					request.setupConnection();
				}

				if (request.listener != null)
				{
					request.listener.startHttpRequest(request, request.urlString);
				}

			}
				break;

			case 1:
			{
				request.closeConnection();

				if (request.listener != null)
				{
					request.listener.completeRequest(request, request.responseBuffer);
				}

			}
				break;

			case 2:
			{
				if (request.listener != null)
				{
					request.listener.cancelHttpRequest(request);
				}

			}
				break;

			case 3:
			{
				request.closeConnection();

				if (request.listener != null)
				{
					if (message.obj != null && (message.obj.toString() != null && !message.obj.toString().equals("null")))
					{
						MusicLog.printLog("ERROR_REQUEST", "错误信息" + message.obj.toString());
						request.listener.requestError(request, message.obj.toString());
					}
					else
					{
						request.listener.requestError(request, "连接出错");
					}
				}

				// With the default retryCount of 1 this reaches 0 and no retry happens; a larger
				// value restarts the request, which reopens the connection on its start message.
				request.retryCount--;

				if (request.retryCount > 0)
				{
					// 仍有重试次数时重新发起请求
					request.startRequest();
				}

			}
				break;
		}

		super.handleMessage(message);
	}
}
