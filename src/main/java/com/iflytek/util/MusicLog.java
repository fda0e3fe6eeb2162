/*
 * Logging helper that forwards messages to android.util.Log and appends timestamped lines to a
 * text file per day. Whether console logging is on depends on whether a switch file exists,
 * checked once when the class loads, and every static printLog overload returns early when it is
 * off. addLog, reached through the lazily created singleton, ignores that switch. It writes only
 * when the log directory already exists and the SD card check passes, creating that day's file if
 * needed.
 */
package com.iflytek.util;

import android.util.Log;

import com.iflytek.ihou.app.AppDirectories;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicLog {

	public enum ELogLevel
	{
	    VERBOSE,
	    DEBUG,
	    INFO,
	    WARN,
	    ERROR;
	}

	public static final String LOG_SAVE_PATH = AppDirectories.ROOT_DIR + "/ihoulog/";
	public static final String LOG_SWITCH_FILE_PATH = AppDirectories.ROOT_DIR + "/EnableLog";

	/**
	 * The initial value is replaced by the static block below as soon as the class loads.
	 */
	private static boolean log_switch = true;
	private static MusicLog mSelf;

	static {
		if(new File(LOG_SWITCH_FILE_PATH).exists()){
			log_switch = true;
		} else {
			log_switch = false;
		}
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static MusicLog MusicLogInstance() {
		if (mSelf == null) {
			mSelf = new MusicLog();
		}
		return mSelf;
	}

	private File checkLogFileIsExist() {

		// A null result makes addLog return without writing.
		if(!Util.checkSDCardStatus())
			return null;

		File dir = new File(LOG_SAVE_PATH);
		if(!dir.exists()){
			dir.mkdirs();
		}
		File f = null;

		// The date in the name gives one file per calendar day, so the first write after midnight
		// starts a new file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String day = sdf.format(new Date());

		f = new File(LOG_SAVE_PATH + day + ".txt");
		// Names are compared trimmed and ignoring case, against the entries currently in the log
		// directory.
		if(!isLogExist(f)){
			try {
				f.createNewFile();
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			}
		}
		return f;
	}

	/**
	 * Returns an empty string when given null.
	 */
	public static String getExceptionStackTrace(Throwable e) {
		String stackTrace = "";

		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			stackTrace = sw.toString();
		}

		return stackTrace;
	}

	public static boolean isLogEnable(){
		return log_switch;
	}

	private boolean isLogExist(File file) {

		File f = new File(LOG_SAVE_PATH);
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().trim().equalsIgnoreCase(file.getName()))
				return true;
		}
		return false;
	}

	public static void printLog(ELogLevel logLevel,
			String tag,
			String logMessage){
		if(!log_switch)
			return;
		switch (logLevel) {
		case VERBOSE:
			Log.v(tag, logMessage);
			break;
		case DEBUG:
			Log.d(tag, logMessage);
			break;
		case INFO:
			Log.i(tag, logMessage);
			break;
		case WARN:
			Log.w(tag, logMessage);
			break;
		case ERROR:
			Log.e(tag, logMessage);
			break;
		}
	}

	public static void printLog(String tag, String msg){
		if(!log_switch)
			return;
		Log.d(tag, msg);
	}
	public static void printLog(String tag, String msg,Throwable e){
		if(!log_switch)
			return;
		Log.w(tag, e);
	}
	public static void printLog(String tag, Throwable e){
		if(!log_switch)
			return;
		Log.w(tag, e);
	};

	public void addLog(String log) {

		// Nothing is written when the log directory is absent.
		File dir = new File(LOG_SAVE_PATH);
		boolean is_dir = dir.exists();

		if (is_dir) {
			FileOutputStream fos = null;
			File f = checkLogFileIsExist();
			if (f == null)
				return;

			try {
				// Append mode, so each call adds to the end of that day's file instead of
				// truncating it.
				fos = new FileOutputStream(f, true);
				// Each entry is the locale-formatted time, a tab, the message and CRLF, all
				// encoded as GBK.
				fos.write((new Date().toLocaleString() + "\t" + log)
						.getBytes("gbk"));
				fos.write("\r\n".getBytes("gbk"));
			} catch (FileNotFoundException e) {
				MusicLog.printLog("iHouPkClient", e);
			} catch (IOException e) {
				MusicLog.printLog("iHouPkClient", e);
			} finally {
				// The stream is closed even after a failed write, and a failure to close is only
				// logged.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						MusicLog.printLog("iHouPkClient", e);
					}
				}
			}
		}
	}
}
