/*
 * Passes a DownloadHttpRequest's events to its listener on the Looper of the thread that built the
 * request. Code 1 is progress, 4 is completion and 3 is error; the last two pass msg.obj as text.
 */
package com.iflytek.download.service;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler{
		final DownloadHttpRequest request;

		DownloadHandler(DownloadHttpRequest request) {
			super();
			this.request = request;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Progress is dropped once the request is cancelled, but completion and error are
				// still delivered.
				if (null != request.listener&&request.running) {
					request.listener.onDownloading(request, request.downloadItem);
				}
				break;
			case 4:
				if (null != request.listener) {
					request.listener.onDownloadCompleted(request, msg.obj.toString(),
							request.downloadItem);
				}
				break;
			case 3:
				if (null != request.listener) {
					request.listener.onDownloadError(request, msg.obj.toString(),
							request.downloadItem);
				}
				break;

			default:
				break;
			}
		}
	}
