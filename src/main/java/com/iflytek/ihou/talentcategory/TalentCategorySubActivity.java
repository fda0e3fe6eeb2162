/*
 * Shows a ranking list, the popularity list when the "type" extra is "0" and the newcomer list
 * when it is "1", as a header of five avatars above a list of three-per-row entries. onCreate
 * wires the views, builds the image fetcher and requests page one. onDataLoaded takes each batch
 * of Channels, appends it to allItems, caches the first five for avatar clicks and regroups
 * everything from index 5 into TalentRow triples for the adapter. A footer tap goes through
 * LoadMoreListener, which raises pageIndex and calls requestNextPage. The "type" extra is read
 * again at each step, so it steers the title, URL, labels and avatar clicks alike.
 */
package com.iflytek.ihou.talentcategory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.toplist.bean.Channel;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import com.iflytek.ihoupkclient.R;

/**
 * Description : 这个是 人气榜或者是新人榜的界面，里面的样式可以看成一样
 */
public class TalentCategorySubActivity extends BaseActivity implements
		View.OnClickListener {

	// 当前人气榜单的样式
	private View headerView = null;

	// 第一张头像的父节点
	private ImageView firstAvatar = null;

	private TextView firstRank = null;

	private TextView firstName = null;

	private TextView firstDetail = null;

	// 第二个头像的父节点
	private ImageView secondAvatar = null;

	private TextView secondRank = null;

	private TextView secondName = null;

	private TextView secondDetail = null;

	// 第三个头像的父节点
	private ImageView thirdAvatar = null;

	private TextView thirdRank = null;

	private TextView thirdName = null;

	private TextView thirdDetail = null;

	// 第四个头像的父节点
	private ImageView fourthAvatar = null;

	private TextView fourthRank = null;

	private TextView fourthName = null;

	private TextView fourthDetail = null;

	// 第五个头像的父节点
	private ImageView fifthAvatar = null;

	private TextView fifthRank = null;

	private TextView fifthName = null;

	private TextView fifthDetail = null;

	// 列表
	private ListView listView = null;

	/**
	 * Created in onCreate; bindViews uses it to inflate the header, so it must be set before
	 * bindViews runs.
	 */
	private LayoutInflater inflater = null;

	// 列表中头部的那几条的信息
	ArrayList topRows = new ArrayList();

	// 5 之后的信息
	ArrayList listRows = new ArrayList();

	/**
	 * Every Channel received so far, across all pages, in arrival order; loadedCount mirrors its
	 * size, and both header and list are rebuilt from it.
	 */
	private ArrayList allItems = new ArrayList();

	/**
	 * Built in setupListView over listRows; onDataLoaded notifies it after regrouping.
	 */
	private TalentRankAdapter adapter = null;

	// 图片请求类
	private ImageFetcher imageFetcher = null;

	/**
	 * Replaced by each request method with the current programNo, pageIndex and pageSize.
	 */
	private TalentListRequest request = null;

	// 解析类
	TalentJsonParser parser = null;

	// 返回的结果
	TalentPageResult result = null;

	/**
	 * Page numbers start at 1; LoadMoreListener increments this before calling requestNextPage, so
	 * each request carries the page being asked for.
	 */
	int pageIndex = 1;

	private int pageSize = 20;

	/**
	 * Taken from the "programno" intent extra when present, otherwise empty; sent in every page
	 * request.
	 */
	private String programNo = "";

	/**
	 * Inflated in onCreate before setupListView attaches it; its "more" text reads 更多 until
	 * onDataLoaded finds everything loaded.
	 */
	private View footerView = null;

	/**
	 * firstItem to fifthItem hold allItems[0] to allItems[4] for avatar clicks; each stays null
	 * until enough items arrive.
	 */
	private Channel firstItem = null;
	
	private Channel secondItem = null;
	
	private Channel thirdItem = null;
	
	private Channel fourthItem = null;
	
	private Channel fifthItem = null;

	/**
	 * Description : 获得数据的总数
	 */
	long totalCount = 0;

	/**
	 * Set to allItems.size() by onDataLoaded; compared with totalCount to end paging, and
	 * LoadMoreListener lets a request through while it is still 0.
	 */
	long loadedCount = 0;

	/**
	 * Description : 初始化标题
	 * 
	 * @return
	 *         void
	 */
	private void setupTitle() {
		// With no intent, or a type other than "0" or "1", no title label is set, but the back
		// button is still added.
		if (getIntent() != null) {
			if ("0".equals(getIntent().getStringExtra("type"))) {
				// 如果当前的标记位是0，则显示人气榜，否则就显示新人榜，1表示新人榜·
				setTitleLabel("人气榜");
			} else if ("1".equals(getIntent().getStringExtra("type"))) {
				setTitleLabel("新人榜");
			}
		}
		setLButton("返回", R.drawable.btn_back_selector);
	}

	/**
	 * Description : 给控件绑定对应的事件
	 * 
	 * @return
	 *         void
	 */
	public void bindViews() {
		// listview
		listView = (ListView) findViewById(R.id.ui_talent_rank_listview);
		// Inflated with no parent and attached later by setupListView through addHeaderView; all
		// five avatar slots live inside it.
		headerView = inflater.inflate(R.layout.ui_kickhall_top10_header, null);
		// headerview
		firstAvatar = (ImageView) headerView.findViewById(R.id.avatar_first);
		// Only the five avatars take clicks, and onClick routes them by view id.
		firstAvatar.setOnClickListener(this);
		firstRank = (TextView) headerView.findViewById(R.id.rank_first);
		firstName = (TextView) headerView.findViewById(R.id.secondhost_first);
		firstDetail = (TextView) headerView.findViewById(R.id.audience_first);
		// 第二个头像
		secondAvatar = (ImageView) headerView.findViewById(R.id.avatar_second);
		secondAvatar.setOnClickListener(this);
		secondRank = (TextView) headerView.findViewById(R.id.rank_second);
		secondName = (TextView) headerView
				.findViewById(R.id.secondhost_second);
		secondDetail = (TextView) headerView
				.findViewById(R.id.audience_second);
		// 第三个头像
		thirdAvatar = (ImageView) headerView.findViewById(R.id.avatar_third);
		thirdRank = (TextView) headerView.findViewById(R.id.rank_third);
		thirdAvatar.setOnClickListener(this);
		thirdName = (TextView) headerView.findViewById(R.id.secondhost_third);
		thirdDetail = (TextView) headerView.findViewById(R.id.audience_third);
		// 第四个头像
		fourthAvatar = (ImageView) headerView.findViewById(R.id.avatar_fourth);
		fourthRank = (TextView) headerView.findViewById(R.id.rank_fourth);
		fourthAvatar.setOnClickListener(this);
		fourthName = (TextView) headerView
				.findViewById(R.id.secondhost_fourth);
		fourthDetail = (TextView) headerView.findViewById(R.id.audience_fourth);
		// 第五个头像
		fifthAvatar = (ImageView) headerView.findViewById(R.id.avatar_fifth);
		fifthRank = (TextView) headerView.findViewById(R.id.rank_fifth);
		fifthAvatar.setOnClickListener(this);
		fifthName = (TextView) headerView.findViewById(R.id.secondhost_fifth);
		fifthDetail = (TextView) headerView.findViewById(R.id.audience_fifth);
	}

	/**
	 * Description : 头部这部分的数据 ，这部分的数据来自于服务器返回的前五条记录，然后直接绑定在对应的头像上
	 * 
	 * @param alistRows
	 * @return
	 *         void
	 */
	public void bindTopRows(ArrayList alistRows) {
		// Reads only the first two TalentRows: row 0 feeds avatars 1 to 3 and row 1 feeds avatars
		// 4 and 5. An empty list leaves the header untouched.
		TalentRow firstDate = null;
		TalentRow secondDate = null;
		if (alistRows.size() > 0) {
			firstDate = (TalentRow) alistRows.get(0);
		}
		if (alistRows.size() > 1) {
			secondDate = (TalentRow) alistRows.get(1);
		}
		if (firstDate != null) {
			// Each slot is skipped when its Channel is null, so a short page leaves later avatars
			// unbound. channelName carries the avatar URL that TalentJsonParser built, and logoUrl
			// carries the NickName.
			if (firstDate.first != null) {
				// 加载头像
				imageFetcher.loadBackgroundImage(
						firstDate.first.getChannelName(), firstAvatar);
				// Popularity list: the rank view gets "1." plus the nickname, the name view gets
				// the ResourceName stored in hostName, and the detail shows the FourStar value
				// stored in sort as 顶 N 次.
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					// 顶x次的逻辑
					SpannableString firstSpan = new SpannableString("1."
							+ firstDate.first.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					// The span covers characters 0 to 1, only the rank digit: for "1.abc" just "1"
					// turns #ffe31f yellow.
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					firstRank.setText(firstSpan);
					firstName.setText(firstDate.first.getHostName());
					firstDetail.setText("顶 " + firstDate.first.getSort() + " 次");
				} else {
					// 互粉好友
					SpannableString firstSpan = new SpannableString("1."
							+ firstDate.first.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Newcomer list: the numbered nickname goes into the name view instead, the
					// detail shows the EachOtherFansCount value stored in remark, and the rank
					// view is removed with GONE.
					firstName.setText(firstSpan);
					firstDetail.setText("互粉好友 " + firstDate.first.getRemark());
					firstRank.setVisibility(View.GONE);
				}
			}
			// Same split as rank 1, numbered "2." and bound to the second avatar.
			if (firstDate.second != null) {
				// 加载头像
				imageFetcher.loadBackgroundImage(
						firstDate.second.getChannelName(), secondAvatar);
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					// 顶x次的逻辑
					SpannableString firstSpan = new SpannableString("2."
							+ firstDate.second.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					secondRank.setText(firstSpan);
					secondName.setText(firstDate.second.getHostName());
					secondDetail.setText("顶 " + firstDate.second.getSort() + " 次");
				} else {
					// 互粉好友
					SpannableString firstSpan = new SpannableString("2."
							+ firstDate.second.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					secondName.setText(firstSpan);
					secondDetail.setText("互粉好友 " + firstDate.second.getRemark());
					secondRank.setVisibility(View.GONE);
				}
			}
			// Same split again, numbered "3." for the third avatar.
			if (firstDate.third != null) {
				// 加载头像
				imageFetcher.loadBackgroundImage(
						firstDate.third.getChannelName(), thirdAvatar);
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					// 顶x次的逻辑
					SpannableString firstSpan = new SpannableString("3."
							+ firstDate.third.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					thirdRank.setText(firstSpan);
					thirdName.setText(firstDate.third.getHostName());
					thirdDetail.setText("顶 " + firstDate.third.getSort() + " 次");
				} else {
					// 互粉好友
					SpannableString firstSpan = new SpannableString("3."
							+ firstDate.third.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					thirdName.setText(firstSpan);
					thirdDetail.setText("互粉好友 " + firstDate.third.getRemark());
					thirdRank.setVisibility(View.GONE);
				}
			}

		}
		// Row 1 feeds ranks 4 and 5 only; its third Channel, allItems[5], becomes the first entry
		// of listRows instead.
		if (secondDate != null) {
			if (secondDate.first != null) {
				// 加载头像
				imageFetcher.loadBackgroundImage(
						secondDate.first.getChannelName(), fourthAvatar);
			}
			if (secondDate.second != null) {
				// 加载头像
				imageFetcher.loadBackgroundImage(
						secondDate.second.getChannelName(), fifthAvatar);
			}
			// Labels for rank 4 follow the same type split as ranks 1 to 3, after both avatar
			// loads above.
			if (secondDate.first != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					// 顶x次的逻辑
					SpannableString firstSpan = new SpannableString("4."
							+ secondDate.first.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fourthRank.setText(firstSpan);
					fourthName.setText(secondDate.first.getHostName());
					fourthDetail.setText("顶 " + secondDate.first.getSort() + " 次");
				} else {
					// 互粉好友
					SpannableString firstSpan = new SpannableString("4."
							+ secondDate.first.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fourthName.setText(firstSpan);
					fourthDetail.setText("互粉好友 " + secondDate.first.getRemark());
					fourthRank.setVisibility(View.GONE);
				}
			}
			if (secondDate.second != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					// 顶x次的逻辑
					SpannableString firstSpan = new SpannableString("5."
							+ secondDate.second.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fifthRank.setText(firstSpan);
					fifthName.setText(secondDate.second.getHostName());
					fifthDetail.setText("顶 " + secondDate.second.getSort() + " 次");
				} else {
					// 互粉好友
					SpannableString firstSpan = new SpannableString("5."
							+ secondDate.second.getLogoUrl());
					ForegroundColorSpan firstSpanColor = new ForegroundColorSpan(
							Color.parseColor("#ffe31f"));
					firstSpan.setSpan(firstSpanColor, 0, 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					fifthName.setText(firstSpan);
					fifthDetail.setText("互粉好友 " + secondDate.second.getRemark());
					fifthRank.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Description : 初始化列表的内容
	 * 
	 * @return
	 *         void
	 */
	public void setupListView() {
		// Header and footer are added before setAdapter, which older Android releases require for
		// ListView.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// The adapter receives listRows itself plus the type extra, so its rows match the list
		// type shown in the header.
		adapter = new TalentRankAdapter(this, listRows, imageFetcher, this
				.getIntent().getStringExtra("type"));
		listView.setAdapter(adapter);
	}

	/**
	 * Appends one batch, then rebuilds header and list from the whole of allItems. Example with a
	 * first batch of 7: header rows become [0,1,2], [3,4,5] and [6], and listRows gets one partial
	 * row holding items 5 and 6.
	 */
	public void onDataLoaded(ArrayList result) {
		allItems.addAll(result);
		loadedCount = allItems.size();
		// Runs before the empty-batch return, so an empty final page still switches the footer to
		// 暂无数据 once totalCount is not above loadedCount.
		if (totalCount <= loadedCount) {
			TextView footerText = (TextView) footerView.findViewById(R.id.more);
			footerText.setText("暂无数据");
		}
		// An empty batch leaves list visibility, header and adapter as they were.
		if (result.size() == 0) {
			return;
		}
		// The list is made visible only once a batch with at least one item has arrived.
		listView.setVisibility(View.VISIBLE);
		int allSize = allItems.size();
		// 前五条数据对应头部的五个头像
		if (allItems.size() > 0) {
			// Slots are filled only up to the available count, so with three items the fourth and
			// fifth stay null and their taps do nothing.
			firstItem = (Channel)allItems.get(0);
		}
		if (allItems.size() > 1) {
			secondItem = (Channel)allItems.get(1);
		}
		if (allItems.size() > 2) {
			thirdItem = (Channel)allItems.get(2);
		}
		if (allItems.size() > 3) {
			fourthItem = (Channel)allItems.get(3);
		}
		if (allItems.size() > 4) {
			fifthItem = (Channel)allItems.get(4);
		}
		// Groups allItems into TalentRows of three; allSize / 3 is already integer division, so
		// Math.floor does not change the bound.
		for (int i = 0; i < Math.floor(allSize / 3); i++) {
			TalentRow talentRow = new TalentRow();
			talentRow.first = (Channel) allItems.get(i * 3 + 0);
			talentRow.second = (Channel) allItems.get(i * 3 + 1);
			talentRow.third = (Channel) allItems.get(i * 3 + 2);
			topRows.add(talentRow);
		}
		// One or two leftover items form a final partial row: with allSize 8, two full rows cover
		// items 0 to 5, and the remainder 2 puts items 6 and 7 into first and second, leaving
		// third null.
		if (allSize % 3 != 0) {
			TalentRow talentRow = new TalentRow();
			for (int i = 0; i < allSize % 3; i++) {
				if (i == 0) {
					talentRow.first = (Channel) allItems.get((allSize / 3) * 3);
				} else if (i == 1) {
					talentRow.second = (Channel) allItems
							.get((allSize / 3) * 3 + 1);
				}
			}
			topRows.add(talentRow);
		}
		// Called on every non-empty batch, so the header labels are rewritten each time.
		bindTopRows(topRows);
		/**
		 * Description : 然后第5条之后的才是属于listRows的部分
		 */
		if (allItems.size() > 5) {
			// listRows is cleared and refilled rather than reassigned, so it stays the same list
			// object handed to the adapter in setupListView. Items 0 to 4 are skipped because the
			// header shows them; with 20 items, indexes 5 to 19 give 15 items and exactly five
			// full rows.
			listRows.clear();
			ArrayList subAllItems = new ArrayList();
			for (int i = 5; i < allSize; i++) {
				subAllItems.add(allItems.get(i));
			}
			int alllistSize = subAllItems.size();
			for (int i = 0; i < Math.floor(alllistSize / 3); i++) {
				TalentRow talentRow = new TalentRow();
				talentRow.first = (Channel) subAllItems.get(i * 3 + 0);
				talentRow.second = (Channel) subAllItems.get(i * 3 + 1);
				talentRow.third = (Channel) subAllItems.get(i * 3 + 2);
				listRows.add(talentRow);
				Log.v("new", "这里执行了第 " + i);
			}
			// Same remainder rule as for the header: with 6 items in all, allItems[5] sits alone
			// in a row whose second and third stay null.
			if (alllistSize % 3 != 0) {
				TalentRow talentRow = new TalentRow();
				for (int i = 0; i < alllistSize % 3; i++) {
					Log.v("new", "这里执行了多余第 " + i);
					if (i == 0) {
						talentRow.first = (Channel) subAllItems
								.get((alllistSize / 3) * 3);
					} else if (i == 1) {
						talentRow.second = (Channel) subAllItems
								.get((alllistSize / 3) * 3 + 1);
					}
				}
				listRows.add(talentRow);
			}
		}
		// Also runs when allItems holds five or fewer and listRows was not touched.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds the avatar loader before setupListView hands it to the adapter and before bindTopRows
	 * uses it; images stream through BitmapMultiInputStream, show ico_default while loading, and
	 * use the "cd_dir" cache parameters.
	 */
	public void initImageFetcher() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "cd_dir");
		imageFetcher = new ImageFetcher(this, 53);
		imageFetcher.setLoadingImage(R.drawable.ico_default);
		imageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(
				BitmapMultiInputStream.class));
		imageFetcher.addImageCache(cacheParams);
	}

	/**
	 * Description : 首次请求的逻辑
	 * 
	 * @return
	 *         void
	 */
	public void requestFirstPage() {
		// Uses the current pageIndex, which is 1 on first load; a type other than "0" or "1"
		// leaves the URL empty.
		showDialog(0);
		request = new TalentListRequest(programNo, pageIndex, pageSize);
		// 根据榜单类型获得请求的地址
		String url = "";
		if ("0".equals(this.getIntent().getStringExtra("type"))) {
			url = ApiUrls.getCoverProgramListUrl();
		} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
			url = ApiUrls.getUserProgramListUrl();
		}
		// The two request methods differ only in this callback: FirstPageCallback here,
		// NextPageCallback for later pages.
		RequestFactory.startRequest(request, url, true, true,
				new FirstPageCallback(this));

	}

	/**
	 * Description : 请求下一页的逻辑
	 * 
	 * @return
	 *         void
	 */
	public void requestNextPage() {
		// LoadMoreListener calls this after raising pageIndex, so the request asks for the
		// following page with the same programNo and pageSize.
		showDialog(0);
		request = new TalentListRequest(programNo, pageIndex, pageSize);
		// 根据榜单类型获得请求的地址
		String url = "";
		if ("0".equals(this.getIntent().getStringExtra("type"))) {
			url = ApiUrls.getCoverProgramListUrl();
		} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
			url = ApiUrls.getUserProgramListUrl();
		}
		RequestFactory.startRequest(request, url, true, true,
				new NextPageCallback(this));

	}

	/**
	 * Avatar taps use the Channels cached by onDataLoaded, not the views. On the popularity list,
	 * PlayerManager gets the CoverID held in viewerCount, the nickname in logoUrl and the
	 * ResourceNo in onlineCount. On the newcomer list, UserProfileActivity opens with the
	 * UserHashID held in channelNo.
	 */
	@Override
	public void onClick(View v) {
		// A tap before data arrives, or on a slot past the loaded count, does nothing because the
		// matching item is still null.
		switch (v.getId()) {
		case R.id.avatar_first:
			if (firstItem != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					PlayerManager.getInstance().appreciateNetCover(firstItem.getViewerCount(), firstItem.getLogoUrl(), firstItem.getOnlineCount(), TalentCategorySubActivity.this, 2);
				} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
					// 如果是新人榜的话，头像就点击显示用户的个人页面
					Intent intent = new Intent(TalentCategorySubActivity.this, UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", firstItem.getChannelNo());
					startActivity(intent);
				}
				
			}
			break;
		case R.id.avatar_second:
			if (secondItem != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					PlayerManager.getInstance().appreciateNetCover(secondItem.getViewerCount(), secondItem.getLogoUrl(), secondItem.getOnlineCount(), TalentCategorySubActivity.this, 2);
				} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
					// 如果是新人榜的话，头像就点击显示用户的个人页面
					Intent intent = new Intent(TalentCategorySubActivity.this, UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", secondItem.getChannelNo());
					startActivity(intent);
				}
			}
			break;
		case R.id.avatar_third:
			if (thirdItem != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					PlayerManager.getInstance().appreciateNetCover(thirdItem.getViewerCount(), thirdItem.getLogoUrl(), thirdItem.getOnlineCount(), TalentCategorySubActivity.this, 2);
				} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
					// 如果是新人榜的话，头像就点击显示用户的个人页面
					Intent intent = new Intent(TalentCategorySubActivity.this, UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", thirdItem.getChannelNo());
					startActivity(intent);
				}
			}
			break;
		case R.id.avatar_fourth:
			if (fourthItem != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					PlayerManager.getInstance().appreciateNetCover(fourthItem.getViewerCount(), fourthItem.getLogoUrl(), fourthItem.getOnlineCount(), TalentCategorySubActivity.this, 2);
				} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
					// 如果是新人榜的话，头像就点击显示用户的个人页面
					Intent intent = new Intent(TalentCategorySubActivity.this, UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", fourthItem.getChannelNo());
					startActivity(intent);
				}
			}
			break;
		case R.id.avatar_fifth:
			if (fifthItem != null) {
				if ("0".equals(this.getIntent().getStringExtra("type"))) {
					PlayerManager.getInstance().appreciateNetCover(fifthItem.getViewerCount(), fifthItem.getLogoUrl(), fifthItem.getOnlineCount(), TalentCategorySubActivity.this, 2);
				} else if ("1".equals(this.getIntent().getStringExtra("type"))) {
					// 如果是新人榜的话，头像就点击显示用户的个人页面
					Intent intent = new Intent(TalentCategorySubActivity.this, UserProfileActivity.class);
					intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", fifthItem.getChannelNo());
					startActivity(intent);
				}
			}
			break;
		}

	}

	/**
	 * Order matters: inflater must exist before the footer is inflated and before bindViews;
	 * imageFetcher and footerView must exist before setupListView; and setupListView must run
	 * before requestFirstPage so results have an adapter to fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_talent_rank_category_layout);
		// 首先来判断当前的intent是否为空
		if (getIntent() != null) {
			Intent intent = getIntent();
			// programNo keeps its empty default when the extra is absent.
			if (intent.getStringExtra("programno") != null) {
				programNo = intent.getStringExtra("programno");
			}
		}
		setupTitle();
		initImageFetcher();
		inflater = LayoutInflater.from(this);
		// 当前的footerView
		footerView = inflater.inflate(R.layout.ui_talent_listview_footer, null);
		TextView footerText = (TextView) footerView.findViewById(R.id.more);
		footerText.setText("更多");
		// Footer taps go to LoadMoreListener rather than this activity's onClick, which only
		// handles avatar ids.
		footerView.setOnClickListener(new LoadMoreListener(this));
		bindViews();
		setupListView();
		requestFirstPage();
	}
}
