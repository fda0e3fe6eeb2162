/*
 * Streams a local file to the listeners on a worker thread. open reports that the source is open,
 * then the file length, then a format guessed from the path suffix, and starts run. run reads
 * chunks of precache bytes into one reused buffer until end of file, close, interruption or an I/O
 * error. close sets the flag, interrupts the thread, closes the stream and reports closure.
 */
package com.iflytek.media.streamaudioplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalFileDataSource extends BaseDataSource implements Runnable {
	
	private boolean closed = false;
	private FileInputStream fileStream;
	private byte[] buffer;
	private Thread thread;

	@Override
	public void close() throws IOException {
		closed = true;
		
		if(thread != null){
			thread.interrupt();
			thread = null;
		}

		if (fileStream != null) {
			FileInputStream stream = fileStream;
			fileStream = null;
			stream.close();
		}

		buffer = null;
		
		notifyDataSourceClosed();
	}

	@Override
	public void open(String uri, int precache, boolean segmentDown)
			throws IOException {
		File file = new File(uri);
		if (file.exists()) {
			fileStream = new FileInputStream(file);
			buffer = new byte[precache];
			closed = false;

			notifyDataSourceOpend();
			
			long totalLen = file.length();
			notifyDataSourceLength(totalLen);
			
			String tmp = uri.toLowerCase();
			// Any path ending in "flv", in any letter case, counts as FLV; every other path is
			// announced as "mp3".
			if (tmp.endsWith("flv")) {
				notifyFormat("flv");
			} else {
				notifyFormat("mp3");
			}
			
			thread = new Thread(this);
			thread.start();
		} else {
			// A missing file reports error -1, and no thread is started.
			notifyDataSourceError(-1);
		}
	}

	@Override
	public void run() {
		while (!closed && !Thread.interrupted()) {
			// Local copies protect against close setting the fields to null during an iteration; a
			// stream closed mid-read makes read throw, and the loop ends without reporting end.
			FileInputStream stream = fileStream;
			byte[] buf = buffer;
			if (stream == null || buf == null) {
				break;
			}
			try {
				int readLen = stream.read(buf);
				if (readLen != -1) {
					notifyStreamData(buf, readLen);
				} else {
					notifyDataSourceEnd();
					break;
				}
			} catch (IOException e) {
				break;
			}
		}
	}
}
