/*
 * Reads a whole file into an in-memory byte stream in 20 KiB chunks. A missing file yields null. A
 * read error leaves the stream holding the bytes read so far, possibly none. The input stream is
 * closed whenever it was opened.
 */
package com.iflytek.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class String2Stream {
	@SuppressWarnings("resource")
	public static ByteArrayOutputStream str2Stream(String filePath) {
		ByteArrayOutputStream baos = null;

		File file = new File(filePath);
		if (file.exists()) {
			baos = new ByteArrayOutputStream();
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(file);
				byte[] buffer = new byte[20 * 1024];
				int length = 0;
				while ((length = fileInputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, length);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return baos;
	}
}
