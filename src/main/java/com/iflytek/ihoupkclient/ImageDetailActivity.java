/*
 * Shows a user's photo album full screen in a pager, with a position label, a delete action only
 * for the viewer's own album and an optional link to a grid view. The album arrives as a
 * PhotoAlbum extra, and the count of loaded photos divided by the page size gives the page numbers
 * used by requestUserPhotos. requestPhotoDelete and requestUserPhotos start requests whose
 * callbacks receive this activity. The album is handed back under "userphotoentity" with RESULT_OK
 * when the back key is pressed or when the grid returns an updated album. The ImageFetcher, sized
 * to half the longer side of the visible display, has its cache closed in onPause and reattached
 * in onResume.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.iflytek.challenge.control.ConfirmDialog;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.entity.PhotoImage;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class ImageDetailActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Dialog ids passed to showDialog and removeDialog; onCreateDialog builds the delete
	 * confirmation for the first and a cancellable loading dialog for the second.
	 */
	private static final int ASK_CUSTOMER_DIALOG_ID = 100;
	private static final int WAITING_PROGRESS_DIALOG_ID = 101;
	public static final String EXTRA_IMAGE = "extra_image";
	public static final String EXTRA_IMAGE_INDEX = "extra_image_index";
	private ImageFetcher mImageFetcher;
	ImageDetailPagerAdapter mAdapter;
	private ViewPager mPager;
	int mCurrentIndex;
	/**
	 * Shared album: it feeds the pager label, the paging arithmetic and the result returned on
	 * exit.
	 */
	PhotoAlbum mUserPhotosEntity;
	private TextView mCurrentIndexTextView;
	private View mMaskLayer;
	private View mMoreView;
	private View mDeleteView;
	/**
	 * Both pending requests are held so onDestroy can cancel them.
	 */
	PostRequest mCurrentRequest;
	PostRequest mUserPhotoRequest;
	/**
	 * Album owner from the "userhashid" extra; the delete item is shown only when App.isMyself
	 * accepts it.
	 */
	String mCoverHashId;
	// 标记图片在图片详情中的序号
    private int mExtraCurrentItem;

	private static final String IMAGE_CACHE_DIR = "images";

	private String getCurrentPageIndex()
	{
		return String.valueOf(getCurrentPageIndexNum());
	}
	
	/**
	 * Number of pages already loaded, rounded up. For example, 45 photos with a page size of 20
	 * gives (45 + 19) / 20 = 3. It is 0 when the album or its list is missing.
	 */
	private int getCurrentPageIndexNum()
	{
		int result = 0;
		
		if (null != mUserPhotosEntity && null != mUserPhotosEntity.photos)
		{
			int pageSize = mUserPhotosEntity.getPageSize();
			int photoNum = mUserPhotosEntity.photos.size();
			result = (photoNum + pageSize - 1) / pageSize; // math.ceil(photoNum / pagesize)
		}
		
		return result;
	}
	
	/**
	 * One past the loaded page count, so 40 photos at a page size of 20 yields "3".
	 */
	private String getNextPageIndex()
	{
		int result = getCurrentPageIndexNum();
		return String.valueOf(++result);
	}
	
	/**
	 * Linear search by urlSource that returns the first matching index, or -1 for a null or empty
	 * url or no match; for a non-empty url the album and its photo list must already be present.
	 */
	final int getUrlPosition(String url)
	{
		int result = -1;
		
		if(!StringUtil.isNullOrEmpty(url))
		{
			for(int i = 0; i < mUserPhotosEntity.photos.size(); ++i)
			{
				PhotoImage item = (PhotoImage) mUserPhotosEntity.photos.get(i);
				if(url.equals(item.urlSource))
				{
					result = i;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * True only while fewer photos are loaded than the album's total count; false when the album
	 * or its list is missing.
	 */
	final boolean haveMore()
	{
		return null != mUserPhotosEntity && null != mUserPhotosEntity.photos
				&& mUserPhotosEntity.photos.size() < mUserPhotosEntity.getTotalCount();
	}
	
	/**
	 * Attaches an "images" cache whose memory part may use half of the app's memory. It is called
	 * from onCreate and again from every onResume because onPause closes the cache, and it does
	 * nothing before the fetcher exists.
	 */
	private void initImageFetcherCache()
	{
		if (mImageFetcher != null)
        {
	        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
	        cacheParams.setMemCacheSizePercent(this, 0.5f); // Set memory cache to 50% of
	                                                                // app
	                                                                // memory
			mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
        }
	}
	
	/**
	 * Shows the waiting dialog, then requests deletion through a URL built from the logged-in
	 * user's hash id and the photo id; DeletePhotoRequestCallback handles the outcome, and the
	 * request is kept so onDestroy can cancel it.
	 */
	final void requestPhotoDelete(String photoId)
	{
		MusicLog.printLog("tester2", photoId);
		showDialog(WAITING_PROGRESS_DIALOG_ID);
		
		EmptyRequest emptyRequest = new EmptyRequest();
		mCurrentRequest = RequestFactory.createRequestWithListener(emptyRequest, ApiUrls.getDeletePhotoUrl(App.getLoginUserHashId(), photoId), true, new DeletePhotoRequestCallback(this));
	}
	
	/**
	 * Any pageDirection other than 1 or 2 loads page "1". With 40 photos at a page size of 20,
	 * direction 1 asks for "3" and direction 2 for "2". The callback is told the direction.
	 */
	final void requestUserPhotos(String userhashId, int pageDirection)
	{
		EmptyRequest emptyReq = new EmptyRequest();
		String pageIndex = "1";
		// 1: 加载下一页, 2: 重新加载当前页
		if (1 == pageDirection)
		{
			pageIndex = getNextPageIndex();
		}
		else if (2 == pageDirection)
		{
			pageIndex = getCurrentPageIndex();
		}
		mUserPhotoRequest = RequestFactory.createRequestWithListener(
				emptyReq, ApiUrls.getUserPhotosUrl(userhashId, pageIndex), true, new UserPhotosRequestCallback(this, pageDirection));
	}
	
	/**
	 * Shows a one-based position over the album total, so index 4 in an album of 30 reads "5/30".
	 */
	final void setCurrentIndexText(int index)
	{
		mCurrentIndexTextView.setText(String.format("%1$d/%2$s", index + 1, mUserPhotosEntity.totalCount));
	}
	
	/**
	 * The label and the pager are moved to the position before the adapter is told its data
	 * changed.
	 */
	final void updateViewPager(int position)
	{
		setCurrentIndexText(position);
		mPager.setCurrentItem(position);
		mAdapter.notifyDataSetChanged();
	}
	
	public ImageFetcher getImageFetcher()
	{
		return mImageFetcher;
	}
	
	/**
	 * When the grid activity returns RESULT_OK with an updated PhotoAlbum, that album replaces the
	 * current one, is relayed to this activity's caller and the activity closes; any other payload
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			if (requestCode == AppConstants.requestImage)
			{
				Serializable entity = data.getSerializableExtra("userphotoentity");
				if (entity instanceof PhotoAlbum)
        		{
        			mUserPhotosEntity = (PhotoAlbum)entity;
        			Intent intent = getIntent();
					intent.putExtra("userphotoentity", mUserPhotosEntity);
        			setResult(RESULT_OK, intent);
        			finish();
        		}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// A tap fades the mask in when it is hidden and fades it out otherwise.
		if (View.GONE == mMaskLayer.getVisibility())
		{
			mMaskLayer.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			mMaskLayer.startAnimation(anim);
		}
		else
		{
			mMaskLayer.setVisibility(View.GONE);
			Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			mMaskLayer.startAnimation(anim);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mUserPhotosEntity = (PhotoAlbum) getIntent().getSerializableExtra(EXTRA_IMAGE);
		mExtraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		mCoverHashId = getIntent().getStringExtra("userhashid");
		boolean gotoImageGrid = getIntent().getBooleanExtra("can_goto_image_grid", false);
		mCurrentIndexTextView = (TextView)findViewById(R.id.pagenum_tv);

		// Fetch visible display height and width, to use as our max size when loading images
        final Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        
        int height = rect.height();
        int width = rect.width();
        // Use half of the longest side to resize our images. As the
        // image scaling ensures the image is larger than this, we should be left with a
        // resolution that is appropriate for both portrait and landscape.
        final int longest = (height > width ? height : width) / 2;

        // For a visible frame of 1080 by 1920, longest is 960.
        mImageFetcher = new ImageFetcher(this, longest);
        initImageFetcherCache();
        mImageFetcher.setImageFadeIn(false);
        mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
        
        mAdapter = new ImageDetailPagerAdapter(this, getSupportFragmentManager());
		
		mPager = (ViewPager)findViewById(R.id.image_detail_pager);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int)getResources().getDimension(R.dimen.gallery_space_default));
		// Keeps one page on each side of the current page alive.
		mPager.setOffscreenPageLimit(1);

		mPager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		mMaskLayer = findViewById(R.id.mask_layer_view);
		// The pager jumps to the index extra, default 0, only after the adapter is set.
		mPager.setCurrentItem(mExtraCurrentItem);
		setCurrentIndexText(mExtraCurrentItem);
		mDeleteView = findViewById(R.id.divider_right_img);
		View mDeleteItem = findViewById(R.id.delete_layout);
		// Only the owner gets the delete item; a click on its image goes to
		// PhotoLoadingClickListener.
		if(App.isMyself(mCoverHashId))
		{
			mDeleteItem.setVisibility(View.VISIBLE);
			mDeleteView.setOnClickListener(new PhotoLoadingClickListener(this));
		}
		else
		{
			mDeleteItem.setVisibility(View.GONE);
		}
		
		mMoreView = (View)findViewById(R.id.more_view);
		// The link to the grid is shown only when "can_goto_image_grid" is true.
		if (gotoImageGrid)
		{
			mMoreView.setVisibility(View.VISIBLE);
			mMoreView.setOnClickListener(new OpenImageGridListener(this));
		}
		else
		{
			mMoreView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds the delete confirmation, whose callback is DeletePhotoConfirmListener, or the loading
	 * dialog; any other id goes to the base class.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
		case ASK_CUSTOMER_DIALOG_ID:{
			ConfirmDialog confirmDialog = new ConfirmDialog(this,
					getResources().getString(2131296257),
					"确定删除本张照片", 0);
			dialog = confirmDialog;
			confirmDialog.setCallback(new DeletePhotoConfirmListener(this));
		}
			break;
		case WAITING_PROGRESS_DIALOG_ID:
		{
			LoadingDialog loadingDialog = new LoadingDialog(this);
			dialog = loadingDialog;
			// The cancel listener is given the dialog itself as well as this activity.
			loadingDialog.setCancelListener(new CancelProgressBarListener(this, loadingDialog));
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
        
        return dialog;
    }

	/**
	 * Closes the fetcher's cache and cancels both outstanding requests so their callbacks do not
	 * arrive after teardown.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
        // Close the app's disk cache
        mImageFetcher.closeCache();
		RequestFactory.cancelRequest(mCurrentRequest);
		RequestFactory.cancelRequest(mUserPhotoRequest);
	}
	
	/**
	 * Back removes the waiting dialog, returns the current album with RESULT_OK and consumes the
	 * key, so pages loaded and photos deleted here reach the caller; other keys get default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(WAITING_PROGRESS_DIALOG_ID);

			// 返回时将当前最新的列表传给前一个Activity
			Intent intent = getIntent();
			intent.putExtra("userphotoentity", mUserPhotosEntity);
			setResult(RESULT_OK, intent);
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Pauses both analytics collectors, tells the fetcher to stop pending work early, then
	 * flushes, clears and closes its cache; onResume reverses this.
	 */
	@Override
    protected void onPause()
    {
		super.onPause();
		MobclickAgent.onPause(this);
		FlowerCollector.onPause(this);
		
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		mImageFetcher.clearMemoryCache();
		mImageFetcher.closeCache();

	}
	
	/**
	 * Resumes the analytics collectors, lets the fetcher run tasks again and reattaches the cache
	 * closed in onPause.
	 */
	@Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        FlowerCollector.onResume(this);
        mImageFetcher.setExitTasksEarly(false);
        initImageFetcherCache();
    }
}
