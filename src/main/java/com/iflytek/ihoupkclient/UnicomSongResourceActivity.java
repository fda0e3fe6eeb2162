/*
 * A song-selection list screen: it pages song records from a server request, marks each with its
 * download state, and lets the user start, pause or resume downloads. onCreate reads the download
 * service's item list and subscribes to it, builds the list and adapter, then fires the first page
 * request from the intent's program number. Server replies flow through completeRequest into
 * handlerGetSongResourceRequest, which appends to mSongResourceArray, the list the adapter also
 * shows. Download-service callbacks then find rows by matching the record's message against the
 * item's ringName and refresh single rows through the adapter.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;

import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.OnCancelProgressListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.download.service.DownloadItemListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.CategoryGroup;
import com.iflytek.http.request.xml.ProgramResourceRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SongResourceParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.request.ChallengeListener;
import com.iflytek.ihou.live.request.LyricsRequest;
import com.iflytek.ihou.live.request.OpenSessionRequest;
import com.iflytek.ihou.live.request.SongActionListener;
import com.iflytek.ihoupkclient.adapter.SongResourceAdapter;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.AppUtil;
import com.iflytek.util.DesManager;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class UnicomSongResourceActivity extends BaseActivity implements View.OnClickListener,
		OnCancelProgressListener, DownloadItemListener, HttpRequestListener, CommonRequestListener, SongActionListener, ChallengeListener {
	/**
	 * Endless list; its load-more callback is mGetMoreNoticeListener, and its footer is removed
	 * once all records are loaded.
	 */
	MoreListView mSongResourceLv;
	String mProgramNo;
	String mActivityNo;
	private Handler mHandler; // 消息接收hanlder
	/**
	 * Holds DownloadRecord entries; the adapter is given this same list, so appending here and
	 * notifying the adapter shows new rows.
	 */
	private List mSongResourceArray;
	/**
	 * Taken from the download service in setSongResource; stays null if that service did not exist
	 * then.
	 */
	private List mDownloadItemList; // 下载Item List
	/**
	 * True only between onResume and onPause, so the loading dialog is shown or removed only while
	 * the screen is visible.
	 */
	private boolean mIsDialogShow;
	private OpenSessionRequest mRequestSES;
	private LyricsRequest mRequestEvalLyrics; // 获取歌词请求
	private SongResourceAdapter mSongRecourceAdapter; // 组装歌曲列表
	/**
	 * Page number sent with each list request; starts at 1 and is stepped back on a request error.
	 */
	int mIndex = 1;
	boolean mIsDataLoadOver = false;
	boolean mIsDataRequesting = false;
	/**
	 * Used as the message code posted to mHandler after a download tap, not as a time; the delay
	 * itself is 300 ms.
	 */
	static final int BUTTON_CLICK_DELAY = 38183; // 按钮延迟
	
	private LoadMoreCallback mGetMoreNoticeListener = new UnicomSongResourceLoadMoreListener(this);

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the application init flag is not set, the process is killed instead of building the
		// screen.
		if (!App.mInitAppTag) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.song_resource_list);

			// The order matters: the download list must be read before any reply is handled, and
			// the list and adapter must exist before getIntentData starts the first request.
			setSongResource(); // 下载相关
			initView(); // 初始化视图
			initTitle(); // 初始话title
			getIntentData(); // 获取传递过来的数据
			createHandler(); // 创建消息接收hanler
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 creates a new LoadingDialog; any other id returns whatever mWaitingProgressBar
		// already holds. removeDialog(0) discards it, so the next showDialog(0) builds a fresh
		// one.
		switch (id) {
		case 0:
			mWaitingProgressBar = new LoadingDialog(this);
			mWaitingProgressBar.setCancelListener(this);
			break;
		}
		return mWaitingProgressBar;
	}
	
	/**
	 * 获取传递过来的数据
	 */
	private void getIntentData() {
		mProgramNo = getIntent().getStringExtra(IntentKeys.activityProgramNo);
		mActivityNo = getIntent().getStringExtra(IntentKeys.activityNo);
		// Runs from onCreate before onResume, so mIsDialogShow is still false and the first page
		// loads without a dialog.
		requestSongResourceInfo(mProgramNo, String.valueOf(mIndex));
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		setTitleLabel("选择歌曲");
		setLButton("活动",
				R.drawable.title_bar_back_selector);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mSongResourceLv = (MoreListView) findViewById(R.id.list_view);
		mSongResourceLv.setLoadMoreListener(mGetMoreNoticeListener);
		ListViewUtil.setOverscrollFooter(mSongResourceLv, getResources()
				.getDrawable(R.drawable.over_scroll_delete));
		int[] size = AppUtil.getScreenSize(this);
		if(size[0] <= 320){
			mSongResourceLv.setDividerHeight(3);
		}

		mSongResourceArray = new ArrayList();
		mSongRecourceAdapter = new SongResourceAdapter(this, mSongResourceArray,
				this, mSongResourceLv);
		mSongRecourceAdapter.setDownloadClickListen(this);
		mSongResourceLv.setAdapter(mSongRecourceAdapter);
	}

	private void request(String productId, String showType){
		// Asks for lyrics for one product; its results come back through the CommonRequestListener
		// and SongActionListener methods of this activity.
		mRequestEvalLyrics = new LyricsRequest(this, showType, productId, this);
		mRequestEvalLyrics.setListener(this);
		mRequestEvalLyrics.requestLyrics();
	}
	
	/**
	 * 歌曲资源获取,获取频道信息
	 */
	final synchronized void requestSongResourceInfo(String columnID, String index) {
		// Synchronized, so two callers cannot build requests at once. The column id is wrapped in
		// XML together with the current time and a 32-character hex nonce (a UUID without
		// hyphens), and the XML is DES-encrypted into a string. The same time and nonce are then
		// appended to the page URL, and the body comes from DesManager's encrypted stream.
		if(mIsDialogShow){
			showDialog(0);
		}
		ProgramResourceRequest v = new ProgramResourceRequest(columnID, "1");
		long time = App.getCurrentTimeMills();
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream byteArrayOutputStream = v.toXml(time, nonce);
		String programString = DesManager.DesManagerApp().desEncrypt(
				byteArrayOutputStream.toByteArray());
		try {
			// The stream is already consumed by toByteArray; a failed close is only logged.
			byteArrayOutputStream.close();
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
		String URL = ApiUrls.getSongProgramPageListUrl(
				programString, index)
				+ "&timestamp=" + time + "&nonce=" + nonce;
		PostRequest postRequset = new PostRequest(
				URL, DesManager.DesManagerApp()
						.getEncryptByteArrayOutputStream(), false);
		postRequset.setListener(this);
		postRequset.startRequest();
	}
	
	@Override
	public void startHttpRequest(BaseHttpRequest httpRequest, String URL) {
		mIsDataRequesting = true;
	}
	
	@Override
	public void completeRequest(BaseHttpRequest httpRequest,
			ByteArrayOutputStream outputStream) {
		MusicLog.printLog("jdoe2", outputStream.toString());
		mIsDataRequesting = true;
		removeDialog(0);
		// The parsed group reuses fields: name carries the status code and id carries the total
		// record count used in handlerGetSongResourceRequest.
		SongResourceParser previewStreamPar = new SongResourceParser(
				outputStream);
		CategoryGroup cate = previewStreamPar.getResource();
		if (cate.name != null) {
			if (cate.name.equals("0000")) {// 获取数据成功
				handlerGetSongResourceRequest(cate); // 处理请求返回数据
			}
		}
	
		mIsDataRequesting = false;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest httpRequest) {
		mIsDataRequesting = true;
	}

	@Override
	public void requestError(BaseHttpRequest httpRequest, String msg) {
		if(mIsDialogShow){
			removeDialog(0);
		}
		// Steps the page number back by one, but never below 1.
		if(mIndex >1){
			mIndex--;
		}
		ToastHelper.showResourceToast(this, R.string.net_error);
		mIsDataRequesting = false;	
	}
	

	/**
	 * 创建消息处理hanlder
	 */
	private void createHandler() {
		mHandler = new UnicomSongResourceHandler(this);
	}

	@Override
	public void lookSongDetailClick(int position) {
		
	}
	
	
	/**
	 * 添加按钮相关下载功能
	 */
	@SuppressWarnings("unchecked")
	private void setSongResource() {
		// With no download service, nothing is subscribed and mDownloadItemList stays null.
		if (ChallengeApplication.mDownloadItemService != null) {
			mDownloadItemList = ChallengeApplication.mDownloadItemService
					.getItems();
			ChallengeApplication.mDownloadItemService.addListener(this);
		}
	}
	
	
	public void onCancelProgressBar(LoadingDialog loadingDialog) {
		// Cancels whichever requests exist; either may still be null.
		if (mRequestEvalLyrics != null) {
			mRequestEvalLyrics.cancelRequest();
		}
		if(mRequestSES != null){
			mRequestSES.cancelRequest();
		}
	}
	
	@Override
	public void onDownloadError(List downloadItemList, String message,
			DownloadInfo downloadInfo) {
		ToastHelper.showTextToast(getApplicationContext(), message);

		for (int i = 0; i < this.mSongResourceArray.size(); i++) {
			DownloadRecord record = (DownloadRecord) this.mSongResourceArray
					.get(i);
			// Copies the service's retryCount into the row's status so the row redraws with the
			// failed item's state.
			if (record.message.equalsIgnoreCase(downloadInfo.ringName)) {
				record.status = downloadInfo.retryCount;
				updatePositionListView(i);
				break;
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
		mIsDialogShow = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		FlowerCollector.onResume(this);
		mIsDialogShow = true;
	}

	@Override
	protected void onDestroy() {
		if (ChallengeApplication.mDownloadItemService != null) {
			ChallengeApplication.mDownloadItemService.removeListener(this);
		}
		super.onDestroy();
	}

	public void onDownloadItemDeleteSuccess(List downloadItemList,
			DownloadInfo downloadInfo) {
	}

	/**
	 * 下载项已存在的回调
	 * 
	 * @param downloadInfo
	 */
	@Override
	public void onDownloadItemExist(DownloadInfo downloadInfo) {
		
		MusicLog.printLog("jdoe2", "onDownloadItemExist");
		for (int i = 0; i < this.mSongResourceArray.size(); i++) {
			DownloadRecord record = (DownloadRecord) this.mSongResourceArray
					.get(i);
			if (record.message.equalsIgnoreCase(downloadInfo.ringName)) {
				// Status 4 is the value onDownloadCompleted sets, so a completed row keeps its
				// state. The service is asked to resume the item whether or not a row matched.
				if (record.status != 4) {
					MusicLog.printLog("jdoe2", "download Exist");
					record.status = downloadInfo.retryCount;
					this.updatePositionListView(i);
				}
				break;
			}
		}
		ChallengeApplication.mDownloadItemService.resumeItem(downloadInfo);
	}

	/**
	 * 歌曲下载完成的回调
	 */
	@Override
	public void onDownloadCompleted(List downloadItemList, String message,
			DownloadInfo downloadInfo) {
		
		MusicLog.printLog("jdoe2", "onDownloadCompleted");
		for (int i = 0; i < this.mSongResourceArray.size(); i++) {
			DownloadRecord item = (DownloadRecord) this.mSongResourceArray
					.get(i);
			if (item.message.equalsIgnoreCase(downloadInfo.ringName)) {
				item.status = 4;
				item.progress = downloadInfo.progress;
				updatePositionListView(i);
				break;
			}
		}
	}

	public void onDownloadItemIsNotExist(DownloadInfo downloadInfo) {
		
	}

	/**
	 * 歌曲下载暂停
	 */
	@Override
	public void onDownloadItemPause(List downloadItemList,
			DownloadInfo downloadInfo) {
	}

	public void onDownloadItemResume(List downloadItemList,
			DownloadInfo downloadInfo) {
	}

	/**
	 * 歌曲在下载队列中
	 */
	@Override
	public void onDownloadItemWaiting(List downloadItemList,
			DownloadInfo downloadInfo) {
		
		MusicLog.printLog("jdoe2", "onDownloadItemWaiting");
		for (int i = 0; i < this.mSongResourceArray.size(); i++) {
			DownloadRecord record = (DownloadRecord) this.mSongResourceArray
					.get(i);
			if (record.message.equalsIgnoreCase(downloadInfo.ringName)) {
				// A row already at status 4 is left alone; otherwise it is shown with status 1.
				if (record.status != 4) {
					MusicLog.printLog("jdoe2", "download Exist");
					record.status =  1;
					this.updatePositionListView(i);
				}
				break;
			}
		}
	}
	
	/**
	 * 处理歌曲资源数据
	 * @param cate
	 */
	private void handlerGetSongResourceRequest(CategoryGroup cate){
		// cate.id is parsed as the total count; a non-numeric id throws NumberFormatException.
		// Example: total "25", the first page adds 10 rows, so 25 <= 10 is false and more can
		// load; when the rows reach 25, loading stops and the footer goes.
		if(cate.children.size() > 0){
			// An empty page marks the end and shows the "all loaded" toast.
			if(mIndex == 1){
			}
			mSongResourceArray.addAll(cate.children);
			if(Integer.parseInt(cate.id) <= mSongResourceArray.size()){
				mIsDataLoadOver = true;
				mSongResourceLv.removeFooter();
			}else{
				mIsDataLoadOver = false;
			}
			setSongResourcseState(mSongResourceArray);
		}else{
			mIsDataLoadOver = true;
			mSongResourceLv.removeFooter();
			ToastHelper.showResourceToast(this, R.string.load_all);
		}
	}

	/**
	 * 设置歌曲选择窗的状态
	 * 
	 * @param songInforList
	 */
	private void setSongResourcseState(List songInforList) {
		// Walks every accumulated record, not just the new page, and copies retryCount and
		// progress from the download item whose ringName equals the message. Unlike the callbacks,
		// this match is case-sensitive. A record with no match is reset to status 0. A record with
		// a null message ends the pass early, and then the adapter is not notified.
		for (int i = 0; i < songInforList.size(); i++) {
			DownloadRecord record = (DownloadRecord) songInforList.get(i);
			String message = record.message;
			if(message == null){
				return;
			}
			boolean hasExistItem = false;
			// 如果有下载记录，则进行设置
			for (Iterator iterator = mDownloadItemList.iterator(); iterator
					.hasNext();) {
				DownloadInfo downloadItem = (DownloadInfo) iterator.next();
				if (message.equals(downloadItem.ringName)) {
					record.status = downloadItem.retryCount;
					record.progress = downloadItem.progress;
					hasExistItem = true;
					break;
				}
			}
			if (!hasExistItem) {
				record.status = 0;
			}
		}
		mSongRecourceAdapter.notifyDataSetChanged();
	}
	

	/**
	 * 歌曲下载中的回调
	 */
	@Override
	public void onDownloading(List downloadItemList, DownloadInfo downloadInfo) {
		MusicLog.printLog("jdoe2", "onDownloading");
		List list = downloadItemList;
		for (DownloadInfo downloadItem : (List<DownloadInfo>) list) {
			MusicLog.printLog("jdoe2", downloadItem.baseName + ":"
					+ downloadItem.progress);
			// Only items whose retryCount is 1 update rows; each such item moves its row to status
			// 1 with the latest progress.
			if (downloadItem.retryCount == 1) {
				for (int i = 0; i < this.mSongResourceArray.size(); i++) {
					DownloadRecord item = (DownloadRecord) this.mSongResourceArray
							.get(i);
					if (item.message.equalsIgnoreCase(downloadItem.ringName)) {
						if (item.status != 1) {
							item.status = 1;
						}
						item.progress = downloadItem.progress;
						updatePositionListView(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes one row through the adapter instead of redrawing the whole list.
	 */
	private void updatePositionListView(int position) {
		if (mSongRecourceAdapter != null) {
			mSongRecourceAdapter.updateList(position);
		}
	}
	
	@Override
	public void onStartChallenge(DownloadInfo downloadInfo,
			boolean isTryChallenge) {
		// runOnUiThread runs the runnable at once if already on the UI thread, else posts it
		// there, so the challenge step always touches views from the UI thread.
		this
				.runOnUiThread(new UnicomSongResourceChallengeRunnable(this,
						downloadInfo));
	}

	@Override
	public void onDownloadResource() {
		if(mIsDialogShow){
			removeDialog(0);
		}
	}

	@Override
	public void onRequestCommonStart(CommonRequest httpRequest) {
	}

	public void onRequestCommonCompleted(CommonRequest httpRequest, ReturnStatus returnStatus) {
		if(mIsDialogShow){
			removeDialog(0);
		}
		MusicLog.printLog("bjones", "onRequestCommonCompleted>>mRequestEvalLyrics>>");
	}

	@Override
	public void onRequestCommonError(CommonRequest httpRequest, String message) {
		ToastHelper.showTextToast(this, message);
		if (mIsDialogShow) {
			removeDialog(0);
		}
	}

	@Override
	public void onDownloadSongResource(int position) {
		// Tap throttle: the first tap makes the list unclickable and posts a delayed message to
		// mHandler; taps while it is unclickable are dropped and logged.
		if(!mSongResourceLv.isClickable()){
			MusicLog.printLog("jdoe2", "doclick  false");
			return;	
		}else{
			// 屏蔽按钮点击事件
			mSongResourceLv.setClickable(false);
			mHandler.sendMessageDelayed(mHandler
					.obtainMessage(BUTTON_CLICK_DELAY), 300);
		}
		DownloadRecord record = (DownloadRecord) this.mSongResourceArray.get(position);
		String message = record.message;
		if(message == null){
			return;
		}
		boolean hasExistItem = false;
		// Decision by the service item's retryCount: 4 marks the row 4 and requests lyrics behind
		// the dialog; 1 marks it 2 and pauses the download; any other value marks it 1 and resumes
		// it. Example: an item at 1 tapped once becomes 2 and is paused.
		for (Iterator i = mDownloadItemList.iterator(); i.hasNext();) {
			DownloadInfo downloadItem = (DownloadInfo) i.next();
			if (message.equals(downloadItem.ringName)) {
				hasExistItem = true;
				if (downloadItem.retryCount == 4) {
					record.status = 4;
					showDialog(0);
					request(message, "1");
				} else if (downloadItem.retryCount == 1) {
					record.status = 2;
					updatePositionListView(position);
					ChallengeApplication.mDownloadItemService.pauseItem(downloadItem, true);
				} else {
					record.status = 1;
					updatePositionListView(position);
					ChallengeApplication.mDownloadItemService.resumeItem(downloadItem);
					MusicLog.printLog("asmith", "歌曲地址"+downloadItem.url);
				}
				break;
			}
		}
		// A song with no download item yet goes straight to the lyrics request behind the loading
		// dialog.
		if (!hasExistItem) {
			showDialog(0);
			request(message, "1");
			
		}
	}
}
