/*
 * Keeps a locally downloaded resource database in step with the server. update() sends a query
 * when no check date is saved or the last one is over two days old. The response arrives in
 * completeRequest, and checkDbUpdate compares the server's update time with the local database
 * creation time. When the local copy is older, the stale files are deleted and the zip is
 * downloaded on a new thread. onDownloadCompleted then unzips and validates it and stages a record
 * of its time, and updateLocal copies it into SongDatabase. mQueryDbUpdateEntity carries the
 * server answer from the query step to the download and unzip steps.
 */
package com.iflytek.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.util.Log;

import cn.weldabex.ui.findsong.activity.SearchSongsActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.service.DownloadHttpRequest;
import com.iflytek.download.service.DownloadRequestListener;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.QueryDbUpdateEntity;
import com.iflytek.http.request.json.QueryDbUpdateParser;
import com.iflytek.http.request.xml.QueryDbUpdateRequest;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.control.SongDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Passes itself as the listener to both the query request and the download task, so it receives
 * both callbacks.
 */
public class DbUpdateHelper implements DownloadRequestListener, HttpRequestListener {
	// 资源库数据库跟新时间Key
	private static final String CONFIG_KEY_RESOURCE_DB_UPDATE_TIME = "resourcedbupdatetime";
	// 资源库数据库保存路径
	private static final String DB_SAVE_PATH = AppDirectories.DB_DIR;

	private static final String RESOURCE_DB_ZIP_PATH = DB_SAVE_PATH + "resource.zip";
	// 资源库数据库保存路径
	private static final String RESOURCE_DB_PATH = DB_SAVE_PATH + "resource.db";
	// 资源库跟新记录保存路径
	private static final String UPDATE_CONFIG_PATH = DB_SAVE_PATH + "update.cfg";
	// 第一次启动DB升级保存时间为上次2内检测DB升级。超过2天为过期请求
	private static final long QUERY_UPDATE_TIME_OUT = 86400000 * 2;// 2天
	// 资源库数据库更新服务器端id
	private static final String SONG_DB_ID = "0x101";
	private static DbUpdateHelper mInstance;
	/**
	 * Set only when the server reports a newer database; the download URL and update time read
	 * later come from here.
	 */
	private QueryDbUpdateEntity mQueryDbUpdateEntity;
	/**
	 * Used only by updateLocal to reach SongDatabase, so setBackUpContext must run before a swap.
	 */
	private Context mBackUpContext = null;

	private void checkDbUpdate(QueryDbUpdateEntity entity) {
		// 查询本机时间
		String dbUpdateTime = RunConfig.getInstance((Context) null).getResourceDbCreateTime();

		// 比较是否需要更新DB
		int beallocalIsNew = compareDateString(dbUpdateTime, entity.updateTime);
		// A negative result means the local time is earlier or unparseable, so a blank local
		// creation time always triggers a download.
		boolean needUpdateDb = beallocalIsNew < 0;
		if (needUpdateDb) {
			mQueryDbUpdateEntity = entity;
			startDownloadTask();
		} else {
			// 存检测更新时间
			saveCheckDbUpdateTime();
		}
	}

	/**
	 * Returns the sign of Date.compareTo for two "yyyy-MM-dd-HH-mm-ss" strings. If the first fails
	 * to parse, including null or blank, it returns -1. If only the second fails, it returns 1, so
	 * a bad server time never counts as newer.
	 */
	private int compareDateString(String firstDateStr, String secondDateStr) {

		int ret = 0;
		Date firstDate = null;
		Date secondDate = null;

		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

		try {
			firstDate = formater.parse(firstDateStr);
			secondDate = formater.parse(secondDateStr);

			return firstDate.compareTo(secondDate);

		} catch (Exception ex) {
			if (firstDate == null) {
				return -1;
			}
			if (firstDate != null && secondDate == null) {
				return 1;
			}

		}
		return ret;
	}

	private void deleteFile(String path) {
		File file = new File(path);
		file.delete();
	}

	/**
	 * Creates the single instance on the first call and returns that same instance afterwards.
	 */
	public static DbUpdateHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DbUpdateHelper();
		}
		return mInstance;
	}

	/**
	 * Only the day is stored, so isTimeout later measures the gap from midnight of the saved date.
	 */
	private String getNowTimeString() {

		java.util.Calendar cal = java.util.Calendar.getInstance();

		java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");

		String strDate = df.format(cal.getTime());

		return strDate;
	}

	private long getTimeInterval(Date fristDateTime, Date nowDateTime) {

		return fristDateTime.getTime() - nowDateTime.getTime();
	}

	/**
	 * Counts a database as usable only if it opens and both the song and singer tables hold more
	 * than 500 rows. For example, 600 songs and 400 singers gives false, and any exception,
	 * corruption included, also gives false.
	 */
	private boolean isDataBaseAvailable(String path) {
		boolean isDbAvailable = false;
		SQLiteDatabase sdb = null;
		Cursor sct = null; // 歌曲表
		Cursor cct = null; // 歌手表
		int sc = 0, cc = 0;
		try {
			sdb = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);

			// 歌曲表和歌手表检测
			sct = sdb.rawQuery("select * from SingResourceClient", null);
			sc = sct.getCount();

			cct = sdb.rawQuery("select * from SingerClient", null);
			cc = cct.getCount();

			sct.close();
			cct.close();
			sdb.close();

			if (sc > 500 && cc > 500) {
				// 认为db没有问题
				isDbAvailable = true;
			}

		} catch (SQLiteDatabaseCorruptException e) {

		} catch (Exception e) {

		}
		return isDbAvailable;
	}

	/**
	 * Returns true when the saved check date lies more than 172,800,000 ms from now in either
	 * direction. For example, a date saved three days ago is past the limit. An unparseable string
	 * also returns true, so a query is made.
	 */
	private boolean isTimeout(String timeStr) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date fristDateTime = format.parse(timeStr);
			Date nowDateTime = new Date();
			long timeGap = getTimeInterval(nowDateTime, fristDateTime);

			return Math.abs(timeGap) > QUERY_UPDATE_TIME_OUT;

		} catch (ParseException e) {
		}
		return true;
	}

	private void requestDbUpdate() {
		QueryDbUpdateRequest request = new QueryDbUpdateRequest();
		// Because this object is the listener, the server reply comes back in completeRequest.
		RequestFactory.startRequest(request, ApiUrls.getResDbFileUrl(), true, true, this);
	}

	/**
	 * 保存检测DB升级的时间
	 */
	private void saveCheckDbUpdateTime() {
		String nowTime = getNowTimeString();
		RunConfig.getInstance((Context) null).setCheckDbUpdateTime(nowTime);
	}

	/**
	 * The zip lands in the database directory, and completion returns through onDownloadCompleted.
	 */
	private void startDownloadResourceDb() {
		DownloadInfo downloadInfo = new DownloadInfo(mQueryDbUpdateEntity.downloadUrl,
				RESOURCE_DB_ZIP_PATH);
		downloadInfo.saveDir = DB_SAVE_PATH;
		downloadInfo.fileName = "resource.zip";
		downloadInfo.resourceId = SONG_DB_ID;

		DownloadHttpRequest downloadTask = new DownloadHttpRequest(downloadInfo);
		downloadTask.setListener(this);
		Thread t = new Thread(downloadTask);
		t.start();
	}

	/**
	 * Clearing the old zip, extracted database and update record first keeps leftovers from an
	 * earlier download from being taken for the new one.
	 */
	private void startDownloadTask() {

		deleteFile(RESOURCE_DB_ZIP_PATH);
		deleteFile(RESOURCE_DB_PATH);
		deleteFile(UPDATE_CONFIG_PATH);

		startDownloadResourceDb();
	}

	private void updateDbFile() {

		PropertyHelper ph = new PropertyHelper();
		ph.clear();

		boolean hasUnZipFile = ZipUtil.unzipFile(RESOURCE_DB_ZIP_PATH,
				RESOURCE_DB_PATH);

		// updateLocal later reads this timestamp from UPDATE_CONFIG_PATH to decide whether to swap
		// databases.
		ph.putStringProperty(CONFIG_KEY_RESOURCE_DB_UPDATE_TIME,
				mQueryDbUpdateEntity.updateTime);
		// The check date is saved only after a successful unzip, so a failed unzip keeps the old
		// date and lets the next update() query again sooner.
		if (hasUnZipFile) {
			// 解压成功，更新检测DB时间。
			saveCheckDbUpdateTime();

			// 检查dB是否有效
			if (isDataBaseAvailable(RESOURCE_DB_PATH)) {
				ph.setSavePath(UPDATE_CONFIG_PATH);
				// The record is written only for a database that passed validation; without it,
				// updateLocal does nothing.
				ph.save();
				// 当前界面不是搜歌界面时才更新本地数据库
				if (!(ChallengeApplication.getActivityEntry() instanceof SearchSongsActivity)) {
					// While the search-songs screen is the active entry, the swap is skipped but
					// the staged files and record stay, so a later updateLocal call can still
					// apply them.
					updateLocal();
				}
			} else {
				deleteFile(RESOURCE_DB_ZIP_PATH);
				deleteFile(RESOURCE_DB_PATH);
				deleteFile(UPDATE_CONFIG_PATH);
				ph.clear();
			}

		} else {
			ph.clear();
		}
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {

	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream output) {
		// 请求成功发送请求
		Log.v("sstang",output.toString());

		QueryDbUpdateParser parser = new QueryDbUpdateParser(output.toString());

		QueryDbUpdateEntity entity = parser.result;
		// 正常返回
		if (entity.mReturnCode.equalsIgnoreCase("0000")) {
			// Only return code "0000" goes on; any other code saves no check date, so the next
			// update() queries again.
			checkDbUpdate(entity);
		}
	}

	@Override
	public void onDownloadCompleted(DownloadHttpRequest task, String methodTxpe,
			DownloadInfo downloadInfo) {
		updateDbFile();
	}

	/**
	 * Download errors and progress are ignored here; a partial zip is deleted by the next
	 * startDownloadTask.
	 */
	@Override
	public void onDownloadError(DownloadHttpRequest task, String errorInfo,
			DownloadInfo downloadInfo) {
	}

	@Override
	public void onDownloading(DownloadHttpRequest task,
			DownloadInfo downloadInfo) {
	}

	@Override
	public void requestError(BaseHttpRequest request, String reason) {

	}

	public void setBackUpContext(Context context) {
		mBackUpContext = context;
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String hintTxt) {

	}

	/**
	 * 检查是否需要升级数据库
	 */
	public void update() {


		// 查询上一次检测DB更新时间
		String nowTime = RunConfig.getInstance((Context) null).getCheckDbUpdateTime();
		// Query when no check was ever saved, or when isTimeout reports the saved date as expired.
		boolean needQuery = false;
		// 未检查过数据升级
		if (StringUtil.isNullOrWhiteSpace(nowTime)) {
			needQuery = true;
		} else {
			// 首次启动或查询过期
			needQuery = isTimeout(nowTime);
		}
		if (needQuery) {
			requestDbUpdate();
		}
	}

	/**
	 * 更新本地DB
	 */
	public void updateLocal() {
		// The swap needs both timestamps to be non-blank and the staged time to be strictly newer.
		// The extracted database must also exist and pass validation, and SongDatabase must copy
		// it. A blank local creation time therefore blocks the swap.
		PropertyHelper ph = new PropertyHelper();
		ph.setSavePath(UPDATE_CONFIG_PATH);
		ph.load();
		// 新数据时间戳
		String newUpdateTime = ph
				.getStringProperty(CONFIG_KEY_RESOURCE_DB_UPDATE_TIME);

		// 当前数据时间撮
		String beallocalCreateTime = RunConfig.getInstance((Context) null).getResourceDbCreateTime();
		if (StringUtil.isNullOrWhiteSpace(newUpdateTime) == false
				&& StringUtil.isNullOrWhiteSpace(beallocalCreateTime) == false) {

			int newDbIsNewer = compareDateString(newUpdateTime,
					beallocalCreateTime);

			if (newDbIsNewer > 0) {
				// 假如下载更新数据文件存在
				boolean hasUnZipFile = (new File(RESOURCE_DB_PATH)).exists();

				if (hasUnZipFile) {
					boolean hasDbAbailable = isDataBaseAvailable(RESOURCE_DB_PATH);

					// 更换数据库
					//保存最近升级的时间
					if (hasDbAbailable
							&& SongDatabase.getInstance(mBackUpContext)
									.copyDatabase(RESOURCE_DB_PATH,
											"resource")) {

						// Once the new creation time is stored, checkDbUpdate treats this version
						// as current and stops downloading it again.
						RunConfig.getInstance((Context) null).setResourceDbCreateTime(
								newUpdateTime);
						// 完更新的数据清楚掉。
						deleteFile(RESOURCE_DB_ZIP_PATH);
						deleteFile(RESOURCE_DB_PATH);
						deleteFile(UPDATE_CONFIG_PATH);
					}
				}
			}
		}
	}
}
