/*
 * Shows three paged lists of battle records, each in its own list view inside a ViewPager, with
 * three title tabs that switch pages. Each list has its own adapter, flags and load-more callback,
 * and all three adapters share one image fetcher. Requests go out through KickHallRequest, and
 * results come back in onSucceedResult, keyed by request type. The startup order in onCreate
 * matters: the intent sets the starting page, the image fetcher must exist before the adapters are
 * built, and the views must exist before the first data request.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallRankModel;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.adapter.KickhallAdapter;
import cn.weldabex.ui.main.MainActivityGroup;
import cn.weldabex.ui.profile.adapter.PhotoPagerAdapter;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class KickFaceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String KEY_FROM = "from";
	public static final String FROM_GRAP_HOSTER_FAILED = "grap_hoster_failed";
	public static final String FROM_KICK_HOSTER_FAILED = "kick_hoster_failed";

	TextView mTitleTV;
	Button mRbutton;

	MoreListView mKickListView;
	KickhallAdapter mKickAdapter;
	MoreListView mHotSongListView;
	KickhallAdapter mHotKickAdapter;
	MoreListView mNewSongListView;
	KickhallAdapter mPopularKickAdapter;

	TextView mKickTipTV;
	TextView mKickLineTV;
	TextView mHotSongTipTV;
	TextView mHotSongLineTV;
	TextView mNewSongTipTV;
	TextView mNewSongLineTV;

	ViewPager mViewpager;
	List mViewpagerChildViews;

	TextView mTvNewSongBanner;

	/**
	 * Cleared whenever a response for the matching list arrives, whether it succeeded or failed.
	 */
	boolean isKickRefreshing = false;
	boolean isHotSongRefreshing = false;
	boolean isNewSongRefreshing = false;

	/**
	 * Set true when the server's total equals the adapter's count, or when a page comes back
	 * empty.
	 */
	boolean isKickLoadFinish = false;
	boolean isHotSongLoadFinish = false;
	boolean isNewSongLoadFinish = false;

	// 用户ID
	String mUserId;

	private ImageFetcher mListItemImageFetcher;
	private MainActivityGroup mParentActivity;
	/**
	 * Index of the pager page shown at start: 0, 1 or 2, in the order the lists are added in
	 * initView.
	 */
	private int curPage = 0;

	/**
	 * Arriving with either failure value in KEY_FROM opens the third page, so "kick_hoster_failed"
	 * gives curPage 2. Any other value, or none, gives 0. With no intent, curPage keeps its
	 * default of 0.
	 */
	private void getIntentData() {
		if (getIntent() != null) {
			String mFrom = getIntent().getStringExtra(KEY_FROM);
			if (FROM_GRAP_HOSTER_FAILED.equals(mFrom) || FROM_KICK_HOSTER_FAILED.equals(mFrom)) {
				curPage = 2;
			} else {
				curPage = 0;
			}
		}
	}

	private void initImageFetcher() {
		initListItemImageFetcher();
	}

	/**
	 * 初始化列表项图像抓取器
	 */
	private void initListItemImageFetcher() {
		// 准备缓存参数
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "PersonalHomepageActivityUserTile");
		cacheParams.setMemCacheSizePercent(this, 0.10f);

		// 实例化图像抓取器
		mListItemImageFetcher = new ImageFetcher(this, 100);
		mListItemImageFetcher.setLoadingImage(2130838151);
		mListItemImageFetcher
				.setInputStreamParams(new ImageFetcher.InputStreamParams(
						BitmapMultiInputStream.class));
		// 添加图片缓存
		mListItemImageFetcher.addImageCache(cacheParams);
	}

	private void initTitle() {
		setTitleLabel(getString(2131296588));
		setLButton(getString(2131296578),
				2130838365);
		setRButton("发起踢馆", 2130838324);
	}

	/**
	 * The progress dialog appears only while the adapter is empty, that is on the first load.
	 * Later pages rely on the list footer, and onSucceedResult closes the dialog. The page number
	 * comes from getIntNextPageIndex on this list's own adapter, so each list pages on its own.
	 */
	final void requestKickList() {
		if (mKickAdapter.getCount() <= 0) {
			showProgressDialog();
		}
		// 当前页码
		int newPage = getIntNextPageIndex(mKickAdapter);
		// 后台请求数据
		new KickHallRequest(this).requestNewKickHall(false, newPage);
	}

	final void requestHotKickList() {
		if (mHotKickAdapter.getCount() <= 0) {
			showProgressDialog();
		}
		// 当前页码
		int newPage = getIntNextPageIndex(mHotKickAdapter);
		// 后台请求数据
		new KickHallRequest(this).requestHotKickHall(false, newPage);
	}

	final void requestPopularKickList() {
		if (mPopularKickAdapter.getCount() <= 0) {
			showProgressDialog();
		}
		// 当前页码
		int newPage = getIntNextPageIndex(mPopularKickAdapter);
		// 后台请求数据
		new KickHallRequest(this).requestPopularKickHall(false, newPage);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		mKickTipTV.setOnClickListener(this);
		mHotSongTipTV.setOnClickListener(this);
		mNewSongTipTV.setOnClickListener(this);
	}

	/**
	 * Selects the starting page, but only the first list is requested here, even when curPage is
	 * 2.
	 */
	public void initData(String argData) {
		mViewpager.setCurrentItem(curPage);
		requestKickList();
	}

	/**
	 * Set true after a successful response for the matching list.
	 */
	boolean isLoadKick = false;
	boolean isLoadHotSong = false;
	boolean isLoadNewSong = false;

	void initView() {
		// The cast assumes this activity runs inside a MainActivityGroup.
		mParentActivity = (MainActivityGroup) getParent();

		// 标题栏
		mTitleTV = (TextView) findViewById(R.id.MainBarTitle);

		mKickTipTV = (TextView) findViewById(R.id.tv_kick_title);
		mHotSongTipTV = (TextView) findViewById(R.id.tv_hot_song_title);
		mNewSongTipTV = (TextView) findViewById(R.id.tv_new_song_title);
		mKickLineTV = (TextView) findViewById(R.id.custom_kick_tip_line);
		mHotSongLineTV = (TextView) findViewById(R.id.custom_hot_song_tip_line);
		mNewSongLineTV = (TextView) findViewById(R.id.custom_new_song_tip_line);

		mViewpager = (ViewPager) findViewById(R.id.kick_viewpager);

		// 三个列表页
		LayoutInflater inflater = getLayoutInflater();
		// The same layout is inflated three times so that each list gets its own MoreListView
		// instance.
		LinearLayout kickLayout = (LinearLayout) inflater.inflate(
				2130903246, null);
		LinearLayout hotSongLayout = (LinearLayout) inflater.inflate(
				2130903246, null);
		LinearLayout newSongLayout = (LinearLayout) inflater.inflate(
				2130903246, null);
		mKickListView = (MoreListView) kickLayout
				.findViewById(R.id.speak_listview);
		mHotSongListView = (MoreListView) hotSongLayout
				.findViewById(R.id.speak_listview);
		mNewSongListView = (MoreListView) newSongLayout
				.findViewById(R.id.speak_listview);
		// Each list view is removed from its inflated parent so that it has no parent when the
		// pager adapter takes it. Android will not add a view to a second parent.
		kickLayout.removeView(mKickListView);
		hotSongLayout.removeView(mHotSongListView);
		newSongLayout.removeView(mNewSongListView);

		// Uses mListItemImageFetcher, so initImageFetcher must run first, as onCreate arranges.
		mKickAdapter = new KickhallAdapter(this, mUserId, mListItemImageFetcher);
		mKickListView.setAdapter(mKickAdapter);
		mKickListView.setOnItemClickListener(this);
		mKickListView.setLoadMoreListener(mKickGetMoreListener);

		mHotKickAdapter = new KickhallAdapter(this, mUserId,
				mListItemImageFetcher);
		mHotSongListView.setAdapter(mHotKickAdapter);
		mHotSongListView.setOnItemClickListener(this);
		mHotSongListView.setLoadMoreListener(mHotSongGetMoreListener);

		mPopularKickAdapter = new KickhallAdapter(this, mUserId,
				mListItemImageFetcher);
		mNewSongListView.setAdapter(mPopularKickAdapter);
		mNewSongListView.setOnItemClickListener(this);
		mNewSongListView.setLoadMoreListener(mNewSongGetMoreListener);

		// 实例ViewPager
		mViewpagerChildViews = new ArrayList();
		mViewpagerChildViews.add(mKickListView);
		mViewpagerChildViews.add(mHotSongListView);
		mViewpagerChildViews.add(mNewSongListView);
		mViewpager.setAdapter(new PhotoPagerAdapter(mViewpagerChildViews));
		mViewpager
				.setOnPageChangeListener(new KickPageChangeListener(this));

	}

	/**
	 * Field initializers run when the activity is constructed, so these callbacks already exist
	 * when initView attaches them.
	 */
	LoadMoreCallback mKickGetMoreListener = new KickLoadMoreListener(this);
	LoadMoreCallback mHotSongGetMoreListener = new HotSongLoadMoreListener(this);
	LoadMoreCallback mNewSongGetMoreListener = new NewSongLoadMoreListener(this);

	ImageView mCloseView;

	@Override
	public void onClick(View view) {
		// Each title tab jumps to the page holding its list, using the same 0 to 2 indices as
		// initView.
		switch (view.getId()) {
		case R.id.tv_kick_title:
			mViewpager.setCurrentItem(0);
			break;
		case R.id.tv_hot_song_title:
			mViewpager.setCurrentItem(1);
			break;
		case R.id.tv_new_song_title:
			mViewpager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903150);
		// getIntentData must set curPage before initData reads it. initView must run after
		// initImageFetcher and before initData, which uses the pager and the first adapter.
		getIntentData();
		initImageFetcher();
		initView();
		initTitle();
		setListener();
		initData(null);

		// 记录已经进入过踢馆
		SharedPreferences sp = getSharedPreferences(AppConstants.hostName,
				MODE_PRIVATE);
		// commit writes the flag synchronously, before onCreate returns.
		sp.edit().putBoolean("HasUsedKickHall", true).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the image cache opened in initListItemImageFetcher.
		mListItemImageFetcher.closeCache();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.speak_listview:
			Object object = view.getTag(R.id.id_holder_tag);
			if (object instanceof BattleRecord) {
			} else if (object instanceof KickhallRankModel) {
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		// 踢馆
		Intent intent = new Intent(this, FindSongMainActivity.class);
		intent.putExtra("findsong_from_key", 3);
		startActivity(intent);
	}

	@Override
	protected void onSucceedResult(int requestType, HttpResult httpResult) {
		super.onSucceedResult(requestType, httpResult);
		switch (requestType) {
		// 最新踢馆
		case 205:
			// A return code of "0000" counts as success. Any other code puts failure text in the
			// footer, leaves the list unfinished and shows a toast.
			if ("0000".equals(httpResult.getReturnCode())) {
				KickPayload o = (KickPayload) httpResult.getData();
                List<BattleRecord> kickHallRecords = (List<BattleRecord>) o.getPayload();
				// getType is read as the total number of records on the server. For example, with
				// a total of 20 and 20 records now in the adapter, the two string forms match and
				// the list is finished.
				int sizes = o.getType();
				if (kickHallRecords.size() > 0) {
					mKickAdapter.addRecords(kickHallRecords);
					mKickListView.setFooterDividersEnabled(true);
					isKickRefreshing = false;
					isKickLoadFinish = (sizes + "").equals(mKickAdapter.getCount() + "");
					if (isKickLoadFinish) {
						// When the list is finished and the next page index is at most 2, the
						// footer is removed. Otherwise the loading footer is shown. A list that is
						// not finished shows footer text.
						if (!(getIntNextPageIndex(mKickAdapter) > 2))
							mKickListView.removeFooter();
						else
							mKickListView.showFooterLoading();
					} else
						mKickListView.showFooterText(null);
				} else {
					// An empty page also ends the list and removes its footer.
					isKickLoadFinish = true;
					mKickListView.removeFooter();
				}
				isLoadKick = true;
			} else {
				mKickListView.setFooterText(getString(2131296573),false);
				isKickLoadFinish = false;
				isKickRefreshing = false;
				ToastHelper.showResourceToast(this, 2131296289);
			}
			break;
		// 最热踢馆
		case 233:
			if ("0000".equals(httpResult.getReturnCode())) {
				KickPayload o = (KickPayload) httpResult.getData();
                List<BattleRecord> kickHallRecords = (List<BattleRecord>) o.getPayload();
				int sizes = o.getType();
				if (kickHallRecords.size() > 0) {
					mHotKickAdapter.addRecords(kickHallRecords);
					mHotSongListView.setFooterDividersEnabled(true);
					isHotSongRefreshing = false;
					isHotSongLoadFinish = (sizes + "").equals(mHotKickAdapter.getCount() + "");
					if (isHotSongLoadFinish) {
						if (!(getIntNextPageIndex(mHotKickAdapter) > 2))
							mHotSongListView.removeFooter();
						else
							mHotSongListView.showFooterLoading();
					} else
						mHotSongListView.showFooterText(null);
				} else {
					isHotSongLoadFinish = true;
					mHotSongListView.removeFooter();
				}
				isLoadHotSong = true;
			} else {
				mHotSongListView.setFooterText(getString(2131296573),false);
				isHotSongLoadFinish = false;
				isHotSongRefreshing = false;
				ToastHelper.showResourceToast(this, 2131296289);
			}
			break;
		// 最具人气
		case 234:
			if ("0000".equals(httpResult.getReturnCode())) {
				KickPayload o = (KickPayload) httpResult.getData();
                List<BattleRecord> kickHallRecords = (List<BattleRecord>) o.getPayload();
				int sizes = o.getType();
				if (kickHallRecords.size() > 0) {
					mPopularKickAdapter.addRecords(kickHallRecords);
					mNewSongListView.setFooterDividersEnabled(true);
					isNewSongRefreshing = false;
					isNewSongLoadFinish = (sizes + "").equals(mPopularKickAdapter.getCount() + "");
					if (isNewSongLoadFinish) {
						if (!(getIntNextPageIndex(mPopularKickAdapter) > 2))
							mNewSongListView.removeFooter();
						else
							mNewSongListView.showFooterLoading();
					} else
						mNewSongListView.showFooterText(null);
				} else {
					isNewSongLoadFinish = true;
					mNewSongListView.removeFooter();
				}
				isLoadNewSong = true;
			} else {
				mNewSongListView.setFooterText(getString(2131296573),false);
				isNewSongLoadFinish = false;
				isNewSongRefreshing = false;
				ToastHelper.showResourceToast(this, 2131296289);
			}
			break;
		}
		// Runs for every request type, including ones this switch does not handle, so any dialog
		// opened by a request* method is closed.
		closeProgressDialog();
	}

}
