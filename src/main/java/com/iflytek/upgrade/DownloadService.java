/*
 * Downloads the file given to setUrlAndSavePath on a worker thread. It reports each percent change
 * by broadcast and in an ongoing notification, then broadcasts completion, failure or a storage
 * error. The URL and path are static, so they must be set before the service starts;
 * onStartCommand copies them, so a later call only affects the next start. Destroying the service
 * sets mStopped, which ends the copy loop without a completion broadcast.
 */
package com.iflytek.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.ihoupkclient.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级包下载：把setUrlAndSavePath给的地址下载到保存路径，用广播报告进度(0-100)、完成、失败或
 * 存储卡错误(DownloadDlg接收)，并在通知栏显示进度。
 */
public class DownloadService extends Service {
	private static final int NOTIFY_ID = 0x7f0a1234;

	private static String sUrl;
	private static String sSavePath;
	private static NotificationManager sNotificationManager;

	/**
	 * Marked volatile because onDestroy writes it on the main thread while the download thread
	 * reads it.
	 */
	private volatile boolean mStopped = false;

	public static void setUrlAndSavePath(String url, String savePath) {
		sUrl = url;
		sSavePath = savePath;
	}

	public static void clearNotify() {
		if (sNotificationManager != null) {
			sNotificationManager.cancel(NOTIFY_ID);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String url = sUrl;
		final String savePath = sSavePath;
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, savePath);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		mStopped = true;
		super.onDestroy();
	}

	private void download(String url, String savePath) {
		File file = new File(savePath);
		File dir = file.getParentFile();
		// A missing parent directory that cannot be created is reported as "sdcardError" before
		// any network access.
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			sendBroadcast(new Intent("sdcardError"));
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(7000);
			conn.setReadTimeout(12000);
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			int lastProgress = -1;
			int count;
			while (!mStopped && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// The multiplication is done in long: 30,000,000 bytes times 100 would exceed
				// Integer.MAX_VALUE in int. When the length is unknown (-1), progress stays at 0.
				int progress = total > 0 ? (int) (done * 100L / total) : 0;
				// Only changed percentages are sent, giving roughly one broadcast and notification
				// per percent rather than one per 8 KB chunk.
				if (progress != lastProgress) {
					lastProgress = progress;
					showProgress(progress);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			if (!mStopped) {
				clearNotify();
				sendBroadcast(new Intent("com.iflytek.somusicbeta.downloadcomplete"));
			}
		} catch (Exception e) {
			clearNotify();
			sendBroadcast(new Intent("com.iflytek.somusicbeta.downloadfailed"));
		}
	}

	private void showProgress(int progress) {
		Intent intent = new Intent("com.iflytek.somusic.updatedownloadprogress");
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.push_notify_icon)
				.setContentTitle(getString(R.string.FindUpdate))
				.setProgress(100, progress, false)
				.build();
		sNotificationManager.notify(NOTIFY_ID, notification);
	}
}
