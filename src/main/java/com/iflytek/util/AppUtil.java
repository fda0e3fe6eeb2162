/*
 * Reads download records for a resource from two stores: a serialized list in a private app file,
 * and separator-joined strings in a shared preferences file. Static helpers read the list and run
 * one shared repeating timer. Instance methods use the Context last passed to instance, so
 * instance must be called before them. The class also maps pitch records onto a token list indexed
 * by sequence number.
 */
package com.iflytek.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.iflytek.challenge.engine.AiSingInputToken;
import com.iflytek.challenge.engine.TonePitch;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.download.service.DownloadItemService;
import com.iflytek.ihou.app.ChallengeApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppUtil   {
	
	/**
	 * Replaced on each instance call; getScreenSize() works only while it holds an Activity.
	 */
	private static Context mContext;
	private static AppUtil mAppUtil;
	private static Timer mTimer;
	private static TimerTask mTimerTask;
	
	/**
	 * Requires a prior startTimer, since the task and timer fields are dereferenced without
	 * checks.
	 */
	public static void cancelTimer() {
		mTimerTask.cancel();
		mTimer.cancel();
		mTimer = null;
		mTimerTask = null;
		setTimerChangeListener(null);
	}
	/**
	 * Scans only up to the first record for resourceNo whose extra equals version, and returns the
	 * last earlier record for resourceNo with a different extra. Returns null when version is
	 * null, nothing qualifies, or the file is missing, in which case it is created empty. A
	 * failure while reading returns whatever was found before it.
	 */
	public static DownloadInfo checkAccompanyIsUpdate(Context mContext,String resourceNo,String version) {
		
		ObjectInputStream in = null;
		DownloadInfo info = null;
			try {
				File mFile = mContext.getFileStreamPath(DownloadItemService.dataFileName);
				if(!mFile.exists()) {
					mFile.createNewFile();
					return null;
				}
				in = new ObjectInputStream(mContext.openFileInput(DownloadItemService.dataFileName));
				List<DownloadInfo> list = (List) in.readObject();
				for(DownloadInfo downloadInfo : list) {
					if(version != null && downloadInfo.extra != null) {
						if(resourceNo.equals(downloadInfo.ringName)) {
							// a record with the same version ends the search
							if(version.equals(downloadInfo.extra)) {
								break;
							}
							info = downloadInfo;
						}
					}
					
				}
			} catch (Exception e) {
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		return info;
	}
	/**
	 * Returns a freshly deserialized record whose ringName equals resourceNo, with its list
	 * position written into title; returns null if resourceNo is null, nothing matches, or the
	 * file is missing or unreadable.
	 */
	public static DownloadInfo getDownloadItemByResNo(Context context,String resourceNo) {
		
		ObjectInputStream in = null;
		File mFile;
		DownloadInfo toStart = null; 
		try {
			mFile = context.getFileStreamPath(DownloadItemService.dataFileName);
			if(!mFile.exists()) {
				// Reading this empty file later throws at the stream header, which the IOException
				// handler below catches.
				mFile.createNewFile();
				return null;
			}
			in = new ObjectInputStream(context.openFileInput(DownloadItemService.dataFileName));
			List<DownloadInfo> list = (List) in.readObject();
			int i=0;
			for(DownloadInfo info : list) {
				if(resourceNo != null) {
					if(info.ringName != null) {
						if(resourceNo.equals(info.ringName)) {
							toStart = info;
							break;
						}
					}
				}
				// The break skips this increment, so only earlier records are counted; a match at
				// the third record gives the title "2".
				i++; 
			}
			// the title carries the position of the record in the list
			if(toStart != null) {
				toStart.title = String.valueOf(i);
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return toStart;
	}
	public static int[] getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	public static AppUtil instance(Context context) {
		AppUtil.mContext = context;
		if (mAppUtil == null)
			mAppUtil = new AppUtil();
		return mAppUtil;
	}
	
	static  TimerChangerListner mTimerChangerListner;
	
	private static void setTimerChangeListener(TimerChangerListner listner) {
		mTimerChangerListner = listner;
	}
	
	/**
	 * After delay ms, and then every period ms, each tick calls the listener's onTimerChanger on
	 * the timer's own background thread.
	 */
	public static void startTimer(TimerChangerListner listner,long delay,long period) {
		setTimerChangeListener(listner);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				mTimerChangerListner.onTimerChanger();
			}
		};
		mTimer.schedule(mTimerTask,delay,period);
	}
	

	private AppUtil() {

	}

	/**
	 * Each value splits into fields in this order: url, state, ring name, progress, base name,
	 * file name, end time, start time, a retry flag and an optional url. The first entry whose
	 * ring name equals resourceNo is recorded on the application. It is returned only if its file
	 * exists, and otherwise the method returns null.
	 */
	public DownloadInfo checkResourceNoIsExist(String resourceNo) {
		SharedPreferences share = mContext.getSharedPreferences("download_record.prefrence", Context.MODE_PRIVATE);
		boolean isExist = false;
		DownloadInfo downloadInfo = null;
		Map<String,Object> mMap = (Map<String, Object>) share.getAll();
		Iterator iterator = mMap.keySet().iterator();
		while(iterator.hasNext()) {
			String key = (String) iterator.next();
			String value = mMap.get(key).toString();
			// Fields 0 through 8 are read without length checks, so each stored value must split
			// into at least nine parts.
			String[] values = value.split("#@#@#@#@#");
			downloadInfo = new DownloadInfo(null);
			if(values[0] !=null && !values[0].equals("") ) {
				downloadInfo.ringUrl = values[0];
			}
			if(values[1] !=null && !values[1].equals("") ) {
				downloadInfo.state = values[1];
				// saveDir is set only when a state is stored, and filePath below is built from it.
				downloadInfo.saveDir = StoragePaths.mp3Dir22k;
			}
			if(values[2] !=null && !values[2].equals("") ) {
				downloadInfo.ringName = values[2];
			}
			if(values[3] !=null && !values[3].equals("") ) {
				downloadInfo.progress = Double.parseDouble(values[3]);
			}
			downloadInfo.filePath = downloadInfo.saveDir + values[5];
			if(values[8].equals("true")) {
				downloadInfo.retryCount = 4;
			}else {
				downloadInfo.retryCount = 2;
			}
			downloadInfo.fileName = values[5];
			downloadInfo.dataFileName = downloadInfo.fileName + ".ihoudata";
			
			downloadInfo.baseName = values[4];
			if(values.length >9 ) {
				downloadInfo.url = values[9];
			}
			// Unparsable times are ignored, leaving those fields as constructed.
			try {
				if(values[6] !=null && !values[6].equals("") ) {
					downloadInfo.endTime = Long.parseLong(values[6]);
				}
				if(values[7] !=null && !values[7].equals("") ) {
					downloadInfo.startTime = Long.parseLong(values[7]);
				}
			} catch (Exception e) {
			}
			if(resourceNo.equals(downloadInfo.ringName)) {
				ChallengeApplication application = (ChallengeApplication) mContext.getApplicationContext();
				application.mResourceNo = downloadInfo.ringName;
				File aFile = new File(downloadInfo.filePath);
				if(aFile.exists()) {
					isExist = true;
				}
				break;
			}
		}
		// This also covers the no-match case, where downloadInfo still holds the last parsed
		// entry.
		if(!isExist) {
			downloadInfo = null;
		}
		return downloadInfo;
	}
	public int[] getScreenSize() {
		return getScreenSize((Activity) mContext);
	}
 
	/**
	 * Creates one token for each sequence number from 0 to the last pitch's nSeqNum, so the input
	 * must be in ascending nSeqNum order. Each pitch fills its slot with times converted from
	 * seconds to milliseconds and its average pitch truncated to short. For example, a last
	 * nSeqNum of 4 gives five tokens, and an fBegTime of 1.25 gives a beginTime of 1250. Null or
	 * empty input gives an empty list.
	 */
	public  List transformToTonePitchList(List list) {
		List list2 = new ArrayList();
		if(list == null || list.size() == 0) {
			return list2;
		}
		short max = ((TonePitch) list.get(list.size()-1)).nSeqNum;
		for(int i = 0;i<=max;i++) {
			list2.add(new AiSingInputToken());
		}
		for(int i = 0 ;i<list.size();i++) {
			TonePitch pitch = (TonePitch) list.get(i);
			// Pitches whose sequence number is beyond the result size are dropped, leaving that
			// token at its defaults.
			if(pitch.nSeqNum < list2.size()) {
				AiSingInputToken token = (AiSingInputToken) list2.get(pitch.nSeqNum);
				token.beginTime = (long) (pitch.fBegTime * 1000f);
				token.endTime = (long) (pitch.fEndTime * 1000f);
				token.index = pitch.nSeqNum;
				token.pitch = (short) pitch.fAvgPitch;
				list2.set(pitch.nSeqNum, token);
			}
		}
		return list2;
	}

	/**
	 * Only onTimerChanger is invoked by this class.
	 */
	public interface TimerChangerListner {
		public void onTimerChanger();
		public void onTimerStop(); 
		public void onTimerCancel();
	}

}
