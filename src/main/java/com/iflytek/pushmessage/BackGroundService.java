/*
 * Polls the server for push messages while a user is signed in: each poll runs on mHandler, is
 * skipped while the app is in front, and sends one request whose reply or error schedules the next
 * poll 60 s later. Every message in a reply becomes a notification. A start with LOGINSTATE
 * "false", or with no usable user id, stops the service.
 */
package com.iflytek.pushmessage;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.weldabex.logic.notification.model.NotificationInfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.UserHashIdRequest;

import java.io.ByteArrayOutputStream;

/**
 * 推送：登录后定时向服务器取推送消息(getpushmessage)，不在前台时取，取到的都发通知栏通知；
 * LOGINSTATE为"false"(注销)时停止。
 */
public class BackGroundService extends Service implements HttpRequestListener {
	/** 取推送消息的间隔 */
	static final long POLL_INTERVAL = 60 * 1000;

	/**
	 * Created on the thread that creates the service, so mPollTask always runs on that thread's
	 * looper.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Null stops further polls, since scheduleNextPoll posts nothing without an id.
	 */
	private String mUserHashId;

	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			if (PushState.isInForeground()) { // asked for only in the background: meanwhile they wait on the server
				scheduleNextPoll();
				return;
			}
			RequestFactory.startRequest(new UserHashIdRequest(mUserHashId), ApiUrls.getPushMessageUrl(),
					true, true, BackGroundService.this);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Clears a pending poll first, so repeated start commands do not stack extra polls.
		mHandler.removeCallbacks(mPollTask);
		if (intent != null && "false".equals(intent.getStringExtra("LOGINSTATE"))) {
			// Clearing the id also keeps a reply still in flight from scheduling another poll.
			mUserHashId = null;
			stopSelf();
			return START_NOT_STICKY;
		}
		// An id in the intent wins; a sticky restart, which passes a null intent, reads the stored
		// id.
		if (intent != null && intent.getStringExtra("USERHASHID") != null) {
			mUserHashId = intent.getStringExtra("USERHASHID");
		} else {
			mUserHashId = ChallengePrefs.getInstance(this).getUserHashId();
		}
		if (TextUtils.isEmpty(mUserHashId) || "-1".equals(mUserHashId)) {
			stopSelf();
		} else {
			mHandler.post(mPollTask);
		}
		// START_STICKY lets the system restart the service after it is killed, with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacks(mPollTask);
		super.onDestroy();
	}

	/**
	 * Result是消息数组，每条：TypeId、TagId、Title、Content，以及按类型的Result、KID、ResNo、ResName、HNick、KNick，
	 * 评论的CommentNick、AppId、OIdent、OName，回复的RNick、ParentId。
	 */
	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream buffer) {
		try {
			// A reply that is not JSON is caught below, and the next poll is still scheduled.
			JSONObject response = JSONObject.parseObject(buffer.toString());
			JSONArray messages = response.getJSONArray("Result");
			// A reply without a Result array shows nothing.
			for (int i = 0; messages != null && i < messages.size(); i++) {
				JSONObject message = messages.getJSONObject(i);
				NotificationInfo info = new NotificationInfo();
				info.typeId = message.getString("TypeId");
				info.tagId = message.getString("TagId");
				info.title = message.getString("Title");
				info.content = message.getString("Content");
				info.result = message.getString("Result");
				info.kId = message.getString("KID");
				info.resNo = message.getString("ResNo");
				info.resName = message.getString("ResName");
				info.hNick = message.getString("HNick");
				info.kNick = message.getString("KNick");
				info.commentNick = message.getString("CommentNick");
				info.appId = message.getString("AppId");
				info.oIdent = message.getString("OIdent");
				info.oName = message.getString("OName");
				info.rNick = message.getString("RNick");
				info.parentId = message.getString("ParentId");
				info.isSilent = info.typeId == null;
				NotificationHelper.showNotification(this, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		scheduleNextPoll();
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		// Failed requests are retried at the normal interval, not sooner.
		scheduleNextPoll();
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String url) {
	}

	private void scheduleNextPoll() {
		if (mUserHashId != null) {
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	}
}
