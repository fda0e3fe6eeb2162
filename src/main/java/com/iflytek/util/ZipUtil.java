/*
 * Extracts the first entry of a zip stream into a file and reports success as a boolean. unzipFile
 * opens the archive path, buffers it and hands it to unzip, which copies the entry's bytes out in
 * 1024-byte chunks.
 */
package com.iflytek.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 类说明：ZIP解包
 */
public class ZipUtil {

	/**
	 * 功能：把zip包中的第一个条目解压到指定文件
	 * 
	 * @param inputStream zip数据流
	 * @param fileOut 解压后的文件路径
	 * @return 是否解压成功
	 */
	public static boolean unzip(InputStream inputStream, String fileOut) {
		ZipInputStream zis = null;
		boolean result = false;
		zis = new ZipInputStream(inputStream);
		ZipEntry entry = null;
		try {
			entry = zis.getNextEntry();
		} catch (IOException e) {

		}
		// A stream with no entries, or one whose first header can't be read, leaves entry null, so
		// the method returns false without creating the file.
		if (entry != null) {
			try {
				byte[] buffer = new byte[1024];
				File file = new File(fileOut);
				// Only the first entry is extracted; any other entries in the archive are skipped.
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(fos, 1024);
				int count;
				// read returns -1 at the end of the current entry rather than the whole archive,
				// so only that entry's bytes are copied.
				while ((count = zis.read(buffer, 0, 1024)) != -1) {
					bos.write(buffer, 0, count);
				}
				bos.flush();
				bos.close();
				zis.close();
				fos.close();
				result = true;
			} catch (Exception e) {

			}

		}

		return result;
	}

	public static boolean unzipFile(String inFilePath, String fileOut) {
		boolean result = false;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(inFilePath);
		} catch (Exception e) {

		}
		// A path that can't be opened leaves fis null, and the method returns false.
		if (null != fis) {
			BufferedInputStream bufis = new BufferedInputStream(fis);
			result = unzip(bufis, fileOut);
			try {
				fis.close();
				bufis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
