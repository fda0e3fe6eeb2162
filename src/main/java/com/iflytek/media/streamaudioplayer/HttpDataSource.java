/*
 * Downloads a URL on a worker thread and pushes it to the listeners in chunks of at most precache
 * bytes. open resets the state and starts run. run opens a MultiInputStream, possibly at a byte
 * offset, and reports the headers, the content type (or a default when it is missing) and the
 * length. It then reads until position reaches the content length or the stream ends. A failed
 * response, a non-positive length or any exception goes to handleError, which starts run again on
 * a new thread, resuming at the current position, up to maxRetryCount times before it reports the
 * error.
 */
package com.iflytek.media.streamaudioplayer;

import com.iflytek.media.support.MultiInputStream;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("rawtypes")
public class HttpDataSource extends BaseDataSource implements Runnable {
	private URL url;
	private long contentLength;
	/**
	 * Number of bytes delivered so far; it is kept across retries so that a restarted run resumes
	 * from here.
	 */
	private long position;
	private int bufferSize;
	private Thread thread;
	private byte[] buffer;
	/**
	 * Checked on each pass of the read loop; true ends the loop.
	 */
	private boolean stopped;
	private boolean fragmentDownload;
	private MultiInputStream inputStream;
	
	// 数据格式没有具体标识时对应的input格式
	private String defaultContentType = "mp3";

	// 是否已取消
	private boolean cancelled;

	// 最大重连次数
	private int maxRetryCount = 3;
	// 当前重连次数
	private int retryCount;
	
	public HttpDataSource() {
	}

	public HttpDataSource(String defaultCtType) {
		this.defaultContentType = defaultCtType;
	}
	
	// 对url中的中文、全角括号和空格进行编码
	private static String encodeUrl(String s) {
		Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher matcher = pattern.matcher(s);

		String temp = null;
		while (matcher.find()) {
			temp = matcher.group();
			try {
				s = s.replaceAll(temp,
						URLEncoder.encode(temp, "utf-8"));
			} catch (UnsupportedEncodingException e) {

			}
		}

		s = s.replaceAll("（", "%EF%BC%88");
		s = s.replaceAll("）", "%EF%BC%89");
		s = s.replaceAll(" ", "%20");
		
		return s;
	}

	/**
	 * Error id 1 stands for a 404 response and 0 for any other failure, as set in run. retryCount
	 * is reset only by open, so retries are counted across one whole open.
	 */
	private void handleError(int errId) {
		if (cancelled || cancelled) {
			return;
		}

		// For example, with maxRetryCount at 3 the fourth failure after open reports the error
		// instead of retrying.
		if (retryCount < maxRetryCount) {
			// 先释放资源.
			release(false);
			
			thread = new Thread(this);
			retryCount++;
			
			// release has just set stopped, so it must be cleared here or the new run would leave
			// its read loop at once.
			setStopped(false);
			
			thread.start();
		} else {
			// 释放资源
			release(false);
			
			notifyDataSourceError(errId);
		}
	}

	/**
	 * With notify true, this marks the source as cancelled, which also blocks later retries and
	 * the format and length callbacks, and then reports closure. With false, it only stops the
	 * loop and closes the stream before a retry.
	 */
	private void release(boolean notify) {
		if (notify) {
			cancelled = true;
		}
		
		// 关闭流，但是不关闭线程.
		setStopped(true);
		// 关闭流
		try {
			if (inputStream != null) {
				inputStream.close();
			}

		} catch (IOException e) {
		}
		
		if (notify) {
			notifyDataSourceClosed();
		}
	}

	/**
	 *  取消
	 */
	public void cancel() {
		release(true);
	}

	/**
	 *  取消打开，尚未回调open
	 */
	public void cancelOpen() {
		// Only sets the flag: the worker keeps running, but the format and length callbacks and
		// any further retries are suppressed.
		cancelled = true;
	}

	@Override
	public void close() {
		cancel();
	}

	/**
	 *  获取重连最大次数.
	 */
	public int getMaxRetryCount(){
		return maxRetryCount;
	}
	
	/**
	 *  获取重连后的链接
	 */
	public String getRealUrl(){
		return inputStream != null ? inputStream.getRealUrl() : null;
	}
	
	/**
	 *  获取是否停止.
	 */
	public boolean isStopped(){
		return stopped;
	}

	@Override
	public void open(String url, int precache, boolean segmentDown) throws IOException {
		fragmentDownload = segmentDown;
		try {
			url = encodeUrl(url);
			this.url = new URL(url);
		} catch (MalformedURLException e) {
		}
		position = 0;
		stopped = false;
		cancelled = false;

		bufferSize = precache;
		// This one buffer is reused for every read, so listeners receive the same array each time.
		buffer = new byte[bufferSize];
		retryCount = 0;
		thread = new Thread(this);
		
		if (thread != null) {
			thread.start();
		}
	}

	@Override
	public void run() {
		try {
			this.inputStream = new MultiInputStream(url, position, null);
			this.inputStream.setUseFragmentDownload(fragmentDownload);
			this.inputStream.setRetryCount(5);
			this.inputStream.setConnTimeout(10 * 1000);
			this.inputStream.setReadTimeout(10 * 1000);
			
			// When resuming, if no more than 200 KB remain, the remaining length is passed to
			// open. For example, contentLength 1,000,000 and position 900,000 gives 900,000 +
			// 204,800 ≥ 1,000,000, so open(100,000) is called.
			if (position > 0 && position < contentLength){
				// if range bytes is too large, just use another connection
				final long REUSE_THRESHOLD = 200 * 1024;
				if (position + REUSE_THRESHOLD >= contentLength){
					inputStream.open(contentLength - position);
				}else{
					inputStream.open();
				}
			}else{
				inputStream.open();
			}
			
			final Map heads = inputStream.getHeads();
			notifyDataSourceHeaders(heads);
			
			boolean ret = false;
			int code = inputStream.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				ret = true;
			}else{
				if (code == HttpURLConnection.HTTP_NOT_FOUND){
					handleError(1);
				}else{
					handleError(0);
				}
			}
			
			if (ret) {
				// A length of 0 or less is treated as a failure and goes to handleError.
				contentLength = inputStream.getContentLength();
				if (contentLength > 0) {
					// 若CONTENT_TYPE为空，将defaultContentType指定为对应格式
					String contentType = inputStream.getContentType();
					
					if (contentType == null || "".equals(contentType)) {
						contentType = defaultContentType;
					}

					final long len = contentLength;
					inputStream.getRealUrl();
					// Once cancelled, format and length are no longer reported, though reading
					// goes on until stopped is set.
					if (!cancelled) {
						notifyFormat(contentType);
						notifyDataSourceLength(len);
					}

					long localLen = contentLength;
					int tmpLen = 0;
					// The loop ends when position reaches the length or read returns -1, and both
					// cases report end; a stop through release ends it without any callback.
					while (!isStopped()) {
						if (position >= localLen) {
							notifyDataSourceEnd();
							break;
						}
						tmpLen = inputStream.read(buffer);
						if (tmpLen != -1) {
							position += tmpLen;
							notifyStreamData(buffer, tmpLen);
						} else {
							notifyDataSourceEnd();
							break;
						}
					}
				} else {
					handleError(0);
				}
			}
		} catch (IOException e) {
			handleError(0);
		} catch (Exception e) {
			handleError(0);
		}
	}

	/**
	 *  设置默认content type
	 * @param type
	 */
	public void setDefaultContentType(String type) {
		defaultContentType = type;
	}
	
	/**
	 *  设置最大重连次数
	 * @param cnt
	 */
	public void setMaxRetryCount(int cnt){
		maxRetryCount = cnt;
	}
	
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
