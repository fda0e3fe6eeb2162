/*
 * Shows three paged song lists in a ViewPager plus a keyword search list. Each is a MoreListView
 * backed by a TopSongAdapter and filled page by page through WeekSongManager.requestSongs.
 * Load-more listeners and runSearch send the requests. onSucceedResult uses request codes 100 to
 * 103 to append rows to page one, two, three or the search list, and codes 200 to 203 to merge
 * addresses into rows already shown. Each list keeps a loading flag that blocks overlapping
 * requests until a response clears it, and a count of received pages that sets the next page
 * number.
 */
package cn.weldabex.ui.toplist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.logic.toplist.bean.Room;
import cn.weldabex.logic.weeksong.WeekSongManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.view.FightLayout;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.ihoupkclient.PkDetailInfoActivity;
import com.iflytek.ihoupkclient.R;

import java.util.ArrayList;
import java.util.List;

public class WeekSongActivity extends BaseActivity implements
		View.OnClickListener,
		AdapterView.OnItemClickListener {
	public ViewPager pager;
	private List pageViews;
	int initialTabIndex;
	private View mSearchBar;
	private View mSearchPanel;
	private View mSearchButton;
	TextView tabTextFirst;
	TextView tabTextSecond;
	TextView tabTextThird;
	View tabButton0;
	View tabButton1;
	View tabButton2;
	private View tabView0;
	private View tabView1;
	private View tabView2;
	public MoreListView listPage2;
	public MoreListView listPage1;
	public MoreListView listPage3;
	public MoreListView searchList;
	TopSongAdapter adapterPage2;
	TopSongAdapter adapterPage1;
	TopSongAdapter adapterPage3;
	/**
	 * Set by the load-more listeners and cleared in onSucceedResult; while a flag is true, further
	 * load-more triggers for that list are ignored.
	 */
	volatile boolean loadingPage2 = false;
	boolean loadingPage1 = false;
	boolean loadingPage3 = false;
	/**
	 * Number of non-empty pages received per list; the next request asks for count + 1, so 0 means
	 * page 1 comes next.
	 */
	public int page1Count = 0;
	public int page2Count = 0;
	public int page3Count = 0;
	public EditText searchInput;
	private View clearButton;
	TopSongAdapter searchAdapter;
	private View searchSubmitButton;
	public int searchPageCount = 0;
	boolean loadingSearch = false;
	/**
	 * Keyword of the last search sent; search load-more reuses it even if the input text has since
	 * changed.
	 */
	String searchKeyword = "";
	private ReportTimer searchHelper;
	private boolean searchPending = false;
	/**
	 * Stays true until a search load-more runs; a 103 response with it set clears the search
	 * adapter before appending.
	 */
	boolean isNewSearch = false;
	InputMethodManager inputMethodManager;

	/**
	 * Needs the focused view's window token, so it does nothing when there is no input manager or
	 * no focused view.
	 */
	public void hideKeyboard() {
		if (inputMethodManager != null) {
			View focusView = WeekSongActivity.this.getCurrentFocus();
			if (focusView != null)
				inputMethodManager.hideSoftInputFromWindow(
						focusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * For each incoming row, the first shown row with the same room number takes its server and
	 * FMS addresses. Incoming rows with no match are dropped, not added: shown [room 5] with
	 * incoming [room 5, room 7] updates room 5 only. If either list is empty, the method returns
	 * without a redraw.
	 */
	public void mergeSongInfo(TopSongAdapter adapter,
			List songs) {
		List current = adapter.getSongs();
		if (current == null || current.size() <= 0 || songs.size() <= 0) {
			return;
		}
		for (Room songinfo1 : (List<Room>) songs) {
			for (Room songinfo2 : (List<Room>) current) {
				if (songinfo1.getRoomNo().equals(
						songinfo2.getRoomNo())) {
					// Each setter takes the matching getter's value from the new row.
					songinfo2.setServerAddr(songinfo1
							.getServerAddr());
					songinfo2.setFmsAddr(songinfo1
							.getFmsAddr());
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 2131362878:
			startActivity(new Intent(WeekSongActivity.this, PkDetailInfoActivity.class));
			break;
		// This is the id looked up as mSearchButton: it swaps the search bar for the search panel
		// and focuses the input.
		case 2131362066:
			mSearchBar.setVisibility(View.GONE);
			mSearchPanel.setVisibility(View.VISIBLE);
			searchInput.requestFocus();
			break;
		// This is the title button's id from setupTitleBar, so a click closes the activity.
		case 2131363077:
			finish();
			break;
		case R.id.btn_start_search:
			runSearch();
			break;
		// Clears only the input text; shown search results stay.
		case R.id.ib_cleartxt:
			searchInput.setText("");
			break;
		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weeksong_layout);
		// Read first, because setupPager selects this tab and setupLists starts a load only when
		// it is 0.
		initialTabIndex = getIntent().getIntExtra("pageViewIndex", 0);
		setupTitleBar();
		findTabViews();
		setupTabTitles();
		setupPager();
		findSearchViews();
		// Listeners go on views found by findSearchViews, so that call must come first; setupLists
		// likewise needs the lists from setupPager and findSearchViews.
		setupSearchListeners();
		setupLists();
		inputMethodManager = (InputMethodManager) WeekSongActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);
		// Started here and cancelled in onDestroy, so the timer runs only while the activity
		// exists.
		searchHelper = new ReportTimer(this);
		searchHelper.startReporting();
		setupFightLayout();
	}

	@Override
	protected void onDestroy() {
		mSearchPanel.setVisibility(View.GONE);
		// Cancels the timer started in onCreate before the activity is torn down.
		searchHelper.cancelTimer();
		super.onDestroy();
	}
	public void onItemClick(AdapterView parent,
			View view, int position, long id) {
		try {
			// The adapter must tag each row view with its Room under the view's own id. A missing
			// tag, or any other failure, is caught and printed, so the click then does nothing.
			Room info = (Room) view
					.getTag(view
							.getId());
			Intent intent = new Intent(this, SongPageActivity.class);
			intent.putExtra("resource_no", info.getRoomNo());
			intent.putExtra("resource_name", info.getMaxUserCount());
			intent.putExtra("back", getString(R.string.text_toplist));
			intent.putExtra("singer_name", info.getRoomType());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onPause() {
		super.onPause();
	}

	public void onResult(int requestCode, HttpResult result) {
		super.onResult(requestCode, result);
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Set to true when setupLists sends the opening page-one request.
	 */
	boolean initialLoadRequested = false;

	protected void onSucceedResult(int requestCode,
			HttpResult result) {
		super.onSucceedResult(requestCode, result);
		// An empty or missing page ends loading: a non-"0000" code shows the retry footer,
		// otherwise the list has no more data. If result itself is null, the code check
		// below throws.
		if (result == null || result.getData() == null
				|| ((List) result.getData()).size() <= 0) {
			// Every branch clears that list's loading flag so load-more can fire again, and closes
			// the progress dialog; only the footer differs, showing retry text or the loading
			// footer.
			if (!"0000".equals(result.getReturnCode())) {
				switch (requestCode) {
				case 100:
					listPage1.setFooterText(getString(R.string.text_retry),
							false);
					loadingPage1 = false;
					closeProgressDialog();
					break;
				case 101:
					listPage2.setFooterText(getString(R.string.text_retry),
							false);
					loadingPage2 = false;
					closeProgressDialog();
					break;
				case 102:
					listPage3.setFooterText(getString(R.string.text_retry),
							false);
					loadingPage3 = false;
					closeProgressDialog();
					break;
				case 103:
					searchList.setFooterText(getString(R.string.text_retry),
							false);
					loadingSearch = false;
					closeProgressDialog();
					break;
				default:
					break;
				}
			} else {
				switch (requestCode) {
				case 100:
					listPage1.showFooterLoading();
					loadingPage1 = false;
					closeProgressDialog();
					break;
				case 101:
					listPage2.showFooterLoading();
					loadingPage2 = false;
					closeProgressDialog();
					break;
				case 102:
					listPage3.showFooterLoading();
					loadingPage3 = false;
					closeProgressDialog();
					break;
				case 103:
					searchList.showFooterLoading();
					loadingSearch = false;
					closeProgressDialog();
					break;
				default:
					break;
				}
			}
			return;
		}
		List<Room> songs = (List<Room>) result
				.getData();
		Log.d("WeekSongActivity", "onSucceedResult action = " + requestCode
				+ " size = " + songs.size());
		switch (requestCode) {
		case 100:
			// On the first non-empty page, page1Count goes from 0 to 1, and if auto-load is off
			// the loading footer is hidden; the next load then asks for page 2. Pages two and
			// three and the search list follow the same steps.
			page1Count++;
			if (page1Count == 1) {
				if (!listPage1.isAutoLoadEnabled()
						) {
					listPage1.hideFooterLoading();
				}
			}
			listPage1.showFooterText(null);
			// Append, then redraw, then clear the flag so the next load-more can run.
			adapterPage1.addSongs(songs);
			adapterPage1.notifyDataSetChanged();
			loadingPage1 = false;
			break;
		case 101:
			page2Count++;
			if (page2Count == 1) {
				if (!listPage2.isAutoLoadEnabled()
						) {
					listPage2.hideFooterLoading();
				}
			}
			listPage2.showFooterText(null);
			adapterPage2.addSongs(songs);
			adapterPage2.notifyDataSetChanged();
			loadingPage2 = false;
			break;
		case 102:
			page3Count++;
			if (page3Count == 1) {
				if (!listPage3.isAutoLoadEnabled()
						) {
					listPage3.hideFooterLoading();
				}
			}
			listPage3.showFooterText(null);
			adapterPage3.addSongs(songs);
			adapterPage3.notifyDataSetChanged();
			loadingPage3 = false;
			break;
		// Merge responses refresh addresses in rows already shown and leave page counts and
		// loading flags unchanged.
		case 200:
			mergeSongInfo(adapterPage1,
					songs);
			break;
		case 201:
			mergeSongInfo(adapterPage2,
					songs);
			break;
		case 202:
			mergeSongInfo(adapterPage3,
					songs);
			break;
		case 203:
			mergeSongInfo(searchAdapter, songs);
			break;
		case 103:
			searchPageCount++;
			Logger.d("WeekSongActivity", "onSuccedResult >>>>>>> "
					+ searchPageCount);
			if (searchPageCount == 1) {
				if (!searchList.isAutoLoadEnabled()
						) {
					searchList.hideFooterLoading();
				}
			}
			searchList.showFooterText(null);
			// A new search clears the old results before this page is appended; load-more pages
			// keep them.
			if (isNewSearch) {
				Logger.d("WeekSongActivity", "onSuccedResult >>>>>>>  clearAll");
				searchAdapter
						.clear();
			}
			Logger.d("WeekSongActivity", "onSuccedResult >>>>>>> addAll");
			searchAdapter.addSongs(songs);
			searchAdapter.notifyDataSetChanged();
			loadingSearch = false;
			break;
		}
	}

	private void setupTitleBar() {
		TextView TopTitle = (TextView) findViewById(R.id.TopTitle);
		TopTitle.setText(getString(R.string.text_toplist));

		// The title button gets this activity as its listener, and onClick finishes the activity
		// on its id.
		TextView titleButton = (TextView) findViewById(2131363077);
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setText(getString(2131296578));
		titleButton.setOnClickListener(this);

		findViewById(2131363083).setVisibility(View.GONE);
		findViewById(2131363080).setVisibility(View.GONE);

	}

	private void setupTabTitles() {
		tabTextFirst = (TextView) findViewById(R.id.weeksong_activity_tab_title_first);
		tabTextSecond = (TextView) findViewById(R.id.weeksong_activity_tab_title_second);
		tabTextThird = (TextView) findViewById(R.id.weeksong_activity_tab_title_third);

		// Tab titles 0, 1 and 2 move the pager to the page with the same index.
		tabTextFirst.setOnClickListener(new WeekSongTabClickListener(this,
				0));
		tabTextSecond.setOnClickListener(new WeekSongTabClickListener(
				this, 1));
		tabTextThird.setOnClickListener(new WeekSongTabClickListener(
				this, 2));
	}

	private void findTabViews() {
		tabButton0 = findViewById(R.id.btn_weeksong_activity_show1gedang);
		tabButton1 = findViewById(R.id.btn_weeksong_activity_show1gequan);
		tabButton2 = findViewById(R.id.btn_weeksong_activity_show1ge21youdang);
	}

	/**
	 * Each page inflates its own more_listview, so each list is found inside its own page root and
	 * the shared id does not clash. The order in pageViews gives pager positions 0 to 2, matching
	 * the tab indexes.
	 */
	private void setupPager() {
		pager = (ViewPager) findViewById(R.id.weeksong_activity_page_pager);
		pageViews = new ArrayList();
		LayoutInflater inflater = getLayoutInflater();
		tabView0 = inflater.inflate(R.layout.more_listview, null);
		tabView1 = inflater.inflate(R.layout.more_listview, null);
		tabView2 = inflater.inflate(R.layout.more_listview, null);
		listPage1 = (MoreListView) tabView0
				.findViewById(R.id.use_custom_listview);
		listPage2 = (MoreListView) tabView1
				.findViewById(R.id.use_custom_listview);
		listPage3 = (MoreListView) tabView2
				.findViewById(R.id.use_custom_listview);
		listPage2.setOnItemClickListener(this);
		listPage1.setOnItemClickListener(this);
		listPage3.setOnItemClickListener(this);
		pageViews.add(tabView0);
		pageViews.add(tabView1);
		pageViews.add(tabView2);
		pager.setAdapter(new WeekSongPagerAdapter(this, pageViews));
		pager.setOnPageChangeListener(new WeekSongPageListener(this));
		// Runs after the pager adapter is set, so the starting tab can be selected.
		pager.setCurrentItem(initialTabIndex);
	}

	private void findSearchViews() {
		mSearchBar = findViewById(R.id.llayoutSearchBg);
		mSearchPanel = findViewById(R.id.search_panel);
		mSearchButton = findViewById(2131362066);
		searchInput = (EditText) findViewById(R.id.key_txt);
		clearButton = findViewById(R.id.ib_cleartxt);
		searchSubmitButton = findViewById(R.id.btn_start_search);
		searchList = (MoreListView) findViewById(R.id.search_result_lv);
		searchList.setOnItemClickListener(this);
	}

	private void setupSearchListeners() {
		mSearchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchSubmitButton.setOnClickListener(this);
		searchInput.setOnKeyListener(new WeekSongSearchKeyListener(
				this));
	}

	private void setupFightLayout() {
		FightLayout fightLayout = (FightLayout) findViewById(R.id.fight_layout);
		fightLayout.setActivity(this);
	}

	/**
	 * Each adapter is created only while it is still null, so repeated calls keep existing rows.
	 * The load listeners come from field initializers, which run at construction, before onCreate.
	 */
	private void setupLists() {
		if (adapterPage2 == null) {
			adapterPage2 = new TopSongAdapter(
					this, new ArrayList());
			listPage2.setAdapter(adapterPage2);
			listPage2.setLoadMoreListener(page2LoadListener);
		}

		if (adapterPage1 == null) {
			adapterPage1 = new TopSongAdapter(
					this, new ArrayList());
			listPage1.setAdapter(adapterPage1);
			listPage1.setLoadMoreListener(page1LoadListener);
		}
		if (adapterPage3 == null) {
			adapterPage3 = new TopSongAdapter(
					this, new ArrayList());
			listPage3.setAdapter(adapterPage3);
			listPage3.setLoadMoreListener(page3LoadListener);
		}
		if (searchAdapter == null) {
			searchAdapter = new TopSongAdapter(
					this, new ArrayList());
			searchList.setAdapter(searchAdapter);
			searchList.setLoadMoreListener(searchLoadListener);
		}
		// The progress dialog shows for any starting tab, but only tab 0 sends a request here, for
		// page page1Count + 1, which is 1 at start.
		showProgressDialog();
		if (initialTabIndex == 0) {
			int page = page1Count + 1;
			new WeekSongManager(WeekSongActivity.this).requestSongs("1",
					page + "", true);
			initialLoadRequested = true;
		}

	}

	LoadMoreCallback page2LoadListener = new WeekSongPage2LoadListener(
			this);
	LoadMoreCallback page1LoadListener = new WeekSongPage1LoadListener(
			this);
	LoadMoreCallback page3LoadListener = new WeekSongPage3LoadListener(
			this);
	LoadMoreCallback searchLoadListener = new WeekSongSearchLoadListener(
			this);

	/**
	 * Empty input only shows a toast. Otherwise the search list is emptied, searchPageCount is
	 * reset to 0, and page 1 is requested with the keyword. isNewSearch stays true, so the
	 * response clears the list again before appending.
	 */
	final void runSearch() {
		isNewSearch = true;
		Logger.d("WeekSongActivity", "searchHandler >>>>>>>");
		String str = searchInput.getText().toString();
		if (!TextUtils.isEmpty(str)) {
			showProgressDialog();
			hideKeyboard();
			searchKeyword = str;
			searchAdapter
					.clear();
			searchAdapter.notifyDataSetChanged();
			searchList.setMoreState(11);
			searchList.showFooterText(null);
			Logger.d("WeekSongActivity", "searchHandler >>>>>> showProgressDialog");
			searchPageCount = 0;
			int page = searchPageCount + 1;
			new WeekSongManager(WeekSongActivity.this).requestSongs("4",
					page + "", str, true);
		} else {
			Toast.makeText(this, "没有搜索关键字", Toast.LENGTH_SHORT).show();
		}
	}
}
