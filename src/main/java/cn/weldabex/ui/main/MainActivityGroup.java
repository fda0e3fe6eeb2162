/*
 * Runs the main screen: a sliding container holds a left notice menu and a right friend-activity
 * panel around tab pages opened through showTab. As an Observer of PkManager, activity events are
 * posted to a handler after a 5-second delay, and notice events fill the kickhall notice list
 * shown in the menu. Network replies come back to onResult by numeric id. Friend-news batches are
 * de-duplicated against seenItemIds, friend lists are stored in FriendDatabase page by page, and
 * kickhall notice pages are appended. Login and logout broadcasts reload or reset this state, and
 * push extras from onCreate or onNewIntent are routed by handleIntent.
 */
package cn.weldabex.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.friend.FriendManager;
import cn.weldabex.logic.friend.db.FriendDatabase;
import cn.weldabex.logic.friend.model.FriendGroup;
import cn.weldabex.logic.friend.model.FriendInfo;
import cn.weldabex.logic.friend.model.FriendListResult;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.notification.model.NotificationInfo;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivityGroup;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.home.activity.HomeActivity;
import cn.weldabex.ui.home.view.FriendDynamicLinearLayout;
import cn.weldabex.ui.home.view.MenuLinearLayout;
import cn.weldabex.ui.kickhall.activity.ConfirmVersionAcitivy;
import cn.weldabex.ui.kickhall.activity.DefendFailed;
import cn.weldabex.ui.kickhall.activity.DefendSuccess;
import cn.weldabex.ui.kickhall.activity.KickFailed;
import cn.weldabex.ui.kickhall.activity.KickSuccess;
import cn.weldabex.ui.kickhall.manager.SeekManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.comment.httpmanager.CommentPageRequest;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihoupkclient.ActivityDetailActivity;
import com.iflytek.ihoupkclient.ActivityListActivity;
import com.iflytek.ihoupkclient.IhouCommentActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.pushmessage.BackGroundService;
import com.iflytek.pushmessage.PushState;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.DbUpdateHelper;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivityGroup extends BaseActivityGroup implements
		View.OnClickListener, Observer {

	// 获取主界面主要元素
	private final String imageCacheName = "MainActitivyGroupFriendDynamicUserTile";
	/**
	 * Created in initViews and handed to the friend panel for avatars; onPause and onResume switch
	 * its work off and on, and onDestroy clears its memory cache and drops it.
	 */
	ImageFetcher imageFetcher = null;// 图片
	/**
	 * Filled in onCreate from RunConfig's app id, not from the logged-in user; onClick compares it
	 * with a fixed value to choose what the traffic menu item opens.
	 */
	private String userId;
	FriendDynamicLinearLayout friendDynamicLayout;
	MenuLinearLayout menuLayout;
	/**
	 * Static, so every instance shares it; openSongPage and onActivityResult set it to true on the
	 * first song-page opening and to false on every later one.
	 */
	public static boolean autoRefreshEnabled = true;// 自动刷新

	private boolean paused = false;
	/**
	 * Set when an activity update arrives while paused; onResume then replays the map and clears
	 * it, and logout clears it too.
	 */
	boolean needRefresh = false;

	/**
	 * Nick names of friend-news items already shown, used as both key and value; filterNewItems
	 * consults it so the same person is not counted twice, and logout empties it.
	 */
	Map seenItemIds = new HashMap();

	private List friendDynamicList = null; // 好友动态
	private List friendNoticeList = null; // 好友公告

	/**
	 * Each holds whether the latest dynamic or notice batch brought anything new; they decide in
	 * updateFriendView whether the avatar badge stays visible.
	 */
	private boolean hasNewFriendDynamic = false; // 对好友动态的判断
	private boolean hasNewFriendNotice = false; // 对好友公告的判断

	private Timer stopTimer = null; // 停止计时器
	/**
	 * Merged list of kickhall notices fed to the left menu; it grows from paged results (id 230)
	 * and from NOTICE_ADD events, and logout empties it.
	 */
	List kickhallNotices;// 通知新消息

	// 分页的index total
	int kickhallPageIndex = 0;
	/**
	 * Number of pages loaded successfully and the server's total notice count; -1 means the total
	 * is not known yet, so the first successful page sets it.
	 */
	int kickhallTotalCount = -1;
	/**
	 * Becomes true the first time a song page is opened and is never cleared here, so
	 * autoRefreshEnabled is only true on that first opening.
	 */
	private boolean songPageOpened = false;

	/**
	 * Extras of the most recent launching or new intent; handleIntent reads this field, not its
	 * own parameter, so it must be set before the call.
	 */
	private Bundle intentExtras = null;

	// 停止刷新动态
	private TimerTask stopTask = null;

	private Runnable stopRunnable = new StopDynamicRefreshRunnable(this);

	private Handler messageHandler = new MainGroupMessageHandler(this);

	// 接受到登录帐号时候的回调
	private BroadcastReceiver reLoginReceiver = new BroadcastReceiver() {

		// 当用户登录
		@Override
		public void onReceive(Context context, Intent intent) {
			// On login, the friend cache is reused if its summary is fresh, otherwise it is
			// rebuilt from the first follow page; the kickhall notices are reloaded in both cases.
			if (intent.getAction().equals("action_re_login")) {
				needReloadMyWorks = true;
				needReloadMySongList = true;

				// The summary row records when friends were last fetched; its groupId goes to
				// judgeRecordTimeInterval with a window of 86,400,000 ms (24 × 60 × 60 × 1000).
				FriendGroup g = FriendDatabase.getInstance(
						MainActivityGroup.this).querySummary(
						App.getUserInfo().userId);

				// 如果数据不为null 并且时间获取时间间隔没有超过1天
				if (g != null
						&& !StringUtil.judgeRecordTimeInterval(g.groupId, 24 * 60 * 60
								* 1000L)) {
					MusicLog.printLog("friend_trace",
							" mReLoginReceiver  FriendDb no need update");
					friendDynamicLayout.bindAdapters(imageFetcher);
				} else {
					// 删除数据库中所有的fans和follow好友
					FriendDatabase.getInstance(MainActivityGroup.this)
							.deleteFriends(App.getUserInfo().userId);
					FriendManager m = new FriendManager(MainActivityGroup.this);
					// Starts the paging chain continued in onResult case 15, which stores each
					// page and asks for the next one.
					m.loadFollowPage(1, false);
				}

				// Asks for page kickhallPageIndex + 1, which is page 1 right after a logout reset.
				loadKickhallPage();
			}
		}

	};

	private BroadcastReceiver logOutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_log_out")) {
				// Logout undoes everything tied to the old user: the badge, the friend panel, the
				// seen names, the pending refresh and the notice list with its paging counters.
				ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
				containerLayout.setAvatarVisibility(View.GONE);

				friendDynamicLayout.clearData(); // 清空数据

				if (seenItemIds != null) {
					seenItemIds.clear();
				}

				needRefresh = false;

				if (kickhallNotices != null) {
					kickhallNotices.clear();
					menuLayout.setData(kickhallNotices);
					menuLayout.setActivity((Activity) MainActivityGroup.this);
					menuLayout.setActivity(
							MainActivityGroup.this);
				}

				// Resetting both counters makes the next loadKickhallPage ask for page 1 and lets
				// the next reply set the total again.
				kickhallPageIndex = 0;
				kickhallTotalCount = -1;
			}
		}

	};

	private Handler delayedHandler = new BackgroundStartHandler(this);

	/**
	 * Converts dp to pixels and rounds to the nearest whole pixel; at density 2.0, 45 dp gives
	 * 90.0 + 0.5 = 90.5, which truncates to 90.
	 */
	private int dpToPx(float dp) {
		float res = getResources().getDisplayMetrics().density * dp;
		return (int) (res + 0.5f);
	}

	/**
	 * Acts only on ACTIVITY_ADD or ACTIVITY_INIT maps. While paused it only marks needRefresh for
	 * onResume; otherwise it shows the badge and removes the "_type" key so only activity entries
	 * reach the panel. The panel is refreshed only when a user id is present.
	 */
	void handleUpdateData(Object data) {
		Map map = (Map) data;
		if (map != null && map.containsKey("_type")
				&& (map.get("_type") == PkEventType.ACTIVITY_ADD || map.get("_type") == PkEventType.ACTIVITY_INIT)) {
			Logger.d("MainActivityGroup", "update has data");

			if (paused) {
				Logger.d("MainActivityGroup", "update not pouse");
				needRefresh = true;
			} else {
				Logger.d("MainActivityGroup", "update has new dynamic");
				showDynamicBadge();

				map.remove("_type");

				if (!StringUtil.isNullOrWhiteSpace(App.getUserInfo().userId)) {
					refreshView(map);
				}

			}
		}
	}

	/**
	 * Hands the map and the shared image fetcher to the friend panel and updates its count; a null
	 * map changes nothing.
	 */
	private void refreshView(Map map) {
		Logger.d("MainActivityGroup", "refresh");
		if (map != null) {
			friendDynamicLayout.setData(map, imageFetcher);
			friendDynamicLayout.refreshCount();
		}
	}

	/**
	 * Removes items whose nick name was already seen and records the rest. For example, with seen
	 * {A} and list [A, B], the list becomes [B], seen becomes {A, B}, and the result is true. The
	 * list is changed in place, so callers keep only new items.
	 */
	private boolean filterNewItems(List items) {
		boolean hasNew = false;
		for (Iterator it = items.iterator(); it.hasNext();) {
			FriendInfo data = (FriendInfo) it.next();
			if (seenItemIds.containsKey(data.getNickName())) {
				it.remove();
			} else {
				Logger.d("MainActivityGroup",
						"getNewHistoryData has new dynamic");

				seenItemIds.put(data.getNickName(), data.getNickName());
				hasNew = true;
			}
		}
		return hasNew;
	}

	private void initViews() {
		// The two side panels come from the layout; the image fetcher must exist before the friend
		// panel binds adapters to it.
		menuLayout = (MenuLinearLayout) findViewById(R.id.left_menu);
		friendDynamicLayout = (FriendDynamicLinearLayout) findViewById(R.id.right_menu);
		initImageFetcher();

		menuLayout.setActivity(this);
	}

	private void setListeners() {
		menuLayout.setItemClickListener(this);
	}

	/**
	 * Both receivers are unregistered in onDestroy, so registration and removal stay paired for
	 * the life of the activity.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter("action_re_login");
		registerReceiver(reLoginReceiver, filter);

		IntentFilter filter1 = new IntentFilter("action_log_out");
		registerReceiver(logOutReceiver, filter1);
	}

	private void restorePkData() {

		Map map = PkManager.getInstance().getActivityMap();
		// An empty or missing map leaves the panel as it is, and so does a signed-out user (the
		// friends the map tells of were his who signed in before, as in handleUpdateData).
		if (map != null && map.size() > 0 && !StringUtil.isNullOrWhiteSpace(App.getUserInfo().userId)) {
			// The "_type" key marks the event kind and is removed before the map reaches the
			// panel, which only expects activity entries.
			if (map.containsKey("_type")) {
				map.remove("_type");
			}
			refreshView(map);
		}

	}

	/**
	 * Menu width is the screen width minus 45 dp; on a 1080-pixel screen at density 3.0 that is
	 * 1080 − 135 = 945 pixels.
	 */
	private int calcContainerWidth() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		return width - dpToPx(45);
	}

	private void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, imageCacheName);

		// The memory cache gets 10 percent of the app's memory budget under its own cache name, so
		// the avatars in this panel do not share a cache with other screens.
		cacheParams.setMemCacheSizePercent(this, 0.10f);

		imageFetcher = new ImageFetcher(
				this,
				getResources().getDimensionPixelSize(R.dimen.avatar_max_size_100));
		imageFetcher.setLoadingImage(R.drawable.avatar_100x100);

		imageFetcher.setImageFadeIn(false);
		imageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class));
		imageFetcher.addImageCache(cacheParams);
	}

	@Override
	public ViewGroup createContentContainer() {
		// Every container helper casts this view to ContainerLayout, so the main_content view in
		// the layout must be one.
		return (ViewGroup) findViewById(R.id.main_content);
	}

	public void showContainerPage(int height) {
		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		containerLayout.setTopOffset(height);
	}

	// 根据 Intent 附带的参数跳转页面
	public void handleIntent(Bundle extras) {
		// Stops any playing seek audio first, even when there are no extras. Announcements with
		// PageShowType "3" open the activity list tab, and "2" opens the detail page with its URL
		// and title. Otherwise TYPEID picks a comment, kickhall confirm, defend result or kick
		// result page. Unknown types and unknown RESULT values open nothing.
		String type = "";
		Log.v("push_trace", "handle 1 type = " + type);

		if (SeekManager.getInstance().isPlaying()) {
			SeekManager.getInstance().stop();
		}

		if(intentExtras == null){
			return;
		}
		
		if (intentExtras.getBoolean("Announcements")) {
			String PageShowType = intentExtras.getString("PageShowType");

			if ("3".equalsIgnoreCase(PageShowType)) {
				// 显示活动列表
				MobclickAgent.onEvent(MainActivityGroup.this,
						StringEventUnit.EventID_ActivityList);
				ContainerLayout containerLayout1 = (ContainerLayout) createContentContainer();
				containerLayout1.closeMenu();
				showTab("activity", ActivityListActivity.class, false, -1,
						null);
				setContainerVisible(true);

			} else if ("2".equalsIgnoreCase(PageShowType)) {
				// 打开内部浏览
				Intent intent = new Intent(MainActivityGroup.this,
						ActivityDetailActivity.class);
				String url = intentExtras.getString("PageUrl");
				String title = intentExtras.getString("Title");
				intent.putExtra(IntentKeys.activityUrl, url);
				intent.putExtra(IntentKeys.activityName, title);

				MainActivityGroup.this.startActivity(intent);

			}
		} else {
			type = intentExtras.getString("TYPEID");

			Log.v("push_trace", "handle 2 type = " + type);

			if ("1001".equals(type)) {
				// RHASHID is read into two variables, and only cid, appid, object and objectName
				// reach the request in loadComments.
				final String cid = intentExtras.getString("PARENTID");
				final String rhashId = intentExtras.getString("RHASHID");
				final String infoHashId = intentExtras.getString("RHASHID");
				final String appid = intentExtras.getString("APPID");
				final String object = intentExtras.getString("OIDENT");
				final String objectName = intentExtras.getString("ONAME");
				loadComments(cid, rhashId, infoHashId, appid, object,
						objectName);
			} else if ("1002".equals(type)) {
				String cid = intentExtras.getString("CID");
				final String rhashId = intentExtras.getString("COMMENTHASHID");
				final String infoHashId = intentExtras
						.getString("COMMENTNICK");
				final String appid = intentExtras.getString("APPID");
				final String object = intentExtras.getString("OIDENT");
				final String objectName = intentExtras.getString("ONAME");

				openCommentActivity(cid, rhashId, infoHashId, appid, object,
						objectName);

			} else if ("902".equals(type)) {
				// Types 902 and 901 clear KickhallConfig and set a new kick type before the id and
				// resource fields are stored, because the confirm page reads them from that
				// singleton.
				KickhallConfig.getInstance().clearInstance();
				KickhallConfig.getInstance().setKickType(
						KickType.NOTICE_KICK_HOSTER_ING);

				String kickId = intentExtras.getString("KID");
				String musicName = intentExtras.getString("RESNAME");
				String scoreName = intentExtras.getString("RESNO");

				KickhallConfig.getInstance().setKickhallId(kickId);
				KickhallConfig.getInstance().setResourceName(musicName);
				KickhallConfig.getInstance().setResourceNo(scoreName);

				Intent intent = new Intent(MainActivityGroup.this,
						ConfirmVersionAcitivy.class);
				startActivity(intent);

			} else if ("903".equals(type)) {
				String kickId = intentExtras.getString("KID");
				String musicName = intentExtras.getString("RESNAME");
				String scoreName = intentExtras.getString("RESNO");
				String result = intentExtras.getString("RESULT");

				// RESULT "1" shows the defend-success tab and "2" the defend-failed tab; each
				// first stores the kick id and resource in KickhallConfig and closes the side
				// menu.
				if ("1".equals(result)) {
					// 1成功2失败
					KickhallConfig.getInstance().setKickhallId(kickId);
					KickhallConfig.getInstance().setResourceName(musicName);
					KickhallConfig.getInstance().setResourceNo(scoreName);
					ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
					containerLayout.closeMenu();
					showTab("defendSuccess", DefendSuccess.class, true, -1, null);
				} else if ("2".equals(result)) {
					KickhallConfig.getInstance().setKickhallId(kickId);
					KickhallConfig.getInstance().setResourceName(musicName);
					KickhallConfig.getInstance().setResourceNo(scoreName);
					ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
					containerLayout.closeMenu();
					showTab("defendFailed", DefendFailed.class, true, -1, null);
				}
			} else if ("904".equals(type)) {
				String kickId = intentExtras.getString("KID");
				String musicName = intentExtras.getString("RESNAME");
				String scoreName = intentExtras.getString("RESNO");
				String result = intentExtras.getString("RESULT");
				String challengeName = intentExtras.getString("HOSTNICKNAME");

				// For type 904, RESULT "1" opens the KickFailed tab, and "2" opens KickSuccess
				// after also storing the host nick name.
				if ("1".equals(result)) {
					KickhallConfig.getInstance().setKickhallId(kickId);
					KickhallConfig.getInstance().setResourceName(musicName);
					KickhallConfig.getInstance().setResourceNo(scoreName);
					ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
					containerLayout.closeMenu();
					showTab("KickFailed", KickFailed.class, true, -1, null);
				} else if ("2".equals(result)) {
					KickhallConfig.getInstance().setKickhallId(kickId);
					KickhallConfig.getInstance().setResourceName(musicName);
					KickhallConfig.getInstance().setResourceNo(scoreName);
					KickhallConfig.getInstance().setHosterName(challengeName);
					ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
					containerLayout.closeMenu();
					showTab("KickSuccess", KickSuccess.class, true, -1, null);
				}

			} else if ("901".equals(type)) {
				String kickId = intentExtras.getString("KID");
				String musicName = intentExtras.getString("RESNAME");
				String scoreName = intentExtras.getString("RESNO");
				KickhallConfig.getInstance().clearInstance();
				KickhallConfig.getInstance().setKickType(
						KickType.NOTICE_HOSTER_KICKED);

				KickhallConfig.getInstance().setKickhallId(kickId);
				KickhallConfig.getInstance().setResourceName(musicName);
				KickhallConfig.getInstance().setResourceNo(scoreName);
				Intent intent = new Intent(MainActivityGroup.this,
						ConfirmVersionAcitivy.class);
				startActivity(intent);

			}

		}
	}

	public void loadComments(final String cid, final String rhashId,
			String infoHashId, final String appid, final String object,
			final String objectName) {
		// Shows dialog 0 and asks for the first page of 20 comments around cid;
		// CommentDetailRequestCallback receives the app id, object and object name for handling
		// the reply.
		showDialog(0);
		CommentPageRequest cpq = new CommentPageRequest(appid, object);
		cpq.setPageCount(1);
		cpq.setPageSize(20);
		cpq.setCommentId(cid);

		RequestFactory.startRequest(cpq, ApiUrls.getCommentDetailUrl(), true,
				true, new CommentDetailRequestCallback(this, appid, object,
						objectName));

	}

	public void requestFriendPage(String groupName, boolean isNewer) {
		FriendManager m = new FriendManager(MainActivityGroup.this);
		m.loadFollowNews(groupName, isNewer);
	}

	public void setContainerVisible(boolean flag) {
		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		containerLayout.setTouchEnabled(flag);
	}

	/**
	 * @param needCloseMenu
	 *            是否要关闭侧边菜单。
	 * @param index
	 *            TAB索引
	 * @param reqCode
	 *            未登录时 start for result 的请求码
	 * @param key
	 *            打开歌曲页面的TAB标识。如果是我的作品和我的歌单，该标识会带到歌曲页面
	 */
	public void openSongPage(boolean needCloseMenu, int index, int reqCode,
			String key) {
		// A missing user or empty user id sends the user to login with reqCode; onActivityResult
		// opens the matching page after a 257 result. The tab tag appends key, so "my_work" and
		// "my_song_list" become separate tabs.
		if (needCloseMenu) {
			ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
			containerLayout.closeMenu();
		}
		if (App.getUserInfo() == null
				|| TextUtils.isEmpty(App.getUserInfo().userId)) {
			Intent intent = new Intent(MainActivityGroup.this,
					LoginActivity.class);
			startActivityForResult(intent, reqCode);
		} else {
			if (!songPageOpened) {
				songPageOpened = true;
				autoRefreshEnabled = true;
			} else {
				autoRefreshEnabled = false;
			}
			showTab("hot_song" + key, FindSongMainActivity.class, false, index,
					key);
		}
	}

	public void openCommentActivity(String cid, String rhashId,
			String infoHashId, String appid, String object, String objectName) {
		// Only appid, object and objectName reach the comment screen; the other parameters are not
		// used.
		Intent intent = new Intent(this, IhouCommentActivity.class);
		intent.putExtra("appid", appid);
		intent.putExtra("object", object);
		intent.putExtra("objectname", objectName);
		startActivity(intent);

	}

	public void requestFriendUpdate(String groupName, boolean isNewer) {
		final FriendManager manager = new FriendManager(MainActivityGroup.this);
		manager.loadFansNews(groupName, isNewer);
	}

	public void showContainerTab(int height) {
		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		containerLayout.setBarHeight(height);
	}

	public void setContainerBadge(int badge) {
		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		// The badge number is passed to the container's setTitleHeight, not to a badge view.
		containerLayout.setTitleHeight(badge);
	}

	public void showDynamicBadge() {
		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		containerLayout.setAvatarVisibility(View.VISIBLE);
	}

	public void cancelStopTimer() {
		// Safe to call repeatedly: once cancelled the fields are null, so later calls do nothing.
		if (stopTimer != null) {
			stopTimer.cancel();
			stopTimer = null;
			stopTask = null;
		}
	}

	public void loadKickhallPage() {
		final KickHallRequest manager = new KickHallRequest(
				MainActivityGroup.this);
		// Page numbers start at 1, one past the count of pages loaded so far; onResult case 230
		// raises the count only on success, so a failed page is asked for again next time.
		manager.requestPage(kickhallPageIndex + 1);
	}

	// 获取状态栏高度
	public int getStatusBarHeight() {
		// Reads the status bar height through reflection on the platform's internal dimension
		// class; if any step throws, the trace is printed and 0 is returned, so callers get no
		// offset.
		Class<?> c = null;
		Object obj = null;
		java.lang.reflect.Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	// 隐藏好友动态/公告揭示
	public void updateFriendView() {

		// While the panel is loading, the badge is simply hidden. Otherwise a count of 0 clears
		// the dynamic flag and a count of 1 clears the notice flag. The badge stays visible only
		// if one of the flags is still set. The loading state is reset in every case.
		if (friendDynamicLayout.isLoading()) {
			ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
			containerLayout.setAvatarVisibility(View.GONE);
		} else {
			int count = friendDynamicLayout.getCount();
			if (count == 0 && hasNewFriendDynamic) {
				hasNewFriendDynamic = false;
			}

			if (count == 1 && hasNewFriendNotice) {
				hasNewFriendNotice = false;
			}

			if (!(hasNewFriendDynamic || hasNewFriendNotice)) {
				ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
				containerLayout.setAvatarVisibility(View.GONE);
			} else {
				ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
				containerLayout.setAvatarVisibility(View.VISIBLE);
			}
		}
		friendDynamicLayout.resetLoading();
	}

	public void startBackgroundService() {
		Intent intent = new Intent();
		intent.setClass(this, BackGroundService.class);
		startService(intent);
	}

	public void refreshFriendImages() {
		friendDynamicLayout.bindAdapters(imageFetcher);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 257 is the only one acted on. Request codes 20, 21 and 22 match the
		// startActivityForResult calls in onClick and openSongPage, so the page the user asked for
		// opens after login. Code 23 opens the first song tab.
		if (resultCode == 257) {
			if (requestCode == 20) {
				showTab("me", UserProfileActivity.class, true, -2, null);
				setContainerVisible(true);
			} else if (requestCode == 21) {
				// Same first-opening rule as openSongPage, applied only to the my-work path.
				if (!songPageOpened) {
					songPageOpened = true;
					autoRefreshEnabled = true;
				} else {
					autoRefreshEnabled = false;
				}
				showTab("hot_song", FindSongMainActivity.class, true,
						3, "my_work");
			} else if (requestCode == 22) {
				showTab("hot_song", FindSongMainActivity.class, true,
						2, "my_song_list");
			} else if (requestCode == 23) {
				showTab("hot_song", FindSongMainActivity.class, true,
						0, null);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Menu item ids map to pages by the code below, not by their names: item_about opens
		// "my_work" and item_traffic opens "my_song_list" unless userId matches the fixed value.
		switch (v.getId()) {
		case R.id.item_recent_tag:
			ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
			containerLayout.closeMenu();
			showTab("home", HomeActivity.class, false, -1, null);
			break;
		case R.id.item_read_history:
			MobclickAgent.onEvent(MainActivityGroup.this,
					StringEventUnit.EventID_UserInformation);
			ContainerLayout containerLayout2 = (ContainerLayout) createContentContainer();
			containerLayout2.closeMenu();
			// Request code 20 brings the user back to the profile tab through onActivityResult
			// once login returns 257.
			if (App.getUserInfo() == null
					|| TextUtils.isEmpty(App.getUserInfo().userId)) {
				Intent intent = new Intent(MainActivityGroup.this,
						LoginActivity.class);
				startActivityForResult(intent, 20);
			} else {
				showTab("me", UserProfileActivity.class, true, -2, null);
				setContainerVisible(true);
			}

			break;
		case R.id.item_mission:
			MobclickAgent.onEvent(MainActivityGroup.this,
					StringEventUnit.EventID_ActivityList);
			ContainerLayout containerLayout3 = (ContainerLayout) createContentContainer();
			containerLayout3.closeMenu();
			showTab("activity", ActivityListActivity.class, false, -1, null);

			setContainerVisible(true);
			break;
		case R.id.item_about:
			openSongPage(true, 3, 21, "my_work");
			break;
		case R.id.item_traffic:
			if(userId.equalsIgnoreCase("181IHOUPK#")){
				ContainerLayout containerLayout6 = (ContainerLayout) createContentContainer();
				containerLayout6.closeMenu();
				Intent intent = new Intent(this,ActivityDetailActivity.class);
				intent.putExtra(IntentKeys.activityUrl, App.getUrl());
				intent.putExtra(IntentKeys.activityName, "联通包流量");
				startActivity(intent);
				
				setContainerVisible(true);
			}else{
				openSongPage(true, 2, 22,
						"my_song_list");
			}
			break;
		case R.id.item_setting:
			MobclickAgent.onEvent(MainActivityGroup.this,
					StringEventUnit.EventID_Setting);
			ContainerLayout containerLayout7 = (ContainerLayout) createContentContainer();
			containerLayout7.closeMenu();
			showTab("setting", SettingActivity.class, true, -1, null);
			setContainerVisible(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup order matters: views come before the container is given the menu panels,
		// restorePkData needs the friend panel, and handleIntent runs last so the tabs and
		// container exist before a push intent opens a page.
		FlowerCollector.setCaptureUncaughtException(true);
		setContentView(R.layout.activity_main_group);
		PushState.setInForeground(true);

		PkManager.getInstance().addObserver(this);
		userId = RunConfig.getInstance(this).getAppId();
		initViews();
		setListeners();
		// An empty message reaches delayedHandler after 30 seconds.
		delayedHandler.sendMessageDelayed(Message.obtain(), 30000);

		showTab("home", HomeActivity.class, false, -1, null);

		ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
		containerLayout.setMenuWidth(calcContainerWidth());
		containerLayout.setMenuViews(menuLayout, friendDynamicLayout);

		restorePkData();
		registerReceivers();
		// The status bar height from reflection, 0 on failure, becomes the container's bar height.
		showContainerTab(getStatusBarHeight());

		
		DbUpdateHelper.getInstance().updateLocal();
		
		if (getIntent() != null) {
			intentExtras = getIntent().getExtras();
			Log.v("push_trace", "MainActivity中接收到了消息");
			handleIntent(intentExtras);
		}

	}

	@Override
	protected void onDestroy() {
		// Undoes what onCreate set up: the PkManager observer, the foreground flag and both
		// receivers; the fetcher's memory cache is released before it is dropped.
		cancelStopTimer();
		PkManager.getInstance().deleteObserver(this);
		PushState.setInForeground(false);
		unregisterReceiver(reLoginReceiver);
		unregisterReceiver(logOutReceiver);

		imageFetcher.clearMemoryCache();
		imageFetcher = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always handed to the container and returns false; other keys go to the
		// superclass.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
			containerLayout.handleBackPressed(MainActivityGroup.this);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.v("push_trace", "onNewIntent");
		super.onNewIntent(intent);
		if (intent != null) {
			// A reused instance gets new push extras here; the field is replaced before
			// handleIntent, which reads the field.
			intentExtras = intent.getExtras();
			Log.v("push_trace", "MainActivity中接收到了消息");
			handleIntent(intentExtras);

		}
	}

	@Override
	protected void onPause() {
		Logger.d("MainActivityGroup", "onPause");
		// Schedules stopRunnable 20 seconds after leaving. onResume removes it.
		messageHandler.postDelayed(stopRunnable, 20 * 1000);

		// Stops pending image work early and writes the cache out while the screen is hidden;
		// onResume switches early exit off again.
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
		imageFetcher.clearMemoryCache();

		Logger.d("MainActivityGroup", "Stop refresh dynamic");
		super.onPause();
	}

	@Override
	public void onResult(int id, HttpResult result) {
		Logger.d("MainActivityGroup", "onResult action==" + id);
		switch (id) {
		// Cases 10 and 11 put the new items in front: the de-duplicated batch gets the old list
		// appended and then replaces it. With old [C] and new [A, B], the result is [A, B, C].
		case 10:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				List list = (List) result.getData();
				if (list != null) {
					// The flag reflects only this batch, so a batch with no new names clears an
					// earlier true value.
					hasNewFriendDynamic = filterNewItems(list);

					if (friendDynamicList == null) {
						friendDynamicList = list;
					} else {
						list.addAll(friendDynamicList);
						friendDynamicList = list;
					}

					if (hasNewFriendDynamic) {
						showDynamicBadge();
					}
				}
			}
			break;

		case 11:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				List list = (List) result.getData();
				if (list != null) {
					hasNewFriendNotice = filterNewItems(list);
					if (friendNoticeList == null) {
						friendNoticeList = list;
					} else {
						list.addAll(friendNoticeList);
						friendNoticeList = list;
					}

					if (hasNewFriendNotice) {
						showDynamicBadge();
					}
				}
			}
			break;

		// Cases 13 and 14 append the batch after the stored list, so with old [A] and batch [B]
		// the result is [A, B]; each then releases its own busy flag on the panel, even on
		// failure.
		case 13:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				List list = (List) result.getData();
				if (list != null) {
					hasNewFriendDynamic = filterNewItems(list);
					if (friendDynamicList == null) {
						friendDynamicList = list;
					} else {
						friendDynamicList.addAll(list);
					}

					if (hasNewFriendDynamic) {
						showDynamicBadge();
					}
				}
			}
			friendDynamicLayout.setPendingFlag(false);
			break;

		case 14:
			closeProgressDialog();
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				List list = (List) result.getData();
				if (list != null) {
					hasNewFriendNotice = filterNewItems(list);
					if (friendNoticeList == null) {
						friendNoticeList = list;
					} else {
						friendNoticeList.addAll(list);
					}

					if (hasNewFriendNotice) {
						showDynamicBadge();
					}
				}
			}
			friendDynamicLayout.setBusy(false);
			break;

		// Saves the summary and this page of friends, then compares the group count with the rows
		// saved. If rows are missing it asks for page 1 + saved / 500; for example, 1200 expected
		// and 500 saved gives page 2. Once all are saved, it starts the fans pages at page 1.
		case 15:
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				FriendListResult flr = (FriendListResult) result.getData();
				if (flr != null) {
					FriendDatabase.getInstance(MainActivityGroup.this)
							.saveSummary(flr.group);
					FriendDatabase.getInstance(MainActivityGroup.this)
							.saveFriends(flr.friends);

					int saved = FriendDatabase.getInstance(
							MainActivityGroup.this).countFriends(
							flr.group.groupName);

					if (flr.group.groupCount > saved) {
						FriendManager m = new FriendManager(
								MainActivityGroup.this);
						m.loadFollowPage(1 + (saved / 500), false);
					} else {
						FriendManager m = new FriendManager(
								MainActivityGroup.this);
						m.loadFansPage(1, false);
					}
				}
			}
			break;

		// Continues the chain with fans pages using the same 500-per-page step; when the saved
		// count reaches the group count, the friend panel rebinds its images.
		case 16:
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				FriendListResult flr = (FriendListResult) result.getData();
				if (flr != null) {
					FriendDatabase.getInstance(MainActivityGroup.this)
							.saveFriends(flr.friends);

					int saved = FriendDatabase.getInstance(
							MainActivityGroup.this).countFollowFriends(
							flr.group.groupName);

					if (flr.group.groupCount > saved) {
						FriendManager m = new FriendManager(
								MainActivityGroup.this);
						m.loadFansPage(1 + (saved / 500), false);
					} else {
						refreshFriendImages();
					}
				}
			}
			break;
		// The payload's type field holds the total notice count, read only on the first page. When
		// the merged list reaches that total, the footer shows the loading state; otherwise its
		// text is cleared. An empty page also shows the loading footer. On failure the footer
		// shows the error text, and loading is turned off in every case.
		case 230:
			if (result != null && result.getStatus() == ResultCode.Succeed) {
				kickhallPageIndex++;
				KickPayload payload = (KickPayload) result.getData();
				List list = (List) payload.getPayload();

				if (kickhallTotalCount < 0) {
					kickhallTotalCount = payload.getType();
				}

				if (list != null && list.size() > 0) {
					if (kickhallNotices == null) {
						kickhallNotices = list;
					} else {
						kickhallNotices.addAll(list);
					}
					if (kickhallNotices.size() == kickhallTotalCount) {
						menuLayout.getListView().showFooterLoading();
					} else {
						menuLayout.getListView().showFooterText(null);
					}
				} else {
					// 暂无通知
					menuLayout.getListView().showFooterLoading();
				}

				if (kickhallNotices != null && kickhallNotices.size() > 0) {
					menuLayout.setData(kickhallNotices);
					menuLayout.setActivity((Activity) MainActivityGroup.this);
				}
			} else {
				menuLayout.getListView().setFooterText(
						getString(R.string.error_loading_list), false);
			}
			menuLayout.setLoading(false);
			break;
		default:
			super.onResult(id, result);
			break;
		}
	}

	@Override
	protected void onResume() {
		Logger.d("MainActivityGroup", "onResume");
		PushState.setInForeground(true);
		// Cancels the stop runnable posted by onPause, so returning within 20 seconds keeps the
		// dynamic refresh going.
		messageHandler.removeCallbacks(stopRunnable);
		if (stopTimer != null) {
			Logger.d("MainActivityGroup", "Cancel stop refresh dynamic");
			messageHandler.removeCallbacks(stopRunnable);
		} else {
			Logger.d("MainActivityGroup", "Refresh dynamic");
		}

		// Replays the current activity map that arrived while paused, with "_type" removed as in
		// handleUpdateData.
		if (needRefresh) {
			Logger.d("MainActivityGroup", "onResume needrefresh");
			ContainerLayout containerLayout = (ContainerLayout) createContentContainer();
			containerLayout.setAvatarVisibility(View.VISIBLE);

			Map map = PkManager.getInstance().getActivityMap();

			if (map.containsKey("_type")) {
				map.remove("_type");
			}
			refreshView(map);
			needRefresh = false;
		}

		imageFetcher.setExitTasksEarly(false);

		// The friend count is refreshed only for a logged-in user, matching the user-id checks
		// before other panel updates.
		if (friendDynamicLayout != null
				&& !StringUtil.isNullOrEmpty(App.getUserInfo().userId)) {
			Logger.d("MainActivityGroup", "refreshFriendView");
			friendDynamicLayout.refreshCount();
		}

		if (menuLayout != null) {
			menuLayout.updateMissionIcon();
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		Logger.d("MainActivityGroup", "onStop");
		PushState.setInForeground(false);
		super.onStop();
	}

	@Override
	public void update(Observable observable, Object data) {
		Logger.d("MainActivityGroup", "update>>>>>>>>>>");
		Map map = (Map) data;
		// The event kind is read from "_type" before the switch; the null checks inside the
		// ACTIVITY cases run after this lookup.
		PkEventType type = (PkEventType) map.get("_type");
		switch (type) {
		case ACTIVITY_ADD:
		case ACTIVITY_INIT:
			if (map != null
					&& map.containsKey("_type")
					&& (map.get("_type") == PkEventType.ACTIVITY_ADD || map
							.get("_type") == PkEventType.ACTIVITY_INIT)) {
				// Activity events reach messageHandler as message 100 after 5 seconds, not at
				// once, so the UI is changed from the handler's thread.
				Message message1 = new Message();
				message1.what = 100;
				message1.obj = data;
				messageHandler.sendMessageDelayed(message1, 5000);
			}
			break;
		case NOTICE_ADD:
			List notices = (List) map.get("notify_msg");
			if (notices != null && notices.size() > 0) {

				// The menu badge is shown for any non-empty batch, even if no notice in it has one
				// of the kickhall type ids below.
				menuLayout.setBadgeVisible(true);

				if (kickhallNotices == null) {
					kickhallNotices = new ArrayList();
					for (int i = 0; i < notices.size(); i++) {
						NotificationInfo info = (NotificationInfo) notices
								.get(i);
						// Only these eight type ids join the kickhall list; other notices are
						// dropped from the menu. The same filter is applied whether the list is
						// new or already exists.
						if ("901".equals(info.typeId)
								|| "902".equals(info.typeId)
								|| "903".equals(info.typeId)
								|| "904".equals(info.typeId)
								|| "905".equals(info.typeId)
								|| "906".equals(info.typeId)
								|| "1101".equals(info.typeId)
								|| "1210".equals(info.typeId)) {
							kickhallNotices.add(info);
						}
					}
				} else {
					for (int i = 0; i < notices.size(); i++) {
						NotificationInfo info = (NotificationInfo) notices
								.get(i);
						if ("901".equals(info.typeId)
								|| "902".equals(info.typeId)
								|| "903".equals(info.typeId)
								|| "904".equals(info.typeId)
								|| "905".equals(info.typeId)
								|| "906".equals(info.typeId)
								|| "1101".equals(info.typeId)
								|| "1210".equals(info.typeId)) {
							kickhallNotices.add(info);
						}

					}
				}
			}
			// The menu is updated only when the merged list is non-empty, so an empty event leaves
			// its current data in place.
			if (kickhallNotices != null && kickhallNotices.size() > 0) {
				menuLayout.setData(kickhallNotices);
				menuLayout.setActivity(this);
			}
			break;
		default:
			break;
		}
	}

}
