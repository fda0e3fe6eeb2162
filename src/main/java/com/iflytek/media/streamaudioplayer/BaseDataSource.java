/*
 * Base class for byte sources that feed the player: subclasses implement open and close and push
 * data and events through the notify methods. Each notify method forwards to its registered
 * listener and drops the event when none is set. Three listeners are kept, one for lifecycle
 * events, one for the detected format and one for raw stream chunks. The format callback fires at
 * most once per instance; later calls are ignored, even with a different format.
 */
package com.iflytek.media.streamaudioplayer;

import java.io.IOException;
import java.util.Map;

public abstract class BaseDataSource {
	public interface OnDataSourceEventListener {
		void onDataSourceClosed();

		void onDataSourceEnd();

		void onDataSourceError(int errId);

		void onDataSourceHeaders(Map header);

		void onDataSourceLength(long contentLen);

		void onDataSourceOpened();
	}

	public interface OnStreamDataListener {
		void onStreamData(byte[] data, int len);
	}

	private OnDataSourceEventListener dataSourceEventListener;
	private OnAudioFormatListener audioFormatListener;
	private OnStreamDataListener streamDataListener;

	// 确保fmt被回调
	private boolean formatNotified = false;

	public abstract void close() throws IOException;

	public void notifyDataSourceClosed() {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceClosed();
		}
	}

	public void notifyDataSourceEnd() {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceEnd();
		}
	}

	public void notifyDataSourceError(int errId) {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceError(errId);
		}
	}

	@SuppressWarnings("rawtypes")
	public void notifyDataSourceHeaders(Map heads) {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceHeaders(heads);
		}
	}

	public void notifyDataSourceLength(long contentLen) {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceLength(contentLen);
		}
	}

	public void notifyDataSourceOpend() {
		if (dataSourceEventListener != null) {
			dataSourceEventListener.onDataSourceOpened();
		}
	}

	/**
	 * The flag is set only after a listener has received the call, so a format announced before
	 * any listener is registered still reaches one on a later call.
	 */
	public void notifyFormat(String fmt) {
		if (!formatNotified && audioFormatListener != null) {
			audioFormatListener.onAudioFormat(fmt);
			formatNotified = true;
		}
	}

	/**
	 * data may be a reused read buffer with only the first len bytes valid; both HttpDataSource
	 * and LocalFileDataSource pass their shared buffer here, so a listener that keeps the bytes
	 * must copy them.
	 */
	public void notifyStreamData(byte[] data, int len) {
		if (streamDataListener != null) {
			streamDataListener.onStreamData(data, len);
		}
	}

	/**
	 * In the sources shown, precache sets the read buffer size and therefore the largest chunk
	 * delivered; segmentDown is used only by the HTTP source.
	 */
	public abstract void open(String url, int precache, boolean segmentDown)
			throws IOException;

	public void setOnAudioFormatListener(
			OnAudioFormatListener audioFormatListener) {
		this.audioFormatListener = audioFormatListener;
	}

	public void setOnDataSourceEventListener(
			OnDataSourceEventListener dataSourceEventListener) {
		this.dataSourceEventListener = dataSourceEventListener;
	}

	public void setOnStreamDataListener(
			OnStreamDataListener streamDataListener) {
		this.streamDataListener = streamDataListener;
	}
}
