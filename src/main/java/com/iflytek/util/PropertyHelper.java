/*
 * Keeps key-value settings in an in-memory JSON object and persists it to one file as a single
 * line of JSON. Callers set the path with setSavePath, then call load or clear so the object
 * exists before any get or put. Puts change memory only, until save writes the whole object back.
 * Failures are logged and reported as null or false rather than thrown.
 */
package com.iflytek.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属性存储类
 * 
 */
public class PropertyHelper {

	/**
	 * 属性存储json
	 */
	private JSONObject mJsonObj;

	/**
	 * 文件存储路径
	 */
	private String mSavePath;

	/**
	 * 清空对象
	 */
	public void clear() {
		mJsonObj = new JSONObject();
	}

	/**
	 * 获取string属性
	 */
	public String getStringProperty(String key) {
		try {
			// A missing key makes getString throw, which is logged and turned into a null result.
			return mJsonObj.getString(key);
		} catch (JSONException e) {
			MusicLog.printLog("iHouPkClient",e);
		}

		return null;
	}

	/**
	 * 加载属性
	 */
	public void load() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(mSavePath));

			// Only the first line is parsed, which matches save writing the object as one line.
			// Any failure to open, read or parse leaves an empty object rather than the previous
			// one.
			mJsonObj = new JSONObject(reader.readLine());
		} catch (Exception e) {
			mJsonObj = new JSONObject();
			MusicLog.printLog("iHouPkClient",e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 插入int属性
	 */
	public boolean putIntProperty(String key, int value) {
		try {
			mJsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			MusicLog.printLog("iHouPkClient",e);
		}

		return false;
	}

	/**
	 * put long 属性
	 * 
	 * @param key
	 * @param value
	 * @return 是否成功
	 */
	public boolean putLongProperty(String key, long value) {
		try {
			mJsonObj.put(key, value);

			return true;
		} catch (JSONException e) {
			MusicLog.printLog("iHouPkClient",e);
		}

		return false;
	}

	/**
	 * 插入string属性
	 */
	public boolean putStringProperty(String key, String value) {
		try {
			mJsonObj.put(key, value);
			return true;
		} catch (JSONException e) {
			MusicLog.printLog("iHouPkClient",e);
		}

		return false;
	}

	/**
	 * 保存属性
	 */
	public void save() {
		String content = mJsonObj.toString();
		BufferedWriter writer = null;
		try {
			// FileWriter truncates the file, so the saved content replaces whatever was there
			// before.
			writer = new BufferedWriter(new FileWriter(mSavePath));

			writer.write(content);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient",e);
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient",e);
			}
		}
	}

	/**
	 * 表明存储地址
	 */
	public void setSavePath(String path) {
		mSavePath = path;
	}

}
