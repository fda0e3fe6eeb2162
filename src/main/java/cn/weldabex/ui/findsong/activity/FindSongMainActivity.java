/*
 * Runs a tabbed song-finding screen whose pages and behaviour depend on the "findsong_from_key"
 * launch extra: the hot-song page is always built, and the history, my-songs and works pages are
 * added only when that extra is none of 1, 38183, 2 or 3. Hot songs come from a SharedPreferences
 * cache that is less than an hour old, or else from a network request whose result arrives in
 * onResult as action 301 and is then cached. My songs are fetched page by page through
 * KickHallRequest and answered as action 212, which fillMySongList merges into mySongs. The works
 * page lists local works from MyWorkUploadMgr ahead of a paged server list, mixes the newest
 * unmixed recording, and uploads, shares, exports or turns a work into a ring. An upload runs
 * through UploadTask callbacks (onStartHeader, onTempComplete, onUploadFinish) that share
 * uploadItem, uploadTask, selectedWork and the static selectedIndex and isUploadingWork.
 */
package cn.weldabex.ui.findsong.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.findsong.db.UserSongDbHelper;
import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallPair;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.GotItDialog;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.LostHostDialog;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.findsong.adatper.ChallengeActionListener;
import cn.weldabex.ui.findsong.adatper.ChallengeListAdapter;
import cn.weldabex.ui.findsong.adatper.FindSongAdapter;
import cn.weldabex.ui.findsong.adatper.SongListAdapter;
import cn.weldabex.ui.findsong.adatper.SongListMode;
import cn.weldabex.ui.home.adapter.ViewPagerAdapter;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import cn.weldabex.ui.kickhall.activity.QualifiedToKickHall;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.voicefx.MutilSoundMgr;
import com.iflytek.challenge.control.PlayerSeekListener;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.chang.crack.EmptyHolder;
import com.iflytek.chang.crack.VoiceType;
import com.iflytek.diyring.RingdroidEditActivity;
import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.download.service.DownloadHttpRequest;
import com.iflytek.download.service.DownloadRequestListener;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.http.request.offlineses.xml.ShareInfo;
import com.iflytek.http.request.offlineses.xml.FileUploadRequest;
import com.iflytek.http.request.offlineses.xml.UploadResponse;
import com.iflytek.http.request.offlineses.xml.UploadResponseParser;
import com.iflytek.http.request.xml.CoverRequest;
import com.iflytek.http.request.xml.PagedListRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.ihou.live.FinishBroadcastReceiver;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.PlayOrPauseBroadcastReceiver;
import com.iflytek.ihoupkclient.CustomDialog;
import com.iflytek.ihoupkclient.LeaguerActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.upload.ConvertHelper;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.UploadTask;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.Base64;
import com.iflytek.util.MusicLog;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The activity is its own listener for view clicks, work-row actions from ChallengeListAdapter,
 * downloads, file conversion, upload header building and upload task events, so all those flows
 * report back into the fields below.
 */
public class FindSongMainActivity extends BaseActivity implements View.OnClickListener, ChallengeActionListener, DownloadRequestListener, ConvertHelper.ConvertProgressListener, UploadItemMgr.IBuildUploadDataListener, UploadTask.IUploadTaskListener 
{
	private RelativeLayout titleBar;
	private LinearLayout searchEntry;
	private LinearLayout sortEntry;
	private LinearLayout singerEntry;
	private ListView hotSongList;
	private MoreListView historyList;
	MoreListView mySongList;
	private View workPage;
	MoreListView workList;
	private TextView historyEmptyText;
	private TextView mySongEmptyText;
	private FindSongAdapter hotSongAdapter;
	SongListAdapter historyAdapter;
	private SongListAdapter mySongAdapter;
	ChallengeListAdapter workAdapter;
	Button ringButton;
	Button replaceButton;
	MyWorkUploadMgr workUploadMgr;
	
	TextView workEmptyText;
	List<ChallengeEntity> myWorks;
	private ViewGroup loadingView;
	private PlayerSeekListener recordControl;
	MutilSoundMgr soundMgr;
	private PlayOrPauseBroadcastReceiver playOrPauseReceiver;
	ChallengeEntity selectedWork;
	
	/**
	 * Static, so shared by every instance; cleared when an upload is stopped, fails, finishes or
	 * is refused because another task exists.
	 */
	public static boolean isUploadingWork = false;
	/**
	 * Index into myWorks of the work being uploaded, or -1 for none; onTempComplete writes the
	 * resumable uploaded size into the work at this index.
	 */
	public static int selectedIndex = -1;
	/**
	 * Set to true when startMixing starts a mix; while it is true, loadMyWorks does not start a
	 * second mix.
	 */
	public static boolean isMixing = false;
	/**
	 * Upload description for the selected work, rebuilt by makeUploadItem before each upload;
	 * onStartHeader rewrites its chunk flag for every chunk.
	 */
	UploadItem uploadItem;
	ProgressDialog uploadDialog = null;
	ProgressDialog saveDialog = null;
	DownloadHttpRequest downloadService;
	ProgressDialog downloadDialog = null;
	Handler handler = new Handler();
	
	String  statusText = "";
	private UploadTask uploadTask;
	/**
	 * Server page of works to ask for next; loadMyWorks resets it to 1 and loadMoreWorks requests
	 * whatever it holds.
	 */
	int pageNumber = 1;
	
	MainActivityGroup parentGroup;
	ViewPager viewPager;
	
	boolean pendingReload = false;
	boolean pendingReturn = false;
	
	
	private TextView tabText0;
	private TextView tabText1;
	private TextView tabText2;
	private TextView tabText3;
	/**
	 * tabTexts and tabIcons are parallel arrays whose index i matches pager page i; switchTab
	 * colours the text and shows the icon only at the chosen index.
	 */
	private TextView[] tabTexts = null;
	private View[] tabIcons = null;
	/**
	 * Stays -1 until initViews fills the arrays, so a switchTab call before that runs no loop
	 * iteration.
	 */
	private int tabCount = -1;
	private String backText = "";
	private ImageView closeTipIcon;
	private ImageView tabIcon0;
	private ImageView tabIcon1;
	private ImageView tabIcon2;
	private ImageView tabIcon3;
	private View tipView;
	
	private ImageFetcher imageFetcher = null;
	/**
	 * Set in pairs by the upload starters: a cover upload sets isCoverMode true and isRingUpload
	 * false, a ring upload the reverse.
	 */
	boolean isCoverMode = true;
	boolean isRingUpload = false;
	
	private int tabSwitchIndex = 0;
	
	private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();
	
	/**
	 * Page of my songs last requested; it starts at 0 so the first loadMoreMySongs asks for page
	 * 1, and page 1 is the case where fillMySongList clears the list.
	 */
	int requestPage = 0;
	
	/**
	 * Total number of my songs, -1 until the first successful action 212 result stores it;
	 * onActivityResult resets it before reloading page 1.
	 */
	int totalCount  = -1;
	boolean isLoadingMore = false;	
	
	/**
	 * Copied from the "need_finish" intent extra in restoreTabFromIntent; false when the extra is
	 * absent.
	 */
	public boolean needFinish = false;
	
	/**
	 * Row whose ring upload was started last, set only by onRingtoneClick.
	 */
	int uploadingIndex = -1;
	
	/**
	 * songObserver and historyObserver are registered in onCreate only when the extra is none of
	 * 1, 38183, 2 or 3; they are unregistered in onDestroy.
	 */
	private ContentObserver songObserver = new MainContentObserver(this, new Handler());
	
	private ContentObserver historyObserver = new MediaChangeObserver(this, new Handler());
	
	/**
	 * requestObserver and tabObserver are registered in initViews only on the branch where the
	 * extra is outside 0 to 3 and is not 38183; onDestroy unregisters them.
	 */
	private ContentObserver requestObserver = new ChallengeTabObserver(this, new Handler());
	
	private ContentObserver tabObserver = new ResultTabObserver(this, new Handler());
	
	/**
	 * SongEntity rows built by fillMySongList from the KickhallPair pages; the my-songs adapter
	 * reads this same list.
	 */
	List  mySongs;
	
	LoadMoreCallback mySongMoreListener = new PagedLoadMoreListener(this);
	

	private SharedPreferences prefs = null;
	
	LoadMoreCallback workMoreListener = new GuardedLoadMoreListener(this);
	
	ConvertHelper convertHelper;
	
	PostRequest requestHandle = null;
	ShareInfo offlineRequest = null;
	
	
	private  String lastUrl  = "";
	private String lastFileName = "";
	
	/**
	 * Set by finish so refreshWorkList stops posting list refreshes once the activity is closing.
	 */
	private boolean isFinished = false;
	
	/**
	 * Keeps the text before the first dot, drops colons and turns spaces into hyphens, for use in
	 * file names; for example "12 34:56.7" becomes "12 34:56", then "12 3456", then "12-3456". A
	 * null argument throws NullPointerException.
	 */
	String formatFileName(String date)
	{
		return date.split("\\.")[0].replace(":", "").replace(" ", "-");
	}
	
	
	/**
	 * Shows the progress dialog and sends a CoverRequest for the user and cover to the URL from
	 * getDelCoverUrl; DeleteWorkCallback receives the row position so the reply can be matched to
	 * that row.
	 */
	void requestSongPage(final long userId,final long coverId,final int position)
    {
    	showProgressDialog();
    	CoverRequest request = new CoverRequest(userId,coverId );
    	RequestFactory.startRequest(request, ApiUrls.getDelCoverUrl(), true, true, new DeleteWorkCallback(this,position) );
    }

	/**
	 * Binds the hot page's three entry rows and the hot list; onClick maps each entry row to the
	 * search, sort or singer activity.
	 */
	private void initEntryViews(View rootView) {
		searchEntry = (LinearLayout) rootView.findViewById(R.id.layout_search_entry);
		sortEntry = (LinearLayout) rootView.findViewById(R.id.layout_sort_entry);
		singerEntry = (LinearLayout) rootView.findViewById(R.id.layout_singer_entry);
		hotSongList = (ListView) rootView.findViewById(R.id.list_hot_songs);
		loadingView = (ViewGroup) rootView.findViewById(R.id.list_hot_songs_loading);
		searchEntry.setOnClickListener(this);
		sortEntry.setOnClickListener(this);
		singerEntry.setOnClickListener(this);
	}
	
	
	
	/**
	 * A mix needs both temp files, the recorded one and the played one, in tempCadDataDir; if
	 * either is missing, or the entity is null, only a toast is shown and isMixing is left
	 * unchanged.
	 */
	private void startMixing(ChallengeEntity entity, boolean isLame, boolean isReinstallMediaPlayer, final VoiceType defaultVoiceType, EmptyHolder holder,
			int style)
	{
    	   File file1 = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_RECORD);
    	   File file2 = new File(StoragePaths.tempCadDataDir + MutilSoundMgr.FILE_PLAY);
    	   if (file1.exists() && file2.exists() && entity != null)
    	   {
    		   // Builds an upload item from the entity for the sound manager; the mix result is
    		   // reported to PublishWorkCallback.
    		   UploadItem uploadItem = makeUploadItem(entity);
    		   soundMgr = new MutilSoundMgr(uploadItem);
    		   soundMgr.setBeautifyType(style);
    		   soundMgr.setECrackType(defaultVoiceType);
    		   isMixing = true;
    		   soundMgr.setIMutilSoundListener(new PublishWorkCallback(this));
    		   soundMgr.start();
    	   }else
    	   {
    		   ToastHelper.showTextToast(this, "\u5f55\u97f3\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u5531\u4e00\u904d\u5427");
    	   }
	}
	
	
	/**
	 * An open upload dialog is dismissed first so only one progress dialog is on screen; the
	 * download dialog is built once and reused, then shown at the download's current progress,
	 * truncated to an int.
	 */
	private void showDownloadDialog(DownloadInfo downloadInfo,final boolean isCover)
	{
		if(uploadDialog != null && uploadDialog.isShowing())
		{
			uploadDialog.dismiss();
			uploadDialog = null;
		}
		if(downloadDialog == null)
		{
			 downloadDialog = new ProgressDialog(this);
		     downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		     downloadDialog.setTitle(getString(R.string.download_ring));
		     downloadDialog.setCancelable(false);
		     downloadDialog.setButton(getString(R.string.cancel_download), new ClearDownloadRefClickListener(this));
		     downloadDialog.setButton2(getString(R.string.stop_press), new DownloadStartClickListener(this, downloadInfo, isCover));
		}
		downloadDialog.show();
		downloadDialog.setProgress((int)downloadInfo.progress);
	}
	
	/**
	 * The blocking progress dialog is shown only while the works page is on screen; a background
	 * reload stays silent, and CoverListCallback handles the reply.
	 */
	void requestCreateWork(String userHashId,String page,String pageSize)
	{
        if(workPage.isShown())
        {
	        showProgressDialog();
        }
        PagedListRequest request = new PagedListRequest(userHashId,page,pageSize);
        String url = ApiUrls.getUserWorksCoverListUrl();
        RequestFactory.startRequest(request, url, true, true, new CoverListCallback(this));
	}
	
      /**
       * The dialog is built once and reused until uploadDialog is set back to null, so its button
       * keeps the isConvert value from the call that built it.
       */
      void showUploadDialog(final boolean isConvert)
      {
    	  if(uploadDialog == null)
		  {
	    	  uploadDialog = new ProgressDialog(this);
	    	  uploadDialog.setCancelable(false);
	    	  uploadDialog.setTitle(getString(R.string.handle_work));
	    	  uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    	  uploadDialog.setButton("\u53d6\u6d88\u4e0b\u8f7d", new StopTaskClickListener(this,isConvert));
		  }
	      uploadDialog.show();
      }
      
    
	private void initHistoryViews(View rootView){
		historyList = (MoreListView) rootView.findViewById(R.id.list_song_history);
		historyEmptyText = (TextView) rootView.findViewById(R.id.text_song_history_empty);
	}

	/**
	 * The first song is the banner: it fills the header image and its click handler, and it is
	 * then removed from the list passed in, so the adapter gets only the rest. Callers pass a
	 * non-empty list, because get(0) on an empty list throws.
	 */
	private void setHotSongListAdapter(List songs)
	{
		Logger.d("FindSongMainActivity", "setHotSongListAdapter");
		View headView = LayoutInflater.from(this).inflate(R.layout.find_song_banner_layout, null);
		// The header is added before setAdapter, the order in which ListView accepts header views
		// on older platform versions.
		hotSongList.addHeaderView(headView);
		SongInfo songBanner = (SongInfo) songs.get(0);
		ImageView image =  (ImageView) headView.findViewById(R.id.baner_image);
		image.setOnClickListener(new FindSongMainItemClickListener(this,songBanner));
		imageFetcher.loadBackgroundRoundImage(songBanner.getUrl(),(ImageView)headView.findViewById(R.id.baner_image));
		hotSongAdapter = new FindSongAdapter(this);
		Intent  intent = getIntent();
		int  fromKey = intent.getIntExtra("findsong_from_key", -1);
		// Launches with the 38183 key mark the adapter so that rows behave for that entry point.
		if(fromKey == 38183)
		{
			hotSongAdapter.markFromFindSong();
		}
		songs.remove(0);
		hotSongAdapter.setData(songs,imageFetcher);
		hotSongList.setAdapter(hotSongAdapter);
	}
	
	
	/**
	 * Copies the session id, uploaded size, UUID, time and resource number from the entity, so an
	 * upload of a partly sent work continues from entity.uploadedSize.
	 */
	private UploadItem makeUploadItem(ChallengeEntity entity)
	{
		UploadItem uploadItem = new UploadItem(entity.fileName, AppDirectories.LOCAL_DIR + entity.fileName);
		uploadItem.mSessionId = entity.sessionId;
		uploadItem.mAlreadyUploadSize = entity.uploadedSize;
		uploadItem.mUUID = entity.uuid;
		Log.v("uploadwork", "\u771f\u6b63\u5f97\u5230\u7684uuid = " + uploadItem.mUUID);
		uploadItem.mTime = entity.time;
		uploadItem.mResNo = entity.resourceNo;
		return uploadItem; 
	}
	
	/**
	 * Uses the same list and empty-text ids as the history page, but inside its own inflated page,
	 * and attaches the paging listener that asks for more songs.
	 */
	private void initMySongViews(View rootView) {
		mySongList = (MoreListView) rootView.findViewById(R.id.list_song_history);
		mySongList.setLoadMoreListener(mySongMoreListener);
		mySongEmptyText = (TextView) rootView.findViewById(R.id.text_song_history_empty);
	}
	
	/**
	 * Page 1 replaces the list and later pages append to it. requestPage is the page asked for:
	 * loadMoreMySongs has already raised it.
	 */
	private void fillMySongList(List songs)
	{
		if(mySongs == null)
		{
			mySongs = new ArrayList();
		}
		if(requestPage == 1)
		{
			mySongs.clear();
		}
		SongEntity entity;
		// A null page is treated as empty, so a null first page still clears the list and shows
		// the empty text.
		for(KickhallPair pair : songs != null ? (List<KickhallPair>)songs : new ArrayList<KickhallPair>())
		{
			entity = new SongEntity();
			entity.resourceNo = pair.getResourceNo();
			entity.resourceName = pair.getResourceName();
			entity.logoUrl = pair.getLogoUrl();
			
			entity.kickerId = pair.getKickerId();
			mySongs.add(entity);
		}
		if(mySongs.size() == 0)
    	{
    		mySongList.setVisibility(View.GONE);
    		mySongEmptyText.setText(getString(R.string.my_song_empty));
    		mySongEmptyText.setVisibility(View.VISIBLE);
    	}else
    	{
    		mySongList.setVisibility(View.VISIBLE);
    		mySongEmptyText.setVisibility(View.GONE);
    		// The adapter and its item listener are created on the first non-empty fill only;
    		// later pages swap in the list and notify.
    		if(mySongAdapter == null)
    		{
    			mySongAdapter = new SongListAdapter(this, SongListMode.MY_SONG_LIST);
        		mySongAdapter.setSongs(mySongs);
        		mySongList.setAdapter(mySongAdapter);
        		mySongList.setOnItemClickListener(new FindSongMainPageItemListener(this));
    		}else
    		{
    			mySongAdapter.setSongs(mySongs);
    			mySongAdapter.notifyDataSetChanged();
    		}
    	}
	}
	

	/**
	 * Opens the tab named by the "key_switch_to_tab" extra, or tab 0 when the extra is absent.
	 */
	private void restoreTabFromIntent() {
		if((getIntent() != null))
		{
			this.viewPager.setCurrentItem(getIntent().getIntExtra("key_switch_to_tab",0));
			this.needFinish = getIntent().getBooleanExtra("need_finish", false);
		}
	}
	
	
	/**
	 * Used only for the full set of pages. It starts SeekManager with this activity and registers
	 * playOrPauseReceiver, which onDestroy unregisters under the same four-value check of the
	 * launch extra that decides whether this page exists.
	 */
	private void initWorkViews(View rootView) 
	{
		SeekManager.getInstance().start(this);
		workUploadMgr = MyWorkUploadMgr.getInstance();
		myWorks = new ArrayList();
		recordControl = new PlayerSeekListener();
		workList = (MoreListView) rootView.findViewById(R.id.list_work_uploading);
		workList.setLoadMoreListener(workMoreListener);
		workEmptyText = (TextView) rootView.findViewById(R.id.text_work_empty);
		workList.setOnItemClickListener(new SongItemClickListener(this));
		workAdapter = new ChallengeListAdapter(this);
		workList.setAdapter(workAdapter);
		playOrPauseReceiver = new PlayOrPauseBroadcastReceiver();
	    playOrPauseReceiver.setAdapter(workAdapter);
	    IntentFilter filter = new IntentFilter("cn.weldabex.boradcast.mediaplayer.update");
	    this.registerReceiver(playOrPauseReceiver, filter);
	    workAdapter.setActionListener(this);
	}
	
	/**
	 * The file downloads to SONG_DIR as song name plus formatted time plus ".mp3", but is written
	 * under a ".mp3.ihoudata" name first; onDownloadCompleted renames it to the final path. The
	 * request runs on its own thread.
	 */
	private void downloadWork(ChallengeEntity entity)
	{
		String dateUUID = formatFileName(entity.time);
		DownloadInfo downloadInfo = new DownloadInfo(entity.url,  AppDirectories.SONG_DIR + entity.songName +  dateUUID + ".mp3");
		downloadInfo.saveDir = AppDirectories.SONG_DIR;
		downloadInfo.dataFileName = entity.songName +  dateUUID + ".mp3.ihoudata";
		downloadInfo.ringUrl = entity.resourceId;
		downloadService = new DownloadHttpRequest(downloadInfo);
		downloadService.setListener(this);
		new Thread(downloadService).start();
	}
	

	/**
	 * The back label comes from the "BACK_TXT" extra, with a fixed default. Keys 0 to 3 and 38183
	 * swap the title icon for that back text; any other key, including a missing one (-1),
	 * registers the tab and request observers instead.
	 */
	private void initViews()
	{
		backText = getIntent().getStringExtra("BACK_TXT") != null ? getIntent().getStringExtra("BACK_TXT") : "\u8fd4\u56de";
		if(getIntent().getIntExtra("findsong_from_key", -1) != 0
				&& getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2
				&& getIntent().getIntExtra("findsong_from_key", -1) != 3)
		{
			if(getIntent().getIntExtra("findsong_from_key", -1) == 38183)
			{
				((ImageView) findViewById(2131363076)).setVisibility(View.GONE);
				((TextView) findViewById(2131363077)).setVisibility(View.VISIBLE);
				((TextView) findViewById(2131363077)).setText(backText);
				((Button) findViewById(2131363080)).setVisibility(View.INVISIBLE);
				((TextView) findViewById(2131363077)).setOnClickListener(this);
			}else
			{
				Logger.d("FindSongMainActivity", "initView >>>>> \u6ce8\u518c\u5207\u6362tab\u7684\u76d1\u542c");
				getContentResolver().registerContentObserver(UserSongDbHelper.mySongListUri, true, tabObserver);
				getContentResolver().registerContentObserver(UserSongDbHelper.myWorksListUri, true, requestObserver);
			}
		}else
		{
			((ImageView) findViewById(2131363076)).setVisibility(View.GONE);
			((TextView) findViewById(2131363077)).setVisibility(View.VISIBLE);
			((TextView) findViewById(2131363077)).setText(backText);
			((Button) findViewById(2131363080)).setVisibility(View.INVISIBLE);
			((TextView) findViewById(2131363077)).setOnClickListener(this);
		}
		((TextView) findViewById(2131362523)).setText(2131296591);
		((ImageView) findViewById(2131363083)).setVisibility(View.GONE);
		titleBar = (RelativeLayout) findViewById(R.id.layout_title_bar);
		tabText0 = (TextView) findViewById(2131362267);
		tabText1 = (TextView) findViewById(2131362263);
		tabText2 = (TextView) findViewById(2131362268);
		tabText3 = (TextView) findViewById(2131362269);
		tabTexts = new TextView[]{tabText0, tabText1, tabText2, tabText3};
		tabCount = tabTexts.length;
		tipView = findViewById(2131362274);
		closeTipIcon = (ImageView) findViewById(2131362275);
		closeTipIcon.setOnClickListener(this);
		// The tip bar is shown only for key 2; its close icon hides it again in onClick.
		if(getIntent().getIntExtra("findsong_from_key", -1) == 2)
		{
			tipView.setVisibility(View.VISIBLE);
		}
		tabIcon0 = (ImageView) findViewById(2131362270);
		tabIcon1 = (ImageView) findViewById(2131362271);
		tabIcon2 = (ImageView) findViewById(2131362272);
		tabIcon3 = (ImageView) findViewById(2131362273);
		tabIcons = new View[]{tabIcon0, tabIcon1, tabIcon2, tabIcon3};
		viewPager = (ViewPager) findViewById(2131362276);
		findViewById(2131363076).setOnClickListener(this);
		tabText0.setOnClickListener(this);
		tabText1.setOnClickListener(this);
		tabText2.setOnClickListener(this);
		tabText3.setOnClickListener(this);
	}
	
	/**
	 * Only switching to index 3 has a side effect: the works are reloaded, and only when a user
	 * with a non-empty id is logged in.
	 */
	final void switchTab(int index)
	{
		for(int i = 0; i < tabCount; i++)
		{
			if(i == index)
			{
				tabTexts[i].setTextColor(getResources().getColor(2131165251));
				tabIcons[i].setVisibility(View.VISIBLE);
			}else
			{
				tabTexts[i].setTextColor(getResources().getColor(2131165250));
				tabIcons[i].setVisibility(View.INVISIBLE);
			}
		}
		if(App.getUserInfo() != null && !StringUtil.isNullOrEmpty(App.getUserInfo().userId))
		{
			switch(index)
			{
			case 3:
				loadMyWorks();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The memory cache is set to 10% of the available memory, and images are sized to the display
	 * width.
	 */
	private void initImageFetcher()
	{
		ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(this, "header_image");
		params.setMemCacheSizePercent(this, 0.1F);
		imageFetcher = new ImageFetcher(this, getWindowManager().getDefaultDisplay().getWidth());
		imageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		imageFetcher.addImageCache(params);
	}
	
	/**
	 * The positive button receives whether the work is local and its row, so the listener can
	 * choose between converting and exporting.
	 */
	private void showExportDialog(int position)
	{
		boolean isLocal = ((ChallengeEntity) myWorks.get(position)).isLocal;
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle("\u5bfc\u51fa");
		dialog.setIcon(BitmapFactory.decodeResource(getResources(), 2130838018));
		dialog.setMessage(String.format(getString(2131296349,
				"\u624b\u673a\u5b58\u50a8\u5361\u7684iHouPkClient\u76ee\u5f55\u4e0b\u7684song\u6587\u4ef6\u5939\u4e2d")));
		dialog.setPositiveButton("\u5bfc\u51fa", new ConvertOrExportClickListener(this, isLocal, position));
		dialog.setNegativeButton(2131296600, new NoopDialogClickListener(this));
		dialog.create(0, 0);
		dialog.show();
	}
	
	/**
	 * Pages are added in the order hot, history, my songs, works, so indices 0 to 3 match the tab
	 * clicks in onClick and the works case in switchTab. For keys 1, 38183, 2 and 3 only the hot
	 * page exists, and workPage stays null.
	 */
	private void initPages()
	{
		List pages = new ArrayList();
		View hotPage = LayoutInflater.from(this).inflate(2130903099, null);
		initEntryViews(hotPage);
		pages.add(hotPage);
		if(getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 38183
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2
				&& getIntent().getIntExtra("findsong_from_key", -1) != 3)
		{
			View historyPage = LayoutInflater.from(this).inflate(2130903101, null);
			View mySongPage = LayoutInflater.from(this).inflate(2130903101, null);
			workPage = LayoutInflater.from(this).inflate(2130903104, null);
			initHistoryViews(historyPage);
			initMySongViews(mySongPage);
			initWorkViews(workPage);
			pages.add(historyPage);
			pages.add(mySongPage);
			pages.add(workPage);
		}
		ViewPagerAdapter pageAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	/**
	 * The 38183 entry point reads the lite song list, all others the full user list; an empty or
	 * null result hides the list and shows the empty text.
	 */
	final void loadHistory()
	{
		List history;
		if(getIntent().getIntExtra("findsong_from_key", -1) == 38183)
		{
			history = UserSongDbHelper.getInstance(this).getLiteSongs();
		}else
		{
			history = UserSongDbHelper.getInstance(this).getUserSongs();
		}
		if(history != null && history.size() > 0)
		{
			historyList.setVisibility(View.VISIBLE);
			historyEmptyText.setVisibility(View.GONE);
			if(historyAdapter == null)
			{
				historyAdapter = new SongListAdapter(this, SongListMode.FIND_SONG_HISTORY);
				historyAdapter.setSongs(history);
				historyList.setAdapter(historyAdapter);
				historyList.setOnItemClickListener(new FindSongMainListItemListener(this));
			}else
			{
				historyAdapter.setSongs(history);
				historyAdapter.notifyDataSetChanged();
			}
			historyList.showFooterText(null);
		}else
		{
			historyList.setVisibility(View.GONE);
			historyEmptyText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Local works from the upload manager come first, then page 1 of the server list, in pages of
	 * 10, is requested; CoverListCallback adds it. Selection and the progress panel are reset only
	 * when nothing is playing, so the row being played keeps its state.
	 */
	private void loadMyWorks()
	{
		pageNumber = 1;
		workList.setMoreState(11);
		myWorks.clear();
		List myWorkList = workUploadMgr.getMyWorkList();
		if(myWorkList != null)
		{
			myWorks.addAll(myWorkList);
		}
		if(!SeekManager.getInstance().isPlaying())
		{
			ChallengeListAdapter.progressPanelShown = false;
		}
		if(myWorks != null && myWorks.size() > 0)
		{
			ChallengeEntity firstWork = (ChallengeEntity) myWorks.get(0);
			// the newest recording is mixed before it can be shown as a work; a mix still running
			// is not started again
			if(!firstWork.mixed && !isMixing)
			{
				workAdapter.setHighlightPosition(0);
				startMixing(firstWork, false, false, null, null, 0);
			}
			if(!SeekManager.getInstance().isPlaying())
			{
				ChallengeListAdapter.selectedPosition = 0;
			}
		}else if(!SeekManager.getInstance().isPlaying())
		{
			ChallengeListAdapter.selectedPosition = -1;
		}
		requestCreateWork(App.getLoginUserHashId(), "1", String.valueOf(10));
	}
	
	/**
	 * Asks for page pageNumber, in pages of 10; pageNumber is not advanced here.
	 */
	final void loadMoreWorks()
	{
		requestCreateWork(App.getLoginUserHashId(), String.valueOf(pageNumber), String.valueOf(10));
	}
	
	/**
	 * Replaces any upload dialog with a save dialog fixed at 100%; like the other dialogs it is
	 * created once and reused.
	 */
	final void showSaveDoneDialog()
	{
		if(uploadDialog != null && uploadDialog.isShowing())
		{
			uploadDialog.dismiss();
			uploadDialog = null;
		}
		if(saveDialog == null)
		{
			saveDialog = new ProgressDialog(this);
			saveDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			saveDialog.setCancelable(false);
			saveDialog.setTitle(getString(2131296859));
			saveDialog.setButton(getString(2131296395), new ClearConvertRefClickListener(this));
		}
		saveDialog.show();
		saveDialog.setProgress(100);
	}
	
	/**
	 * A stored time of 0 means nothing is cached. For example, with the cache written at 1000000
	 * ms and now at 4600000 ms, the difference is exactly 3600000, so the cache is used; one
	 * millisecond later the network is asked. The hotSongAdapter check stops a second banner
	 * header from being added.
	 */
	public void loadHotSongs()
	{
		try
		{
			prefs = getSharedPreferences("RequestSongCache", 0);
			long cacheTime = prefs.getLong("TimeLimit", 0L);
			// the cached hot song list is reused for one hour
			if(cacheTime != 0L && System.currentTimeMillis() - cacheTime <= 3600000L)
			{
				byte[] bytes = Base64.decode(prefs.getString("RequestSongCacheObject", null).getBytes());
				ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
				ObjectInputStream objectStream = new ObjectInputStream(byteStream);
				loadingView.setVisibility(View.GONE);
				List songs = (List) objectStream.readObject();
				if(songs != null && songs.size() > 0 && hotSongAdapter == null)
				{
					setHotSongListAdapter(songs);
				}
				MusicLog.printLog("song", "\u672c\u5730\u6709\u6570\u636e\uff0c\u76f4\u63a5\u5237\u65b0");
			}else
			{
				new SongPageManager(this).requestHotPrograms(true);
				if(cacheTime == 0L)
				{
					MusicLog.printLog("song", "\u7531\u4e8e\u672c\u5730\u6ca1\u6709\u6570\u636e\uff0c\u8c03\u7528\u63a5\u53e3");
				}else if(System.currentTimeMillis() - cacheTime > 3600000L)
				{
					MusicLog.printLog("song", "\u7531\u4e8e\u7f13\u5b58\u65f6\u95f4\u8d85\u8fc7\u4e00\u4e2a\u5c0f\u65f6\uff0c\u91cd\u65b0\u8c03\u7528\u63a5\u53e3");
				}
			}
		}catch(Exception e)
		{
			MusicLog.printLog("song", "\u7531\u4e8e\u672c\u5730\u6ca1\u6709\u6570\u636e\uff0c\u8c03\u7528\u63a5\u53e3");
			new SongPageManager(this).requestHotPrograms(true);
		}
	}
	
	/**
	 * Asks for confirmation; only the negative button, bound to the row position, runs the delete.
	 */
	@Override
	public void onItemPrimaryClick(int position)
	{
		MusicLog.printLog("worklog", "onDeleteClick : " + position);
		if(myWorks != null && position < myWorks.size())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(2131296878));
			builder.setTitle(getString(2131296513));
			builder.setPositiveButton(2131296600, new NoopDialogClickListener2(this));
			builder.setNegativeButton(2131296400, new DeleteWorkClickListener(this, position));
			builder.create().show();
		}
	}
	
	/**
	 * A button showing the fixed replace label opens the version confirmation for result code
	 * 38184. Otherwise a work with a URL is shared, a local file that exists is uploaded as a
	 * cover, and a missing file removes the work from both the manager and the list.
	 */
	@Override
	public void onUploadClick(int position, Button button)
	{
		if(myWorks != null && position < myWorks.size())
		{
			replaceButton = button;
			if(replaceButton.getText().toString().equals("\u66ff\u6362"))
			{
				isUploadingWork = false;
				startActivityForResult(new Intent(this, ConfirmVersionAcitivy.class), 38184);
			}else
			{
				selectedIndex = position;
				if(position >= 0 && position < myWorks.size())
				{
					selectedWork = (ChallengeEntity) myWorks.get(position);
					if(selectedWork != null && !StringUtil.isNullOrEmpty(selectedWork.url))
					{
						String content = String.format(getString(2131296906), selectedWork.songName, selectedWork.workId);
						ShareManager.getInstance()
								.shareMusic(this, "http://www.songshare.example", selectedWork.songName, content, App.getUserInfo().avatar, null, selectedWork.workId, selectedWork.url,
								App.getUserInfo().nickName);
					}else if(selectedWork != null && selectedWork.filePath != null)
					{
						if(new File(selectedWork.filePath).exists())
						{
							uploadItem = makeUploadItem(selectedWork);
							// A new upload starts only if no task exists and the work is local;
							// otherwise the upload state is cleared and nothing is sent.
							if(uploadTask == null && selectedWork.isLocal)
							{
								isRingUpload = false;
								isCoverMode = true;
								uploadTask = new UploadTask(uploadItem, this);
								uploadTask.setIUploadTaskListener(this);
								uploadTask.upload(UploadTaskType.UploadCover);
							}else
							{
								isUploadingWork = false;
								selectedIndex = -1;
								uploadTask = null;
							}
						}else
						{
							ToastHelper.showTextToast(this, "\u6587\u4ef6\u4e0d\u5b58\u5728");
							isUploadingWork = false;
							workUploadMgr.deleteMyWorkItem(position);
							myWorks.remove(position);
							workAdapter.setItems(myWorks);
							ChallengeListAdapter.selectedPosition = -1;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Plays the local file for local works and the URL for server works; the row position as a
	 * string is the key SeekManager uses for the player.
	 */
	@Override
	public void onProgressShow(View view, int position)
	{
		if(myWorks != null && position < myWorks.size())
		{
			SeekBar seekBar = (SeekBar) view.findViewById(2131362022);
			Button button = (Button) view.findViewById(2131362298);
			String path;
			if(((ChallengeEntity) myWorks.get(position)).isLocal)
			{
				path = ((ChallengeEntity) myWorks.get(position)).filePath;
			}else
			{
				path = ((ChallengeEntity) myWorks.get(position)).url;
			}
			if(path != null)
			{
				SeekManager.getInstance().setPlayButton(button);
				SeekManager.getInstance().playReplay("" + position, path, seekBar, new WorkPlayListener(this, button, seekBar));
			}
		}
	}
	
	/**
	 * Deletes the ".mp3" copy beside the work; deleteWorkFile below deletes the work file name
	 * itself, without the suffix.
	 */
	public void deleteMp3File(ChallengeEntity entity)
	{
		File file = new File(AppDirectories.LOCAL_DIR + entity.fileName + ".mp3");
		if(file.exists())
		{
			file.delete();
		}
	}
	
	/**
	 * Serialises the whole list, banner included, because this runs before setHotSongListAdapter
	 * removes the first item. If serialisation fails, commit is not reached and the previous cache
	 * and time stay as they were.
	 */
	public void cacheHotSongs(List songs)
	{
		prefs = getSharedPreferences("RequestSongCache", 0);
		SharedPreferences.Editor editor = prefs.edit();
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			new ObjectOutputStream(byteStream).writeObject(songs);
			editor.putString("RequestSongCacheObject", new String(Base64.encode(byteStream.toByteArray())));
			editor.putLong("TimeLimit", System.currentTimeMillis());
			editor.commit();
		}catch(Exception e)
		{
			MusicLog.printLog("cachelog", e.toString());
		}
	}
	
	/**
	 * Posts the refresh to the UI thread, so upload callbacks can call it; after finish, nothing
	 * is posted.
	 */
	public void refreshWorkList()
	{
		if(!isFinished)
		{
			runOnUiThread(new FindSongUpdateTask(this));
		}
	}
	
	@Override
	public void onItemSelected(int position)
	{
		if(SeekManager.getInstance().isPlaying())
		{
			SeekManager.getInstance().stop();
		}
	}
	
	/**
	 * A local work is first uploaded in ring mode; if a task already exists, the state is cleared
	 * instead. A server work opens the ring editor with its cover id, resource id, singer and file
	 * URL.
	 */
	@Override
	public void onRingtoneClick(int position, Button button)
	{
		if(position >= 0 && position < myWorks.size())
		{
			if(((ChallengeEntity) myWorks.get(position)).isLocal)
			{
				HashMap<String, String> map = new HashMap<>();
				map.put("uid", App.getLoginUserHashId());
				MobclickAgent.onEvent(this, StringEventUnit.EventID_FindSongMainActivityClickRing, map);
				ringButton = button;
				selectedIndex = position;
				selectedWork = (ChallengeEntity) myWorks.get(position);
				uploadItem = makeUploadItem(selectedWork);
				if(uploadTask != null)
				{
					isUploadingWork = false;
					selectedIndex = -1;
					uploadTask = null;
				}else
				{
					uploadingIndex = position;
					isRingUpload = true;
					isCoverMode = false;
					uploadTask = new UploadTask(uploadItem, this);
					uploadTask.setIUploadTaskListener(this);
					uploadTask.upload(UploadTaskType.UploadCover);
				}
			}else
			{
				ChallengeEntity work = (ChallengeEntity) myWorks.get(position);
				Intent intent = new Intent(this, RingdroidEditActivity.class);
				intent.putExtra(IntentKeys.COVER_ID, work.coverId);
				intent.putExtra(IntentKeys.EXTRA_RESOURCE_ID, work.resourceId);
				intent.putExtra(IntentKeys.EXTRA_SINGER_NAME, work.singerName);
				intent.putExtra("file_uri", work.url);
				intent.putExtra("do_not_order_diy_ring", false);
				startActivity(intent);
				Log.v("colorring", "mp3 url = " + work.url);
			}
		}
	}
	
	public void deleteWorkFile(ChallengeEntity entity)
	{
		File file = new File(AppDirectories.LOCAL_DIR + entity.fileName);
		if(file.exists())
		{
			file.delete();
		}
	}
	
	/**
	 * Called from onCreate and from the my-songs list's paging listener; the reply comes back to
	 * onResult as action 212.
	 */
	public void loadMoreMySongs()
	{
		// The page number is raised before the request.
		new KickHallRequest(this).requestMySongs(false, ++requestPage, "1", App.getLoginUserHashId());
	}
	
	@Override
	public void onPlayToggle(int position)
	{
		SeekManager.getInstance().togglePlayPause();
	}
	
	/**
	 * Non-VIP users are sent to the membership screen. For VIP users, a work already exported
	 * under SONG_DIR with the same song name and formatted time only gets a toast; otherwise the
	 * export dialog opens.
	 */
	@Override
	public void onPreviewClick(int position, Button button)
	{
		if(App.getUserInfo().vip)
		{
			if(myWorks != null && position < myWorks.size())
			{
				String dateName = formatFileName(((ChallengeEntity) myWorks.get(position)).time);
				if(new File(AppDirectories.SONG_DIR + ((ChallengeEntity) myWorks.get(position)).songName + dateName + ".mp3")
						.exists())
				{
					ToastHelper.showTextToast(this,
							"\u4f5c\u54c1\u5df2\u7ecf\u5bfc\u51fa\uff0c\u65e0\u9700\u91cd\u590d");
				}else
				{
					showExportDialog(position);
				}
			}
		}else
		{
			Intent intent = new Intent(this, LeaguerActivity.class);
			intent.putExtra("from_where", 1);
			startActivity(intent);
		}
	}
	
	@Override
	public void onProgressHide(int position)
	{
		SeekManager.getInstance().stop();
	}
	
	/**
	 * isFinished is set after super.finish, and refreshWorkList checks it.
	 */
	@Override
	public void finish()
	{
		super.finish();
		isFinished = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// After version confirmation, kickhall states that already
		// have a host keep the host marker; in any other state it is cleared and the works are
		// reloaded.
		if(requestCode == 38184 && resultCode == RESULT_OK)
		{
			switch(KickhallConfig.getInstance().getKickType())
			{
			case KICKHALL_GRAP_HOSTER_SUCCESSFUL:
			case NOTICE_HOSTER_KICKED:
			case NOTICE_KICK_HOSTER_ING:
				workAdapter.setCurrentUploadId(KickhallConfig.getInstance().getKickHosterId());
				break;
			default:
				workAdapter.clearCurrentUploadId();
				loadMyWorks();
				break;
			}
		}
		// A result of -1, which is RESULT_OK, reloads history and restarts my songs at page 1 with
		// totalCount cleared, so the next 212 reply sets the total again; any other result returns
		// to the first page.
		if(requestCode == 100 && resultCode == -1)
		{
			loadHistory();
			requestPage = 1;
			totalCount = -1;
			new KickHallRequest(this).requestMySongs(false, 1, "1", App.getLoginUserHashId());
		}else if(requestCode == 100 && resultCode != -1)
		{
			viewPager.setCurrentItem(0);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Tab labels move the pager to their page and the title back text finishes the activity. The
	 * entry rows start an activity that gets the same "findsong_from_key", and the transition is
	 * applied by the parent when this activity is hosted in a group.
	 */
	@Override
	public void onClick(View view)
	{
		Intent intent = null;
		switch(view.getId())
		{
		case R.id.layout_search_entry:
			KickhallConfig.getInstance().setKicking(false);
			intent = new Intent(this, SearchSongsActivity.class);
			break;
		case R.id.layout_sort_entry:
			intent = new Intent(this, SortFindSongActivity.class);
			break;
		case R.id.layout_singer_entry:
			intent = new Intent(this, SingerFindSongActivity.class);
			break;
		case 2131362263:
			viewPager.setCurrentItem(1);
			break;
		case 2131362267:
			viewPager.setCurrentItem(0);
			break;
		case 2131362268:
			viewPager.setCurrentItem(2);
			break;
		case 2131362269:
			viewPager.setCurrentItem(3);
			break;
		case 2131362275:
			tipView.setVisibility(View.GONE);
			break;
		case 2131363077:
			finish();
			break;
		default:
			break;
		}
		if(intent != null)
		{
			intent.putExtra("findsong_from_key", getIntent().getIntExtra("findsong_from_key", -1));
			startActivity(intent);
			if(getParent() == null)
			{
				overridePendingTransition(2130968585, 2130968577);
			}else
			{
				getParent().overridePendingTransition(2130968585, 2130968577);
			}
		}
	}
	
	/**
	 * Removes the temp file, renames the converted source to its target, then shows the save
	 * dialog on the UI thread, since this callback can arrive off it.
	 */
	@Override
	public void onComplete(String tempPath, String sourcePath, String targetPath)
	{
		File file = new File(tempPath);
		if(file.exists())
		{
			file.delete();
		}
		new File(sourcePath).renameTo(new File(targetPath));
		runOnUiThread(new SaveDoneDialogRunnable(this));
	}
	
	/**
	 * Order matters: initViews binds viewPager before initPages sets its adapter, and
	 * initImageFetcher runs before loadHotSongs, whose cache path can build the banner with the
	 * fetcher. autoRefreshEnabled is set true so the first onResume skips the works reload.
	 */
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(2130903103);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.selectsong.success");
		registerReceiver(finishReceiver, filter);
		initViews();
		initImageFetcher();
		MainActivityGroup.autoRefreshEnabled = true;
		parentGroup = (MainActivityGroup) getParent();
		if(parentGroup != null)
		{
			parentGroup.setContainerVisible(true);
		}
		initPages();
		// Keys 1, 38183 and 2 select the lite song type and all others the full type; key 3 is
		// full but still gets only the hot page.
		if(getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 38183
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2)
		{
			ChallengeApplication.getContext().setFindSongType(SongMode.FULL_TYPE);
		}else
		{
			ChallengeApplication.getContext().setFindSongType(SongMode.LITE_TYPE);
		}
		if(getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 38183
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2
				&& getIntent().getIntExtra("findsong_from_key", -1) != 3)
		{
			loadHistory();
			// requestPage goes from 0 to 1 here, so the first my-songs reply replaces the list.
			loadMoreMySongs();
			restoreTabFromIntent();
			getContentResolver().registerContentObserver(UserSongDbHelper.songListUri, true, songObserver);
			getContentResolver().registerContentObserver(UserSongDbHelper.songHistoryUri, true, historyObserver);
		}else
		{
			titleBar.setVisibility(View.GONE);
		}
		loadHotSongs();
		ChallengeApplication.getContext().setFindSongFromActivity(getIntent().getIntExtra("findsong_from_key", -1));
	}
	
	/**
	 * Saves the upload manager's works before unregistering the observers and receivers, and
	 * always restores the full song type for later screens.
	 */
	@Override
	protected void onDestroy()
	{
		if(workUploadMgr != null)
		{
			workUploadMgr.save();
		}
		if(getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 38183
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2)
		{
			if(songObserver != null)
			{
				getContentResolver().unregisterContentObserver(songObserver);
			}
			if(historyObserver != null)
			{
				getContentResolver().unregisterContentObserver(historyObserver);
			}
		}
		if(tabObserver != null)
		{
			getContentResolver().unregisterContentObserver(tabObserver);
		}
		if(requestObserver != null)
		{
			getContentResolver().unregisterContentObserver(requestObserver);
		}
		// finishReceiver is unregistered after super.onDestroy. It was registered in onCreate, as a
		// tab of the activity group can be destroyed before it is ever resumed.
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		if(getIntent().getIntExtra("findsong_from_key", -1) != 1
				&& getIntent().getIntExtra("findsong_from_key", -1) != 38183
				&& getIntent().getIntExtra("findsong_from_key", -1) != 2
				&& getIntent().getIntExtra("findsong_from_key", -1) != 3)
		{
			unregisterReceiver(playOrPauseReceiver);
		}
		ChallengeApplication.getContext().setFindSongType(SongMode.FULL_TYPE);
	}
	
	/**
	 * Moves the finished temp data file to the final ".mp3" path that downloadWork chose, then
	 * shows the save dialog.
	 */
	@Override
	public void onDownloadCompleted(DownloadHttpRequest request, String url, DownloadInfo downloadInfo)
	{
		new File(downloadInfo.saveDir + downloadInfo.dataFileName).renameTo(new File(downloadInfo.filePath));
		showSaveDoneDialog();
	}
	
	/**
	 * Reopens the download dialog at the progress reached so far, where the user can cancel or act
	 * through its buttons.
	 */
	@Override
	public void onDownloadError(DownloadHttpRequest request, String error, DownloadInfo downloadInfo)
	{
		showDownloadDialog(downloadInfo, false);
	}
	
	@Override
	public void onDownloading(DownloadHttpRequest request, DownloadInfo downloadInfo)
	{
		uploadDialog.setProgress((int) downloadInfo.progress);
	}
	
	@Override
	public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream stream)
	{
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// handled is true only on the path that finishes the activity.
		boolean handled = true;
		// Only the listed entry keys close here; for any other key, or
		// a key that is not back, false is returned so the event is passed on.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			int fromKey = getIntent().getIntExtra("findsong_from_key", -1);
			if(fromKey == 0 || fromKey == 38183 || fromKey == 1 || fromKey == 2 || fromKey == 3)
			{
				finish();
				return handled;
			}
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		Logger.d("FindSongMainActivity", "onNewIntent>>>>>");
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause()
	{
		PlayerManager.getInstance().dismissWaitDlg(this);
		super.onPause();
	}
	
	/**
	 * Conversion progress goes to the upload dialog when it exists; otherwise it is dropped.
	 */
	@Override
	public void onProgress(int progress)
	{
		if(uploadDialog != null)
		{
			uploadDialog.setProgress(progress);
		}
	}
	
	@Override
	public void onResult(int action, HttpResult result)
	{
		Logger.d("FindSongMainActivity", "onResult action==" + action);
		switch(action)
		{
		// Action 212 is a my-songs page. The total is taken from the first successful page; a page
		// that brings the list up to that total, or an empty page, switches the footer to loading.
		// A failed request sets a footer message, and every outcome clears isLoadingMore.
		case 212:
			if(result != null && result.getStatus() == ResultCode.Succeed)
			{
				KickPayload page = (KickPayload) result.getData();
				if(totalCount < 0)
				{
					totalCount = page.getType();
				}
				List songs = (List) page.getPayload();
				fillMySongList(songs);
				if(songs != null && songs.size() > 0)
				{
					if(mySongs.size() == totalCount)
					{
						mySongList.showFooterLoading();
					}else
					{
						mySongList.showFooterText(null);
					}
				}else
				{
					mySongList.showFooterLoading();
				}
			}else
			{
				mySongList.setFooterText(getString(2131296573), false);
			}
			isLoadingMore = false;
			break;
		// Action 215 is a host grab. With return code "0000" the host id is stored, and a
		// non-empty id while grabbing moves the state to success and opens version confirmation.
		// Any other code on a successful status opens LostHostDialog; a failed status does
		// nothing.
		case 215:
			if(result != null && result.getStatus() == ResultCode.Succeed)
			{
				if("0000".equals(result.getReturnCode()))
				{
					KickhallConfig state = KickhallConfig.getInstance();
					String hosterId = (String) result.getData();
					state.setKickHosterId(hosterId);
					if(!StringUtil.isNullOrEmpty(hosterId)
							&& KickType.KICKHALL_GRAP_HOSTER_ING == state.getKickType())
					{
						workAdapter.setCurrentUploadId(KickhallConfig.getInstance().getKickHosterId());
						state.setKickType(KickType.KICKHALL_GRAP_HOSTER_SUCCESSFUL);
						startActivityForResult(new Intent(this, ConfirmVersionAcitivy.class), 38184);
					}
					break;
				}
				startActivity(new Intent(this, LostHostDialog.class));
			}
			break;
		// Action 216 closes the progress dialog. Code "0000" shows GotItDialog only in the
		// pre-kick state; other codes show the mapped error text if one exists, and a failed
		// status shows a generic toast.
		case 216:
			closeProgressDialog();
			if(result != null && result.getStatus() == ResultCode.Succeed)
			{
				if("0000".equals(result.getReturnCode()))
				{
					if(KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig.getInstance().getKickType())
					{
						startActivity(new Intent(this, GotItDialog.class));
					}
					break;
				}
				String message = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
				if(!StringUtil.isNullOrEmpty(message))
				{
					showToast(message, result);
				}
				break;
			}
			showToast(getString(2131296289));
			break;
		// Action 227 checks kick qualification. Empty data, or a failed status, opens
		// QualifiedToKickHall for result 38184; otherwise the current kick state chooses between a
		// host grab and a host kick, both using the stored resource and host ids.
		case 227:
			MobclickAgent.onEvent(this, StringEventUnit.EventID_KickRequestSuccess);
			if(result != null && result.getStatus() == ResultCode.Succeed)
			{
				if("0000".equals(result.getReturnCode()))
				{
					if(StringUtil.isNullOrEmpty((String) result.getData()))
					{
						startActivityForResult(new Intent(this, QualifiedToKickHall.class), 38184);
						break;
					}
					if(KickType.KICKHALL_GRAP_HOSTER_ING == KickhallConfig.getInstance().getKickType())
					{
						new KickHallRequest(this)
								.grabHoster(false, KickhallConfig.getInstance().getResourceNo(), KickhallConfig.getInstance().getKickHosterId());
						break;
					}
					if(KickType.KICKHALL_PRE_KICK_HOSTER == KickhallConfig.getInstance().getKickType())
					{
						new KickHallRequest(this)
								.kickHoster(false, KickhallConfig.getInstance().getResourceNo(), KickhallConfig.getInstance().getKickHosterId(),
								KickhallConfig.getInstance().getCoverId());
					}
				}
				break;
			}
			startActivityForResult(new Intent(this, QualifiedToKickHall.class), 38184);
			break;
		// Action 301 is the network hot-song list. It is cached before setHotSongListAdapter
		// removes the banner, and ignored if an adapter already exists.
		case 301:
			loadingView.setVisibility(View.GONE);
			if(result != null && result.getStatus() == ResultCode.Succeed)
			{
				List songs = (List) result.getData();
				if(songs != null && songs.size() > 0 && hotSongAdapter == null)
				{
					cacheHotSongs(songs);
					setHotSongListAdapter(songs);
				}
			}
			break;
		default:
			super.onResult(action, result);
			break;
		}
	}
	
	@Override
	protected void onResume()
	{
		Logger.d("FindSongMainActivity", "onResume");
		super.onResume();
		// Reloads the works when the user comes back to the works tab, but not on the first load
		// after onCreate; later resumes reload.
		if(!MainActivityGroup.autoRefreshEnabled && viewPager.getCurrentItem() == 3)
		{
			loadMyWorks();
		}
		// Cleared after the check, so every resume after the first one on the works tab reloads
		// the list.
		MainActivityGroup.autoRefreshEnabled = false;
	}
	
	@Override
	protected void onStart()
	{
		Logger.d("FindSongMainActivity", "onStart");
		super.onStart();
	}
	
	/**
	 * Position 0 is tested first. For example, with mFileTotalSize 1000 and mAlreadyUploadSize 0,
	 * position 0 gives "1", position 600 gives "2" because 600 < 1000, and position 1000 gives
	 * "3".
	 */
	@Override
	public ByteArrayOutputStream onStartHeader(ByteArrayOutputStream stream, int position, boolean flag)
	{
		// flag 1 marks the first chunk, 3 the last one and 2 any chunk in between
		if(position == 0)
		{
			uploadItem.mFlag = "1";
			Log.v("uploadwork", "\u5f53\u524d\u7684\u6807\u5fd7\u662f1");
		}else if(position + uploadItem.mAlreadyUploadSize >= uploadItem.mFileTotalSize)
		{
			uploadItem.mFlag = "3";
			Log.v("uploadwork", "\u5f53\u524d\u7684\u6807\u5fd7\u662f3");
		}else
		{
			uploadItem.mFlag = "2";
			Log.v("uploadwork", "\u5f53\u524d\u7684\u6807\u5fd7\u662f2");
		}
		FileUploadRequest headerRequest = new FileUploadRequest(uploadItem.mUUID, uploadItem.mTime,
				position, uploadItem.mFlag, Integer.valueOf("80"), "3", uploadItem.mFileTotalSize);
		long currentTimeMills = App.getCurrentTimeMills();
		// The nonce is a random UUID with its hyphens removed, and the same timestamp and nonce go
		// into both the XML header and the upload URL set for this chunk.
		String nonce = UUID.randomUUID().toString().replaceAll("-", "");
		ByteArrayOutputStream headerStream = headerRequest.toXml(currentTimeMills, nonce);
		Log.v("uploadwork", "\u672c\u6b21\u4e0a\u4f20\u7684\u6587\u4ef6\u5185\u5bb9   = " + headerStream.toString());
		// The task's item URL is rewritten for every chunk, so each request carries its own
		// timestamp and nonce.
		uploadTask.mUploadItem.mUploadUrl = ApiUrls.getCoverUploadUrl() + "&timestamp=" + currentTimeMills + "&nonce=" + nonce;
		return headerStream;
	}
	
	/**
	 * Clears the task and the shared upload state, then refreshes the list on the UI thread.
	 */
	@Override
	public void onStopUpload()
	{
		uploadTask = null;
		isUploadingWork = false;
		selectedIndex = -1;
		runOnUiThread(new RefreshListTask(this));
	}
	
	/**
	 * A null or empty return code, or "2002", is handled as an error that stops the task.
	 * Otherwise a reported size at or above the file total completes the upload and stores the
	 * returned resource and work ids on selectedWork. A smaller size becomes the next start
	 * position and is saved on the work: with a total of 1000 and a reply of "400", mInitPos and
	 * the work's uploadedSize both become 400. A non-numeric size makes parseInt throw.
	 */
	@Override
	public void onTempComplete(ByteArrayOutputStream stream)
	{
		Log.v("uploadwork", "\u672c\u6b21\u4e0a\u4f20\u5b8c\u6210receiveBaos>>>>" + stream.toString());
		UploadResponse response = new UploadResponseParser(stream).parse();
		if(response.mReturnCode != null && !response.mReturnCode.equals("") && !response.mReturnCode.equals("2002"))
		{
			if(Integer.parseInt(response.uploadedSize) >= uploadTask.mUploadItem.mFileTotalSize)
			{
				uploadTask.mIsComplete = true;
			}
			if(uploadTask.mIsComplete)
			{
				selectedWork.resourceId = response.resourceId;
				selectedWork.workId = response.workId;
				onUploadFinish();
			}else
			{
				uploadTask.mInitPos = Integer.parseInt(response.uploadedSize);
				((ChallengeEntity) myWorks.get(selectedIndex)).uploadedSize = uploadTask.mInitPos;
				MusicLog.printLog("worklog", "onTempComplete mUploadTask.mInitPos :" + uploadTask.mInitPos);
				MusicLog.printLog("worklog", "\u8bbe\u7f6e\u8fdb\u5ea6" + uploadTask.mUploadItem.getProgress());
				onUploadProgress(uploadTask.mUploadItem.getProgress() - 1.0);
			}
		}else
		{
			ToastHelper.showTextToast(this, "\u4e0a\u4f20\u51fa\u9519");
			uploadTask.stop();
			isUploadingWork = false;
			selectedIndex = -1;
			runOnUiThread(new FindSongUpdateTask(this));
		}
	}
	
	@Override
	public void onUploadError(String error)
	{
	}
	
	/**
	 * The null check makes a repeated call do nothing, because uploadTask is cleared at the end.
	 * Progress 100 and the finish and publish tasks are posted before the task is stopped and its
	 * connection released.
	 */
	@Override
	public void onUploadFinish()
	{
		if(uploadTask != null)
		{
			MusicLog.printLog("worklog", "\u4e0a\u4f20\u5b8c\u6210");
			onUploadProgress(100);
			runOnUiThread(new UploadFinishTask(this));
			runOnUiThread(new PublishWorkTask(this));
			refreshWorkList();
			uploadTask.stop();
			uploadTask.releaseConnection();
			isUploadingWork = false;
			uploadTask = null;
		}
	}
	
	/**
	 * Progress from the upload thread is handed to the UI thread through UploadProgressTask.
	 */
	@Override
	public void onUploadProgress(double progress)
	{
		MusicLog.printLog("worklog", "\u4e0a\u4f20\u8fdb\u5ea6" + progress);
		runOnUiThread(new UploadProgressTask(this, progress));
	}

}
