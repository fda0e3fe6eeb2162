/*
 * Binder holding a DownloadItemService so a bound client can reach that service.
 */
package com.iflytek.download.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadItemService service;

	public DownloadBinder(DownloadItemService service) {
		super();
		this.service = service;
	}
}
