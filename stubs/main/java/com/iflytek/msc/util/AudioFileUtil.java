// Stand-in for the speech SDK's AudioFileUtil (the maker's outside SDK, not available): writes the
// recorded chunks to a file.
package com.iflytek.msc.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioFileUtil {

	public static boolean save(ConcurrentLinkedQueue<byte[]> data, String path) {
		if (data == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			for (byte[] chunk : data) {
				out.write(chunk);
			}
			out.close();
			return true;
		} catch (IOException e) {
			DebugLog.log("save audio failed: " + e);
			return false;
		}
	}
}
