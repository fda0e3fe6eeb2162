/*
 * Manages replay playback through a bound SeekService, which lets audio continue in the
 * background. The single shared instance is created with the class. start binds the service and
 * keeps the activity, and SeekServiceConnection later fills seekService, so the play methods need
 * the bind to have finished. A network cover is played in two steps: playNetCover sends a request,
 * and SeekRequestCallback starts playback once it completes. A local file is played directly by
 * playReplay. PhoneCallListener calls handleIncomingCall to toggle playback and refresh the button
 * and image icons.
 */
package cn.weldabex.ui.kickhall.manager;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.ihou.app.ChallengeApplication;

/**
 * 欣赏专用管理类 利用SeekService服务支持后台播放
 */
public class SeekManager {

	/**
	 * Null until SeekServiceConnection binds the service, and null again after a disconnect; only
	 * some methods check for this.
	 */
	SeekService seekService;

	/**
	 * When set, it receives message 0 once the service connects.
	 */
	Handler handler;

	PlayStateListener playListener;

	private Button playButton;

	private ImageView playImage = null;

	/**
	 * Kept here so that SeekRequestCallback can attach it to the service after the asynchronous
	 * request completes.
	 */
	SeekBar seekBar;

	private PhoneCallListener phoneListener;
	
	private int playIconRes = 2130838125;
	
	private int stopIconRes = 2130838046;
	
	private int pauseButtonRes = 2130838003;
	
	private int pauseImageRes = 2130838004;
	
	BaseActivity activity;

	// 上一次播放url
	public String previousUrl;

	// 当前播放url
	public String currentUrl;

	CommonRequestListener requestCallback = new SeekRequestCallback(this);

	private SeekManager() {

	}

	public static SeekManager getInstance() {
		return instance;
	}

	/**
	 * imageRes is stored as pauseImageRes and btnRes as pauseButtonRes; both only affect the play
	 * button in handleIncomingCall.
	 */
	public void setIconResources(int imageRes, int btnRes){
		pauseButtonRes = btnRes;
		pauseImageRes = imageRes;
	}
	
	public void setHandler(Handler h) {
		handler = h;
	}

	public void setPlayButton(Button playButton) {
		this.playButton = playButton;
	}

	public void setPlayImage(ImageView iv) {
		playImage = iv;
	}

	public void updateSeekBar(SeekBar seekbar) {
		if (seekService != null) {
			seekService.updateSeekBar(seekbar);
		}
	}

	/**
	 * Assumes the service is already bound, since seekService is used without a null check.
	 */
	public void playUrl(SeekBar seekbar, String url,
			PlayStateListener listener) {
		if (!PlayerManager.checkSDCard()) {
			return;
		}
		playListener = listener;
		seekService.callback = playListener;
		seekService.playOrPause(seekbar, url);
	}

	public void setTimeViews(TextView playingTimeTv, TextView totalTimeTv) {
		if (seekService != null) {
			seekService.mPlayingTimeTv = playingTimeTv;
			seekService.mTotalTimeTv = totalTimeTv;
		}
	}

	/**
	 * Binding uses the application context, so the binding outlives the activity. The activity is
	 * always stored; when the service is not yet bound, SeekServiceConnection copies it into
	 * the service once the bind completes.
	 */
	public void start(BaseActivity context) {
		if (seekService != null) {
			seekService.mContext = context;
			activity = context;
		} else {
			activity = context;
		}

		// 启动服务
		phoneListener = new PhoneCallListener(this, context);
		Intent serviceIntent = new Intent(context, SeekService.class);
		context.getApplication().bindService(serviceIntent, serviceConnection,
				Service.BIND_AUTO_CREATE);

		// When the service is bound, this clears the time views it holds; otherwise it does
		// nothing.
		setTimeViews(null, null);
	}

	/**
	 * Playback does not start here: the request's callbacks show the progress dialog and, on
	 * success, play the cover's path. currentUrl becomes netId, and its old value moves to
	 * previousUrl.
	 */
	public void playNetCover(String netId, String userId, SeekBar seekbar,
			PlayStateListener listener) {
		if (!PlayerManager.checkSDCard()) {
			return;
		}
		this.playListener = listener;
		previousUrl = currentUrl;
		currentUrl = netId;
		seekBar = seekbar;
		seekService.callback = listener;
		
		PlayerManager.getInstance().appreciateNetCoverForReplay(netId, "", userId,
				activity, requestCallback);

	}

	/**
	 * Plays a local file at once, with no request. The progress dialog shown here is closed by the
	 * player listener when playback starts, when the duration arrives, or on an error.
	 */
	public void playReplay(String songName, String fileName, SeekBar seekbar,
			PlayStateListener listener) {
		if (!PlayerManager.checkSDCard()) {
			return;
		}
		this.playListener = listener;
		previousUrl = currentUrl;
		currentUrl = songName;
		seekBar = seekbar;
		seekService.callback = listener;
		ChallengeApplication.getActivityEntry().showProgressDialog();
		if (listener != null) {
			listener.beforeRequest();
		}

		// 关键语句
		seekService.setSeekBar(seekBar);
		seekService.resetPlay(fileName);
		if (listener != null) {
			listener.startPlay();
		}

	}

	private ServiceConnection serviceConnection = new SeekServiceConnection(this);

	public boolean isPlaying() {
		return seekService != null ? seekService.isPlaying : false;
	}

	public void stop() {
		if (seekService != null)
			seekService.stop();
	}

	public void togglePlayPause() {
		if (seekService != null)
			seekService.playOrPause();
	}

	/**
	 * Toggles playback and then reads isPlaying again to pick the icons. While playing, the button
	 * gets pauseButtonRes and the image gets stopIconRes; otherwise, they get pauseImageRes and
	 * playIconRes.
	 */
	public void handleIncomingCall() {
		if (seekService != null) {
			seekService.playOrPause();
		}
		if (playButton != null) {
			if (isPlaying())
				playButton
						.setBackgroundResource(pauseButtonRes);
			else
				playButton
						.setBackgroundResource(pauseImageRes);
		}
		
		
		Log.v("callstate", "监听到来电了");
		if (playImage != null)
		if (this.isPlaying()){
			Log.v("callstate", "设置停止图标");
			playImage.setImageResource(stopIconRes);
		}else{
			Log.v("callstate", "设置播放图标");
			playImage.setImageResource(playIconRes);
		}


	}

	/**
	 * Requires an earlier start, since activity and phoneListener are set only there.
	 */
	public void release() {
		if (null != serviceConnection)
			activity.getApplication().unbindService(serviceConnection);
		phoneListener.stopListening();

	}

	/**
	 * Created when the class is initialised; getInstance returns this same object.
	 */
	public static SeekManager instance = new SeekManager();

}
