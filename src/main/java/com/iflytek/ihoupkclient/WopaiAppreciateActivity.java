/*
 * Plays a ranked song through the SeekManager singleton and lets the user vote for it. The
 * SongInfo from the intent fills the singer, song name, photo and vote button. onCreate wires the
 * image fetcher, the message handler, the views and then the player, in that order, because the
 * player setup uses both the handler and the play button. Player callbacks become handler
 * messages. A vote is sent as an HTTP request, and its response updates the count. A user who is
 * not logged in is sent to LoginActivity, and the vote is sent when login returns with the success
 * code.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.voicefx.BitmapConfig;
import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.entity.SongInfo;
import com.iflytek.http.request.xml.VoteRequestXml;
import com.iflytek.http.request.xml.VoteTimesResponseXml;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.ExtraKeys;
import com.iflytek.util.AppUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.imagefetcher.ImageCache.ImageCacheParams;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.ImageFetcher.InputStreamParams;

import java.io.ByteArrayOutputStream;

public class WopaiAppreciateActivity extends BaseActivity implements OnClickListener,PlayStateListener,HttpRequestListener{
	/**
	 * Request code for the login screen; the same value as a result code means login succeeded.
	 */
	private static final int AFTER_LOGIN_GO_EXTRAACTIVITY = 257;
	
	/**
	 * Directory name given to ImageCacheParams, while initImageFetcher turns both memory and disk
	 * caching off in those params.
	 */
	private static final String IMAGE_CACHE_DIR = "WopaiAppreciateActivityUserphoto";
	SeekBar mSeekBar;
	Button mPauseOrPlayBtn;
	TextView mCurrentTimeTv;
	TextView mTotalTimeTv;
	SongInfo mInfo;
	private ImageFetcher mImageFetcher;
	private BitmapDrawable mBackgDrawable;
	private ImageView mUserPhoto;
	private RelativeLayout mRelativeLayout;
	private TextView mSingerName;
	private TextView mSongName;
	private Button mVoteBtn;
	private Button mSetDiyRingBtn;
	private String mUserHashID;
	/**
	 * Set once the player has been started, so onDestroy calls release only in that case.
	 */
	private boolean mHasRegister;
	/**
	 * Message codes posted to mHandler by the three PlayStateListener callbacks.
	 */
	private static final int MSG_ONERROR = 0x200;
	private static final int MSG_STARTPLAY = 0x201;
	private static final int MSG_FINISHPLAY = 0x202;
	private Handler mHandler;
	private String getVoteBtnText(String num){
		// Two spaces separate label and count: "12" gives "投票  12", and a null count prints as
		// "null".
		return String.format("投票  %s", num);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置不息屏
		this.setContentView(R.layout.wopai_appreciate);
		// Order matters: initView needs mImageFetcher, and initSeekSerive needs mHandler and the
		// play button found in initView.
		initImageFetcher();
		initMsgHandler();
		initView();
		initSeekSerive();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The singleton outlives this activity, so its reference to this handler is dropped and
		// playback is stopped.
		SeekManager.getInstance().setHandler(null);
		SeekManager.getInstance().stop();
		if (mHasRegister)
			SeekManager.getInstance().release();
		mImageFetcher.closeCache();
	}
	private void initMsgHandler(){
		mHandler = new PlaybackHandler(this);

	}
	private void initSeekSerive(){
		SeekManager.getInstance().setHandler(mHandler);
		SeekManager.getInstance().setPlayButton(mPauseOrPlayBtn);
		SeekManager.getInstance().setIconResources(R.drawable.arrow_play_down, R.drawable.arrow_play_up);
	    SeekManager.getInstance().start(this);
	    mHasRegister = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// While paused, fetch tasks are told to exit early and the cache is flushed; onResume lets
		// tasks run again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}
	private void initImageFetcher() {
	    ImageCacheParams cacheParams = new ImageCacheParams(this,
	            IMAGE_CACHE_DIR);
	    cacheParams.memoryCacheEnabled = false;
	    cacheParams.diskCacheEnabled = false;
	    mImageFetcher = new ImageFetcher(this,getResources().getDimensionPixelSize(R.dimen.jd_imgthumb_size));
	    mImageFetcher.setLoadingImage(R.drawable.all_albumpic_small);
	    mImageFetcher.setImageFadeIn(false);
	    // Images are read through BitmapMultiInputStream and sized by the jd_imgthumb_size
	    // dimension.
	    mImageFetcher.setInputStreamParams(new InputStreamParams(BitmapMultiInputStream.class));
	    mImageFetcher.addImageCache(cacheParams);
	}
	
	private void initView(){
		// The intent must carry this SongInfo; its fields are read below without a null check.
		mInfo = (SongInfo) getIntent().getSerializableExtra(ExtraKeys.woPairankInfo);
		mUserHashID = getIntent().getStringExtra(ExtraKeys.loginUserHashId);
		mSeekBar = (SeekBar)findViewById(R.id.Seekbar);
		mPauseOrPlayBtn = (Button)findViewById(R.id.Start_Pause_Play_Btn);
		mPauseOrPlayBtn.setOnClickListener(this);
		mSeekBar.setMax(100);
		mCurrentTimeTv = (TextView)findViewById(R.id.TimeStart);
		mTotalTimeTv = (TextView)findViewById(R.id.TotalTime);
		Bitmap bm = BitmapHelper.loadAssetBitmap(this,
		"photos_default.png", BitmapConfig.RGB_565);
		mBackgDrawable = new BitmapDrawable(bm);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout04);
		mRelativeLayout.setBackgroundDrawable(mBackgDrawable);
		// Height is 7/12 of the second value from getScreenSize in integer math: 1280 gives 8960 /
		// 12 = 746.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,AppUtil.instance(this).getScreenSize()[1]*7/12);
		mRelativeLayout.setLayoutParams(params);
		mSingerName = (TextView) findViewById(R.id.SingerName);
		mSingerName.setText(mInfo.singer);
		mSongName = (TextView) findViewById(R.id.SongName);
		mSongName.setText(mInfo.name);
		mUserPhoto = (ImageView) findViewById(R.id.UserPhoto);
		// Tasks are enabled here because the first load runs in onCreate, before onResume.
		mImageFetcher.setExitTasksEarly(false);
		mImageFetcher.loadImage(mInfo.imageUrl, mUserPhoto);
		mVoteBtn = (Button) findViewById(R.id.VoteBtn);
		mVoteBtn.setText(getVoteBtnText(mInfo.voteNum));
		mVoteBtn.setOnClickListener(this);
		mSetDiyRingBtn = (Button) findViewById(R.id.SetDiyRingBtn);
		mSetDiyRingBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Start_Pause_Play_Btn:
			SeekManager.getInstance().togglePlayPause();
			// The icon is chosen after toggling, from the new playing state.
			if(SeekManager.getInstance().isPlaying()){
				mPauseOrPlayBtn.setBackgroundResource(R.drawable.arrow_play_up);
			}else{
				mPauseOrPlayBtn.setBackgroundResource(R.drawable.arrow_play_down);
			}

			break;
		case R.id.VoteBtn:
			// Login is judged from App's user, but the vote sends mUserHashID, which comes from
			// the intent or from a completed login.
			if(App.getUserInfo() != null && App.getUserInfo().userHashId != null && !App.getUserInfo().userHashId.equals("")){//已登录
				RequestWopaiVote();
			}else{
				Intent wopkLoginIntent = new Intent(WopaiAppreciateActivity.this, LoginActivity.class);//未登录
				startActivityForResult(wopkLoginIntent, AFTER_LOGIN_GO_EXTRAACTIVITY);
			}
			break;
		}
	}
	private void RequestWopaiVote(){
		// Dialog 0 stays up until completeRequest or requestError removes it.
		showDialog(0);
		String url = ApiUrls.getWopaiVoteUrl();
		RequestFactory.startRequest(new VoteRequestXml(mUserHashID, mInfo.keyId, mInfo.type, mInfo.id), url, true, true, this);
	}
	@Override
	public void onError(String msg) {
		// The callbacks only post a message to mHandler; PlaybackHandler decides what each message
		// does.
		mHandler.obtainMessage(MSG_ONERROR).sendToTarget();
	}
	@Override
	public void startPlay() {
		mHandler.obtainMessage(MSG_STARTPLAY).sendToTarget();
	}
	@Override
	public void finishPlay() {
		mHandler.obtainMessage(MSG_FINISHPLAY).sendToTarget();
	}
	
	@Override
	public void startHttpRequest(BaseHttpRequest req, String hintText) {
		
	}
	@Override
	public void cancelHttpRequest(BaseHttpRequest req) {
		
	}
	@Override
	public void completeRequest(BaseHttpRequest req,ByteArrayOutputStream outStream) {
		removeDialog(0);
		MusicLog.printLog("wopklog2", outStream.toString());
		// Only "0000" and "13001" get their own toast; any other non-null code closes the dialog
		// silently, and a null code shows the generic failure toast.
		VoteTimesResponseXml voteTimesResponse = new VoteTimesResponseXml(outStream.toString());
		if(voteTimesResponse.returnCode != null){
			if ("0000".equals(voteTimesResponse.returnCode)){
				ToastHelper.showTextToast(this, "投票成功");
				// The button shows the count returned by the server, not a local increment.
				mVoteBtn.setText(getVoteBtnText(voteTimesResponse.newVoteNum));
			} else if("13001".equals(voteTimesResponse.returnCode)){
				ToastHelper.showTextToast(this, "当日投票次数上限，投票失败");
			}
		}else{
			ToastHelper.showResourceToast(this, R.string.lastest_info_failed);
		}
	}
	@Override
	public void requestError(BaseHttpRequest req, String hintText) {
		removeDialog(0);
		ToastHelper.showResourceToastOnUi(this, R.string.lastest_info_failed);
	}
	@Override
	public void beforeRequest() {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		case AFTER_LOGIN_GO_EXTRAACTIVITY:
			/**从登录界面返回的标准结果**/
			if(resultCode == AFTER_LOGIN_GO_EXTRAACTIVITY){
				if(App.getUserInfo() != null && App.getUserInfo().userHashId != null){
					// The id from login replaces the one from the intent before the vote is sent.
					mUserHashID = App.getUserInfo().userHashId;
					RequestWopaiVote();
				}else{
					ToastHelper.showResourceToastOnUi(this, R.string.lastest_info_failed);
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	
}
