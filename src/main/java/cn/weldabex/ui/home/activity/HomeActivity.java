/*
 * Builds the home tab: onCreate inflates three pages into a ViewPager whose tab labels and
 * SliderLinearLayout follow it, registers for the runtime config, then calls loadHomePage, which
 * shows a progress dialog and sends a HomeManager request. The reply arrives in onSucceedResult
 * under request code 0 and fills the room grid, a new kick-hall adapter, the three rank channel
 * lists and the banner images, or on failure shows a dialog wired to HomeExitDialogListener.
 * Fields and methods left package-private, such as topList, detailUrl, buildAuthUrl and
 * stopScheduler, can be reached by the listener and task classes built with this activity. Resume
 * starts the banner auto-scroll, pause stops it through a posted task, and destroy drops the
 * config listener and the delayed refresh.
 */
package cn.weldabex.ui.home.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.home.HomeManager;
import cn.weldabex.logic.toplist.bean.ToplistItem;
import cn.weldabex.logic.toplist.bean.ToplistPage;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.home.adapter.HomeGridAdapter;
import cn.weldabex.ui.home.adapter.HomeListAdapter;
import cn.weldabex.ui.home.adapter.ViewPagerAdapter;
import cn.weldabex.ui.home.view.FightLayout;
import cn.weldabex.ui.home.view.ScrollCallback;
import cn.weldabex.ui.home.view.SliderLinearLayout;
import cn.weldabex.ui.kickhall.activity.CorrectKickHallAdapter;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.challenge.control.ConfirmDialog;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.RuntimeConfigManager;
import com.iflytek.http.request.xml.ServiceConfig;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihoupkclient.ActivityDetailActivity;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.TaskGuideActivity;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of MainActivityGroup: a banner slider above three pages (rooms, kick-hall list,
 * rankings) filled from one HomeManager request, and the fight bar below.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ScrollCallback {

	/**
	 * Taken from getParent() in onCreate; onScroll null-checks it, but syncPagerState uses it
	 * directly.
	 */
	MainActivityGroup activityGroup;
	SliderLinearLayout slider;
	ViewPager pager;
	/**
	 * Three labels in page order, so label i matches pager page i; onClick and updateTabState
	 * depend on that match.
	 */
	private TextView[] tabTexts;
	/** The last home page; the kick-hall list reads its rows from it. */
	ToplistPage topList;
	private HomeGridAdapter roomAdapter;
	CorrectKickHallAdapter kickHallAdapter;
	HomeListAdapter rankAdapter;
	private ListView kickList;
	public ImageFetcher songImageFetcher;
	public ImageFetcher rankImageFetcher;
	/**
	 * Read in onActivityResult to open the detail page once a login for request 100 succeeds.
	 */
	String detailUrl;
	String detailTitle;

	/**
	 * Created with the activity on the UI thread, so posted tasks and the delayed refresh run
	 * there.
	 */
	Handler handler = new Handler();
	/**
	 * Posted 300000 ms (5 minutes) after onCreate and removed in onDestroy so it cannot run after
	 * the activity is gone.
	 */
	Runnable replaceUrlRunnable = new TotalDataRefreshTask(this);
	/**
	 * Added to RuntimeConfigManager in onCreate and removed in onDestroy; both steps are needed to
	 * keep the manager from holding this activity.
	 */
	private RuntimeConfigListener configListener = new RuntimeConfigListener(this);

	// 0: config ready, load the home page; 1: config failed, ask for it again.
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				loadHomePage();
			} else if (msg.what == 1) {
				RuntimeConfigManager.getInstance().requestConfigIfIdle();
			}
		}
	};

	/**
	 * Each fetcher gets its own cache name and a memory-cache share of 0.10, so the two fetchers
	 * made in onCreate use up to 0.20 together; images are sized to avatar_max_size_100 and show
	 * avatar_100x100 while loading.
	 */
	private ImageFetcher createImageFetcher(String cacheName) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, cacheName);
		cacheParams.setMemCacheSizePercent(this, 0.10f);
		ImageFetcher fetcher = new ImageFetcher(this,
				getResources().getDimensionPixelSize(R.dimen.avatar_max_size_100));
		fetcher.setLoadingImage(R.drawable.avatar_100x100);
		fetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		fetcher.addImageCache(cacheParams);
		return fetcher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_tab_layout);
		// The cast throws ClassCastException if this activity is hosted by anything other than
		// MainActivityGroup.
		activityGroup = (MainActivityGroup) getParent();
		songImageFetcher = createImageFetcher("HomeActivitySong");
		rankImageFetcher = createImageFetcher("HomeActivityRank");

		LayoutInflater inflater = LayoutInflater.from(this);
		View roomPage = inflater.inflate(R.layout.home_page_grid, null);
		// The kick and rank pages inflate the same layout separately, so each has its own ListView
		// with id home_page_list.
		View kickPage = inflater.inflate(R.layout.home_page_list, null);
		View rankPage = inflater.inflate(R.layout.home_page_list, null);
		roomAdapter = new HomeGridAdapter(this);
		((GridView) roomPage.findViewById(R.id.home_page_grid)).setAdapter(roomAdapter);
		kickList = (ListView) kickPage.findViewById(R.id.home_page_list);
		// Row 0 is the header that KickHallItemClickListener skips.
		kickList.addHeaderView(inflater.inflate(R.layout.kick_listview_header, null));
		kickList.setOnItemClickListener(new KickHallItemClickListener(this));
		rankAdapter = new HomeListAdapter(this);
		// The rank page starts with an empty list until onSucceedResult supplies the three channel
		// lists.
		rankAdapter.setItems(new ArrayList());
		((ListView) rankPage.findViewById(R.id.home_page_list)).setAdapter(rankAdapter);

		// The order fixes the page indices: 0 rooms, 1 kick hall, 2 rankings; syncPagerState shows
		// the container only for page 0.
		List pages = new ArrayList();
		pages.add(roomPage);
		pages.add(kickPage);
		pages.add(rankPage);
		pager = (ViewPager) findViewById(R.id.home_view_pager);
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setOnPageChangeListener(new HomePageChangeListener(this));

		tabTexts = new TextView[] { (TextView) findViewById(R.id.home_tab_0),
				(TextView) findViewById(R.id.home_tab_1), (TextView) findViewById(R.id.home_tab_2) };
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setOnClickListener(this);
		}
		// The pager starts at page 0, so the first label is marked before any page change arrives.
		updateTabState(0);

		slider = (SliderLinearLayout) findViewById(R.id.home_slider);
		slider.setPageViews(roomPage, kickPage, rankPage);
		slider.setScrollListener(this);
		((FightLayout) findViewById(R.id.fight_layout)).setActivity(this);

		RuntimeConfigManager.getInstance().addListener(configListener);
		// A config already held is applied at once; the listener covers configs that arrive later.
		if (RuntimeConfigManager.getInstance().getConfig() != null) {
			handleRunConfig(RuntimeConfigManager.getInstance().getConfig());
		}
		// The home page is requested whether or not a config is present yet.
		loadHomePage();
		handler.postDelayed(replaceUrlRunnable, 300000L);
	}

	/**
	 * Called from onCreate and from messageHandler on what 0; the dialog it shows is closed in
	 * onSucceedResult for request code 0.
	 */
	void loadHomePage() {
		showProgressDialog();
		new HomeManager(this).sendRequest();
	}

	@Override
	protected void onSucceedResult(int requestCode, HttpResult result) {
		// Replies to other request codes return before closeProgressDialog, leaving the dialog to
		// whoever handles them.
		if (requestCode != 0) {
			return;
		}
		closeProgressDialog();
		// A failed status or a null payload both count as failure.
		if (result.getStatus() != ResultCode.Succeed || result.getData() == null) {
			// Retry or leave the app.
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.home_load_failed_title),
					getString(R.string.home_load_failed_message), 1);
			dialog.setCallback(new HomeExitDialogListener(this));
			dialog.show();
			return;
		}
		topList = (ToplistPage) result.getData();
		roomAdapter.setItems(topList.getRooms());
		roomAdapter.notifyDataSetChanged();
		// A fresh adapter is built for every reply and replaces the previous one on kickList; it
		// shares songImageFetcher with the banners.
		kickHallAdapter = new CorrectKickHallAdapter(this, topList.getKickItems(), songImageFetcher);
		kickList.setAdapter(kickHallAdapter);
		// Each rank row is one whole channel list, in the order battle, popular, newcomer.
		List ranks = new ArrayList();
		ranks.add(topList.getBattleChannels());
		ranks.add(topList.getPopularChannels());
		ranks.add(topList.getNewcomerChannels());
		rankAdapter.setItems(ranks);
		rankAdapter.notifyDataSetChanged();

		List banners = new ArrayList();
		// Each banner gets a click listener bound to its own ToplistItem, and its image is loaded
		// from that item's url.
		for (Object o : topList.getBanners()) {
			ImageView banner = new ImageView(this);
			banner.setOnClickListener(new HomeEntryClickListener(this, (ToplistItem) o));
			songImageFetcher.loadImage(((ToplistItem) o).getUrl(), banner);
			banners.add(banner);
		}
		slider.setData(banners);

		// The flag is committed before the guide is posted, so a second successful reply, such as
		// one after a retry, does not show the guide again.
		SharedPreferences prefs = getSharedPreferences("home", MODE_PRIVATE);
		if (!prefs.getBoolean("task_guide_shown", false)) {
			prefs.edit().putBoolean("task_guide_shown", true).commit();
			handler.post(new ShowTaskGuideTask(this));
		}
	}

	/** Keeps the link the run config carries for the data-plan page. */
	void handleRunConfig(ServiceConfig config) {
		App.setUrl(config.proxyPort);
	}

	/** The page url with the logged-in user's hash id; "" for no url. */
	String buildAuthUrl(String url) {
		// For "detail" the result is "detail?userhashid=H", for "detail?id=7" it is
		// "detail?id=7&userhashid=H", where H is App.getLoginUserHashId(); the hash id is appended
		// as it is.
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		return url + (url.contains("?") ? "&" : "?") + "userhashid=" + App.getLoginUserHashId();
	}

	/** The logged-in user for a live room, or null when nobody is logged in. */
	PkUserInfo buildLiveUser() {
		// Login is judged by a non-empty userId; the other fields are copied as they are, even
		// when empty.
		if (App.getUserInfo() == null || TextUtils.isEmpty(App.getUserInfo().userId)) {
			return null;
		}
		PkUserInfo user = new PkUserInfo();
		user.hashId = App.getUserInfo().userHashId;
		user.nickname = App.getUserInfo().nickName;
		user.userId = App.getUserInfo().userId;
		user.picUrl = App.getUserInfo().avatar;
		user.level = App.getUserInfo().vipLevel;
		return user;
	}

	void showTaskGuide() {
		startActivity(new Intent(this, TaskGuideActivity.class));
	}

	void stopScheduler() {
		slider.stopAutoScroll();
	}

	/**
	 * Exactly one label is selected for positions 0 to 2; any other position clears all three.
	 */
	void updateTabState(int position) {
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i].setSelected(i == position);
		}
	}

	/** Called by the group when the home tab is shown again. */
	public void syncPagerState() {
		updateTabState(pager.getCurrentItem());
		// The group's container is shown only while the room page (index 0) is current.
		activityGroup.setContainerVisible(pager.getCurrentItem() == 0);
		handler.post(new ContainerUpdateTask(this));
	}

	@Override
	public void onScroll(int top) {
		if (activityGroup != null) {
			activityGroup.showContainerPage(top);
		}
	}

	@Override
	public void onClick(View v) {
		// Only a tap on one of the three labels changes the page; the click on label i moves the
		// pager to page i.
		for (int i = 0; i < tabTexts.length; i++) {
			if (v == tabTexts[i]) {
				pager.setCurrentItem(i);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the login a home entry of type 8 started: on success its page opens.
		if (requestCode == 100 && resultCode == LoginActivity.LOGIN_SUCCESS) {
			String fullUrl = buildAuthUrl(detailUrl);
			if (!TextUtils.isEmpty(fullUrl)) {
				Intent intent = new Intent(this, ActivityDetailActivity.class);
				intent.putExtra(IntentKeys.activityUrl, fullUrl);
				intent.putExtra(IntentKeys.activityName, detailTitle);
				startActivity(intent);
			}
		}
		// The parent's handling runs after the login case, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		slider.startAutoScroll();
		// The adapter refresh is posted, so it runs after onResume has returned.
		handler.post(new RefreshAdaptersTask(this));
	}

	@Override
	protected void onPause() {
		// The slider stop is posted, so it runs on the handler after onPause has returned rather
		// than during it.
		handler.post(new StopSchedulerTask(this));
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		RuntimeConfigManager.getInstance().removeListener(configListener);
		handler.removeCallbacks(replaceUrlRunnable);
		super.onDestroy();
	}
}
