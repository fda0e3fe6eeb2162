/*
 * Lists either the fans or the follows of one user, starting from a first page of results passed
 * in through the intent. getExtras stores that page, the list mode and the user hash id, and
 * initViews reads them to build the adapter and a footer "more" button. The button's visibility
 * compares a count parsed from the page with the number of loaded items.
 * startUserFunsOrAttentionRequest picks the fans or follows URL by mode and hands the page number
 * to a FunsListRequestCallback. Each CoverInfo item is wrapped in a CoverResource before it
 * reaches the adapter.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.CoverInfo;
import com.iflytek.http.request.entity.CoverResource;
import com.iflytek.http.request.xml.ResultHolder;
import com.iflytek.http.request.xml.UserDetailRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.FunsListAdapter;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.NumberConverter;
import com.iflytek.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FunsListActivity extends RankListDetailActivity{
	@SuppressWarnings("unused")
	private static final boolean DEBUG = true;
	private static final String TAG = "FunsListActivity";
    /**粉丝列表Activity标志*/
	public static final String TYPE_FUNS_LIST_ACTIVITY = "FunsListActivity";
	/**
	 * Any EXTRA_ACTIVITY_TYPE value other than TYPE_FUNS_LIST_ACTIVITY selects follower mode in
	 * getExtras, and so does a missing one.
	 */
	public static final String TYPE_FOLLOWER_LIST_ACTIVITY = "FollowerListActivity";
	public static final String EXTRA_ACTIVITY_TYPE = "com.iflytek.ihoupk.intent.extra.ACTIVITY_TYPE";
	public static final String EXTRA_USER_HASHID = "com.iflytek.ihoupk.intent.extra.USER_HASHID";
	public static final String EXTRA_USER_PROGRAM_INFO_ENTITY = "com.iflytek.ihoupk.intent.extra.HOME_PAGE_TAB_ITEM_ENTITY";
	/**
	 * Pages already loaded: 0 until getExtras receives a first page, then 1; getNextPageIndex asks
	 * for this value plus one.
	 */
	int mCurrentPageIndex = 0;
	ResultHolder mHomePageTabItemEntity;
	FunsListAdapter mFunsListAdapter;
	

	private ListSourceType mActivityType;
	private String mUserHashId;

	private View.OnClickListener mMoreButtonClickListener = new FunsLoadMoreClickListener(this);
	
	/**
	 * 将HOST类型的UserProgramInfo转换为通用的PKUser
	 */
	final List ProgramUserInfoToLivePKUserInfo(List data){
		// Builds a new list on each call. A null input gives an empty list, and every element must
		// be a CoverInfo or the cast throws ClassCastException.
		List result	= new ArrayList();
		if(data != null){
			Iterator it = data.iterator();
			while(it.hasNext()){
				CoverInfo	user= (CoverInfo)it.next();
				CoverResource tmp	= new CoverResource(user);
				
				result.add(tmp);
			}
		}
		return result;
	}

	final void checkMoreButtonNeedVisible(){
		//check moreButton is need
				int favoritesProgramListSize = NumberConverter.String2Int(mHomePageTabItemEntity.name, 0) ;
				// The entity's name is parsed as an int, with 0 as the fallback, and compared with
				// the loaded item count. Example: name "45" with 20 items shows the button; "20"
				// with 20 items hides it.
				if(favoritesProgramListSize > mHomePageTabItemEntity.items.size()){
					mMoreBtn.setVisibility(View.VISIBLE);
				}else{
					mMoreBtn.setVisibility(View.GONE);
				}
	}
	
	private String getNextPageIndex(){
		return String.valueOf(mCurrentPageIndex+1);
	}
	
	final void startUserFunsOrAttentionRequest(int pageIndex){
		// Nothing is requested, and no dialog is shown, when the user hash id is null or empty.
		if(!StringUtil.isNullOrEmpty(mUserHashId)){
			showDialog(0);
			// A pageIndex of 1 asks for the page after mCurrentPageIndex, so 1 gives "2"; any
			// other pageIndex restarts at page "1".
			String queryPageIndex = "1";
			if(pageIndex == 1){
				queryPageIndex = getNextPageIndex();
			}
			UserDetailRequest request = new UserDetailRequest(mUserHashId,App.getLoginUserHashId());
			String url;
			// Follower mode uses the follows URL; fans mode falls through to the fans URL along
			// with any other value.
			switch(mActivityType){
			case FollowerListActivity:
				url = ApiUrls.getFollowsUrl(queryPageIndex);
				break;
			case FunsListActivity:
			default:
				url = ApiUrls.getFansUrl(queryPageIndex);
				break;
			}
			mCurrentRequest = RequestFactory.createRequestWithListener(request, url, true, new FunsListRequestCallback(this, pageIndex));	
		}
	}

	@Override
	protected void doConcernRequestSuccess(int position) {
		// An out-of-range position skips the toggle, but the adapter data is still rebuilt from
		// the full item list.
		if(mHomePageTabItemEntity.items.size() > position){
			((CoverInfo)mHomePageTabItemEntity.items.get(position)).isConcerned = !((CoverInfo)mHomePageTabItemEntity.items.get(position)).isConcerned;
		}
		mFunsListAdapter.setData(ProgramUserInfoToLivePKUserInfo(mHomePageTabItemEntity.items));
		
	}
	
	@Override
	protected void getExtras() {
		Intent intent = this.getIntent();
		if(null != intent){
			Serializable tmp = intent.getSerializableExtra(EXTRA_USER_PROGRAM_INFO_ENTITY);
			if(tmp instanceof ResultHolder){
				mHomePageTabItemEntity = (ResultHolder)tmp;
				if(mHomePageTabItemEntity != null){
					mCurrentPageIndex = 1;
				}
				
			}
			if(TYPE_FUNS_LIST_ACTIVITY.equals(intent.getStringExtra(EXTRA_ACTIVITY_TYPE))){
				mActivityType = ListSourceType.FunsListActivity;
			} else{
				mActivityType = ListSourceType.FollowerListActivity;
			}
			mUserHashId = intent.getStringExtra(EXTRA_USER_HASHID);
		}
	}
	
	@Override
	protected void initViews() {
		if(mActivityType == ListSourceType.FunsListActivity){
			mTitleTextView.setText(getString(R.string.myfunslist));
		} else {
			mTitleTextView.setText(R.string.attention_title);
		}
		// Without a first page from the intent, no adapter, footer or listeners are set up.
		if(null != mHomePageTabItemEntity){
			View refreshView = findViewById(R.id.refresh_view);
			refreshView.setVisibility(View.GONE);
			mFunsListAdapter = new FunsListAdapter(this,ProgramUserInfoToLivePKUserInfo(mHomePageTabItemEntity.items),mImageFetcher,mItemInternalClickListener);
			
    		LayoutInflater mInflater = LayoutInflater.from(this);
    		
    		View moreView = mInflater.inflate(R.layout.user_list_load_more, null);
    		// The footer is added before setAdapter, which older ListView versions require.
    		mListView.addFooterView(moreView);
    		mMoreBtn = (Button) moreView.findViewById(R.id.more_btn);
    		mMoreBtn.setOnClickListener(mMoreButtonClickListener);
    		checkMoreButtonNeedVisible();
    		
    		ListViewUtil.setOverscrollFooter(mListView, getResources().getDrawable(R.drawable.loadmore_button_bgstate_selector));
    		mListView.setOnItemClickListener(mOnItemClickListener);
    		mListView.setOnScrollListener(new DisableImageFetcherScrollListener(mImageFetcher));
    		
    		mListView.setAdapter(mFunsListAdapter);
    		mListView.invalidate();
	}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Lets the image fetcher resume loading when the screen returns to the foreground.
		mImageFetcher.setExitTasksEarly(false);
		if (mFunsListAdapter != null) {
			mFunsListAdapter.notifyDataSetChanged();
		}
	}
	
}
