/*
 * Downloads one file over HTTP into a temp file on a worker thread, resuming from the temp file's
 * length and, when ranges are used, fetching in segments of up to 200 KB. run checks storage and
 * picks the segment mode, then loops openConnection and writeToFile until progress reaches 100 or
 * running is cleared. The DownloadInfo is shared state: startTime holds the total length, endTime
 * the bytes saved so far and progress the percent. Progress, errors and completion are posted
 * through a DownloadHandler, so the listener runs on the thread that built this request.
 */
package com.iflytek.download.service;

import android.os.Message;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.ihou.app.App;
import com.iflytek.util.ConnectionMgr;
import com.iflytek.util.MusicLog;
import com.iflytek.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DownloadHttpRequest extends HttpConnectionTask implements Runnable {

	/**
	 * Cleared by cancel; both the pass loop in run and the read loop in writeToFile stop once it
	 * is false.
	 */
	boolean running = true;
	/**
	 * Pause before each chunk is written, so every read costs at least 300 ms.
	 */
	private int sleepMillis = 300;
	/**
	 * Offset added to startPos to form the inclusive end of a segment request, capped at 200 KB.
	 */
	private long rangeLength;
	private long startPos;
	/**
	 * Cleared when openConnection throws; run reports completion only while it is still true.
	 */
	private boolean success = true;
	/**
	 * Set in run: false when the network type is 1, so the rest of the file comes in one request.
	 */
	private boolean rangeSupported = true;

	/**
	 * Set only when the length probe gets a status other than 200 or 206.
	 */
	private boolean hasError = false;

	private RandomAccessFile randomAccessFile;
	private BufferedInputStream bufferedInput;
	private InputStream inputStream;

	/**
	 * Bytes written since the last progress message; reset once it reaches 100 KB.
	 */
	private int bufferedCount;

	DownloadRequestListener listener;

	private DownloadHandler handler;

	DownloadInfo downloadItem;

	private File tempFile;



	public DownloadHttpRequest(DownloadInfo downloadItem) {
		this.downloadItem = downloadItem;
		// The handler binds to the calling thread's Looper, so the request must be built on a
		// thread that has one.
		handler = new DownloadHandler(this);
		running = true;
	}

	private Message buildMessage(Object obj, int what) {
		Message msg = new Message();
		msg.obj = obj;
		msg.what = what;
		return msg;
	}

	/**
	 * Returns the percent with one decimal, e.g. 51200 of 204800 bytes gives 0.25 * 100, formatted
	 * as 25.0. Locale.US keeps the decimal point a dot so parseDouble can read the formatted text
	 * on any device locale.
	 */
	private double calculatePercent(long currentLength, long fileTotalSize) {
		DecimalFormat df = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
		double dd = currentLength / fileTotalSize;
		if (Double.isNaN(dd)) {
			dd = 0.0;
		} else {
			dd = Double.parseDouble(df.format((float) currentLength / fileTotalSize * 100));
		}
		return dd;

	}

	/**
	 * Copies the open response stream to the end of the temp file, updating endTime and progress
	 * after each chunk. A temp file whose length disagrees with endTime is deleted and counting
	 * restarts at zero, so a stale partial file is not appended to. Every path ends in disconnect,
	 * leaving the stream and file closed for the next pass.
	 */
	private void writeToFile() {
		byte[] buffer = new byte[1024 * 100];
		int len = 0;
		long currentLength = 0;
		bufferedInput = new BufferedInputStream(inputStream);

		File path = new File(downloadItem.saveDir);
		if (!path.exists()) {
			path.mkdirs();
		}
		// saveDir and dataFileName are joined with no separator, so saveDir must end with one.
		File file = new File(downloadItem.saveDir + downloadItem.dataFileName);
		if (!file.exists()) {
			downloadItem.endTime = 0;
			downloadItem.progress = 0.0d;
		} else {
			if (downloadItem.endTime != file.length()) {
				file.delete();
				downloadItem.endTime = 0;
				downloadItem.progress = 0.0d;
			}
		}

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// Starting from the bytes already saved makes progress cover the whole file, not just
			// this segment.
			if (downloadItem.endTime != 0) {
				currentLength = downloadItem.endTime;
			}
			randomAccessFile = new RandomAccessFile(file, "rw");
			long s = file.length();
			// Seeking to the current length appends, continuing a resumed download.
			randomAccessFile.seek(s);

			while (running) {

				len = bufferedInput.read(buffer);
				if (len == -1) {
					break;
				}

				// throttle the download speed
				if (sleepMillis > 0) {
					Thread.sleep(sleepMillis);
				}

				randomAccessFile.write(buffer, 0, len);

				currentLength += len;
				bufferedCount += len;

				// Percent of startTime, the total length read by openConnection.
				downloadItem.progress = calculatePercent(currentLength, downloadItem.startTime);

				if (downloadItem.progress > 100) {
					MusicLog.printLog("DownloadHttpRequest", downloadItem.baseName + "  currentLength:" + currentLength
							+ " mFileTotalSize:" + downloadItem.startTime);
				}

				downloadItem.endTime = currentLength;

				// Progress is posted at most once per 100 KB written, keeping the handler's
				// message traffic low.
				if (bufferedCount >= 1024 * 100) {

					bufferedCount=0;

					handler.sendMessage(buildMessage(downloadItem, 1));
				}
			}

		} catch (FileNotFoundException e) {
			MusicLog.MusicLogInstance().addLog(e.getMessage());
			cancel();
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

			MusicLog.MusicLogInstance().addLog(e.getMessage());
			cancel();
			// A timeout gets its own error text; any other I/O failure gets the generic one.
			if (e instanceof SocketTimeoutException) {
				handler.sendMessage(buildMessage("连接超时", 3));
			} else {
				handler.sendMessage(buildMessage("下载出错", 3));
			}

			e.printStackTrace();

		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			handler.sendMessage(buildMessage("下载出错", 3));
			cancel();
			e.printStackTrace();
		} finally {
			disconnect();
		}
	}

	
	/**
	 * Closes the inherited connection, both streams and the file, nulling the streams and file so
	 * a repeated call skips them.
	 */
	@Override
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (randomAccessFile != null) {
			try {
				randomAccessFile.close();
				randomAccessFile = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (bufferedInput != null) {
			try {
				bufferedInput.close();
				bufferedInput = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// sets the Range header when segmented download is used
	@Override
	public void onProgress(long startPos, long endPos) {
		if (rangeSupported) {
			connection.setRequestProperty("range", "bytes= " + startPos + "-"
					+ endPos);
		}
	}

	public void setDownloadItem(DownloadInfo downloadItem) {
		this.downloadItem = downloadItem;
	}

	public void setListener(DownloadRequestListener listener) {
		this.listener = listener;
	}

	/**
	 * Prepares one pass. It records the temp file length as the resume point and, while startTime
	 * is still 0, probes the total length with a full request. It then opens the next segment and
	 * keeps its input stream for writeToFile. Any exception clears success, posts an error and
	 * cancels, which stops run's loop.
	 */
	public void openConnection() {

		try {
			tempFile = new File(downloadItem.saveDir + downloadItem.dataFileName);
			if (!tempFile.exists()) {
				if (!tempFile.getParentFile().exists()) {
					tempFile.getParentFile().mkdirs();
				}
				tempFile.createNewFile();
			} else {
					// An existing temp file counts as already downloaded, so writeToFile's length
					// check passes and it appends.
					downloadItem.endTime = tempFile.length();
			}

			startPos = tempFile.length();
			if (downloadItem.startTime == 0) {
				connect(downloadItem.url, -1, -1);
				int responseCode = connection.getResponseCode();
				MusicLog.printLog("DownloadLength", "获取资源url 长度" + " responseCode"
						+ responseCode);
				if (responseCode == 200 || responseCode == 206) {
					int contentLength = connection.getContentLength();
					MusicLog.printLog("DownloadLength", "totalSize: " + contentLength);
					downloadItem.startTime = contentLength;
				} else {
					handler.sendMessage(buildMessage("下载出错", 3));
					cancel();
					hasError = true;
					return;
				}
				disconnect();
			}
			if (rangeSupported) {
				// On a new request rangeLength starts at 0. A 1,000,000-byte file gets 204800,
				// asking for startPos to startPos+204800; a 150,000-byte file gets 149999,
				// covering it in one request.
				if (downloadItem.startTime - rangeLength > 1024 * 200)
					rangeLength = 1024 * 200;
				else
					rangeLength = downloadItem.startTime - rangeLength - 1;
				MusicLog.printLog("DownloadSegment", "start: " + startPos + " end: "
						+ rangeLength);
				connect(downloadItem.url, startPos, startPos + rangeLength);
				int responseCode = connection.getResponseCode();
				MusicLog.printLog("DownloadSegment", "分段 responseCode: " + responseCode
						+ " msg: " + connection.getResponseMessage());
				// the server ignored the range, start over with a full request
				if (responseCode == 200) {
					tempFile.delete();
					this.disconnect();
					connect(downloadItem.url, -1, -1);
				}
			} else {
				// Without segmentation the end offset spans the full length past startPos, so one
				// request fetches the rest.
				rangeLength = downloadItem.startTime - 1;
				connect(downloadItem.url, startPos, startPos + rangeLength);
				int responseCode = connection.getResponseCode();
				MusicLog.printLog("DownloadSegment", "不分段 responseCode: "
						+ responseCode + " msg: "
						+ connection.getResponseMessage() + "mStartPos:"
						+ startPos + " mEndPos:" + rangeLength);
				if (responseCode == 200) {
					tempFile.delete();
					this.disconnect();
					connect(downloadItem.url, -1, -1);
				}
			}
			MusicLog.printLog("DownloadSegment", "mDownloadItem.mFileTotalSize: "
					+ downloadItem.startTime);



			inputStream = connection.getInputStream();

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
			MusicLog.MusicLogInstance().addLog(e.getMessage());
			// A missing resource shows up as FileNotFoundException and gets its own not-found
			// text.
			if (e instanceof FileNotFoundException) {
				handler.sendMessage(buildMessage("该资源不存在，换一首其他的试试吧！", 3));

			} else {
				handler.sendMessage(buildMessage("下载出错", 3));
			}
			cancel();
		}
	}

	/**
	 * Only clears the flag; the read loop notices it after its current read returns.
	 */
	public void cancel() {
		running = false;
	}


	/**
	 * Resets running and success for another run; hasError is left as it was.
	 */
	public void restart() {

		success = true;


		running = true;
	}

	/**
	 * Needs a mounted SD card with at least startTime bytes free (any positive amount while the
	 * length is still unknown). If the final file at filePath already exists, completion is posted
	 * at once with empty text.
	 */
	@Override
	public void run() {


		if (Util.checkSDCardStatus() && (Util.getSdCardAvailableSize() > 0)
				&& (Util.getSdCardAvailableSize() >= downloadItem.startTime)) {
			tempFile = new File(downloadItem.filePath);

			if (!tempFile.exists()) {

				ConnectionMgr cMgr = ConnectionMgr.getInstance(null);
				// Network type 1 turns segmentation off; other types use ranges and may rewrite
				// the URL with App.getDomainDics().
				boolean needWifi = (cMgr.getCurrentNetworkType() == 1);
				if (needWifi) {
					rangeSupported = false;
					MusicLog.printLog("DownloadSegment", "无需分段");
				} else {
					rangeSupported = true;
					if (Util.isNeedRepalceUrl()) {
						downloadItem.url = Util.replaceUrl(downloadItem.url,
								App.getDomainDics());
						MusicLog.printLog("replaceUrl", downloadItem.url);
					}
					MusicLog.printLog("DownloadSegment", "需要分段");
				}
				// Each pass opens one segment and writes it. The loop ends at 100 percent, on
				// cancel, or when openConnection fails.
				while (running) {

					openConnection();

					if (!running) {
						break;
					}
					writeToFile();

					if (downloadItem.progress >= 100) {

						cancel();

						break;
					}
				}
				if (!hasError) {
					// After a pass, tempFile points at the temp file set by openConnection.
					// Completion needs its length to equal the total and no failed connection.
					if (tempFile.length() == downloadItem.startTime
							&& downloadItem.startTime >= 0 && success
					) {
						handler.sendMessage(buildMessage("下载完成", 4));

					}

				}
				if (hasError) {
					handler.sendMessage(buildMessage("下载出错", 3));
				}
			} else {
				MusicLog.printLog("DownloadSegment", "mp3文件已经存在，下载完成");
				handler.sendMessage(buildMessage("", 4));
			}
		} else {
			// Storage failure is reported before any connection is opened.
			handler.sendMessage(buildMessage("存储卡不存在或存储空间不足", 3));
			disconnect();
		}

	}

}
