/*
 * Displays and posts comments on one object, identified by the appid, object and objectname intent
 * extras. onCreate wires up the list with a load-more footer, the input box, the submit button and
 * a ten-entry emoticon panel, then loads the first page with getCommentDisplayList. Every request
 * shows dialog 0 and is started through RequestFactory with a callback object that receives this
 * activity, so most state sits in package-visible fields. mCommentInfoList is the list the adapter
 * shows, and its size decides which page the next display request asks for.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.comment.httpmanager.CommentDetailResponse;
import com.iflytek.comment.httpmanager.CommentDetailResult;
import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.comment.httpmanager.CommentListResponse;
import com.iflytek.comment.httpmanager.CommentListResult;
import com.iflytek.comment.httpmanager.CommentPageRequest;
import com.iflytek.comment.httpmanager.CommentPageResponse;
import com.iflytek.comment.httpmanager.CommentPageResult;
import com.iflytek.comment.httpmanager.CommentPostRequest;
import com.iflytek.comment.httpmanager.IHouPkRequest;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import android.widget.ImageView;
import android.widget.TextView;

public class IhouCommentActivity extends BaseActivity implements
        View.OnClickListener {
    // 当前依附 title
    public static final String TITLE_TYPE = "type";

    /**
     * Extra keys read in onCreate; getStringExtra returns null for a missing key, which replaces
     * the empty-string defaults below.
     */
    public static final String APPID_STRING = "appid";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTNAME_STRING = "objectname";

    /**
     * The same list object is handed to CommentAdapter, so clearing it and notifying the adapter
     * empties the screen.
     */
    ArrayList mCommentInfoList = new ArrayList();// 评论信息

    /**
     * Given to the adapter in onCreate as its comment selection listener.
     */
    private OnCommentRelatedSelectListener mCommentListener = new CommentListSelectListener(this);

    // 基本控件参数
    private ListView mCommentListView = null;
    CommentAdapter mCommentAdapter = null;
    RelativeLayout mCommitLayout = null;
    private Button mCommitButton = null;
    EditText mCommitEditText = null;
    CommentEntity mCurCommentInfo = null;// 当前评论信息
    CommentEntity mThreadInfo = null;// 当前回复信息

    boolean mIsCommentClick = false;// 评论是否被点击
    boolean mIsThreadClick = false;// 回复是否被点击

    // 表情面板
    View mIncludeExpressionLayout = null;
    Button mExpressionBtn = null;

    // 获取评论列表参数
    private int mReplyCount = 2;// 回帖个数
    /**
     * Recomputed from the list size before each display request; the reply request reuses whatever
     * value it last held.
     */
    int mPageCount = 1;
    /**
     * Page size for both the display and the reply requests; changing it shifts the page
     * arithmetic in getCommentDisplayList.
     */
    int mPageSize = 20;
    private IHouPkRequest mGetCoverCommentRequest = null;
    CommentPageResponse mGetCoverCommentParser = null;
    CommentPageResult mGetCoverCommentListEntity = null;// 评论列表内容实体
    String mAppid = "";// 应用id
    String mObjectIdentity = "";// 依附内容唯一标识
    String mObjectName = "";// 依附内容标题

    // 创建评论信息参数
    CommentDetailResult mAddCommentEntity = null;// 创建评论基本信息实体类
    private CommentPostRequest mAddCommentRequestXml = null; // 提交评论信息
    CommentDetailResponse mAddCommentParserXml = null;
    /**
     * addComment reads the content, author and reply target from these fields when it builds its
     * request, so they must be set before it is called.
     */
    String mContent = "";// 评论内容
    String mUserHashId = "";// 评论创建者
    String mNickName = "";// 评论创建者昵称
    String mReplayId = "";// 评论回复

    // 查看更多回复信息参数
    CommentListResult mGetCommentReplayListEntity = null;// 获取回帖信息内容列表
    private CommentPageRequest mCommentReplayListRequestXml = null;// 收取回帖内容列表
    CommentListResponse mCommentReplayListParserXml = null;// 回帖解析器
    /**
     * Must be set before getCommentReplayList, which sends it as the comment id.
     */
    String mCommentId = "";// 评论唯一标识

    // 表情控件
    private LinearLayout mHelloExpression = null;
    private LinearLayout mHospitableExpression = null;
    private LinearLayout mSatisfyExpression = null;
    private LinearLayout mPleasantExpression = null;
    private LinearLayout mAdmireExpression = null;
    private LinearLayout mGelivableExpression = null;
    private LinearLayout mOilingExpression = null;
    private LinearLayout mUncertainExpression = null;
    private LinearLayout mHaloExpression = null;
    private LinearLayout mUnpleasantExpression = null;

    // 加载更多评论控件
    View mCommentFooterView = null;
    private LayoutInflater mLayoutInflater = null;

    // loading内容标志
    int mCount = 0;

    // 表情转换对象
    private String mEmotionList[] = new String[10];

    private void initTitle() {
        // 初始化标题
        setTitleLabel("评论");
        // A missing appid extra leaves mAppid null, which takes the else branch because
        // "1".equals(null) is false.
        if ("1".equals(mAppid)) {
            setLButton("翻唱页", R.drawable.pkbtn_back_bg);
        } else {
            setLButton("踢馆页", R.drawable.pkbtn_back_bg);
        }
    }

    public void addComment() {
        showDialog(0);
        mAddCommentRequestXml = new CommentPostRequest(mAppid, mObjectIdentity,
                mContent, mUserHashId, mNickName, mReplayId, mObjectName);
        String url = ApiUrls.getCommentAddUrl();
        Log.v("comment_dbg", url);
        RequestFactory.startRequest(mAddCommentRequestXml, url, true,
                true, new AddCommentCallback(this));
    }

    public void getCommentDisplayList() {
        showDialog(0);
        // Next page number from what is already loaded: 0 items gives page 1, 20 gives 2, and 25
        // also gives 2 because of integer division, so a partial last page is requested again.
        mPageCount = mCommentInfoList.size() / mPageSize + 1;
        mGetCoverCommentRequest = new IHouPkRequest(mAppid, mObjectIdentity);
        mGetCoverCommentRequest.setPageCount(mPageCount);
        mGetCoverCommentRequest.setPageSize(mPageSize);
        mGetCoverCommentRequest.setReplayCount(mReplyCount);
        String url = ApiUrls.getCommentDisplayUrl();
        Log.v("comment_dbg", url);
        RequestFactory.startRequest(mGetCoverCommentRequest, url, true,
                true, new CommentCoverListCallback(this));
    }

    /**
     * 获取更多回复信息
     */
    public void getCommentReplayList() {
        showDialog(0);
        // A fresh result entity is created for every reply request, dropping any earlier reply
        // result.
        mGetCommentReplayListEntity = new CommentListResult();
        mCommentReplayListRequestXml = new CommentPageRequest(mAppid,
                mObjectIdentity);
        // Uses the page count and size left by the last display request, not a page of its own.
        mCommentReplayListRequestXml.setPageCount(mPageCount);
        mCommentReplayListRequestXml.setPageSize(mPageSize);
        mCommentReplayListRequestXml.setCommentId(mCommentId);
        String url = ApiUrls.getCommentDetailUrl();
        Log.v("comment_dbg", url);
        RequestFactory.startRequest(mCommentReplayListRequestXml,
                url, true, true, new CommentReplayListCallback(this));
    }

    /**
     * Registers this activity as click listener for the ten emoticon panels. It must run after
     * setContentView, and the panels here match the indexes onClick uses.
     */
    public void initExpressionLayout() {
        mHelloExpression = (LinearLayout)findViewById(R.id.hello_expression_layout);
        mHelloExpression.setOnClickListener(this);

        mHospitableExpression = (LinearLayout)findViewById(R.id.hos_expression_layout);
        mHospitableExpression.setOnClickListener(this);

        mSatisfyExpression = (LinearLayout)findViewById(R.id.satisfy_expression_layout);
        mSatisfyExpression.setOnClickListener(this);

        mPleasantExpression = (LinearLayout)findViewById(R.id.pleasant_expression_layout);
        mPleasantExpression.setOnClickListener(this);

        mAdmireExpression = (LinearLayout)findViewById(R.id.admire_expression_layout);
        mAdmireExpression.setOnClickListener(this);

        mGelivableExpression = (LinearLayout)findViewById(R.id.gelivable_expression_layout);
        mGelivableExpression.setOnClickListener(this);

        mOilingExpression = (LinearLayout)findViewById(R.id.oiling_expression_layout);
        mOilingExpression.setOnClickListener(this);

        mUncertainExpression = (LinearLayout)findViewById(R.id.uncertain_expression_layout);
        mUncertainExpression.setOnClickListener(this);

        mHaloExpression = (LinearLayout)findViewById(R.id.halo_expression_layout);
        mHaloExpression.setOnClickListener(this);

        mUnpleasantExpression = (LinearLayout)findViewById(R.id.unpleasant_expression_layout);
        mUnpleasantExpression.setOnClickListener(this);
    }

    /** The comment callbacks of this package set the title with the comment count. */
    @Override
    protected void setTitleLabel(String title) {
        super.setTitleLabel(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean changeFlag;
        // Only result code 1 with the change flag true reloads. The list is emptied first, so the
        // reload computes page 1 again.
        if (resultCode == 1) {
            changeFlag = data.getBooleanExtra("change", false);
            if (changeFlag) {
                // 获取最新评论列表
                mCommentInfoList.clear();
                mCommentAdapter.notifyDataSetChanged();
                getCommentDisplayList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int start = 0;
        String str = "";
        // Each panel inserts its mEmotionList entry at the cursor, hello at index 0 through
        // unpleasant at 9, then hides the panel and resets the emoticon button background.
        if (v == mHelloExpression) {
            str = this.mEmotionList[0];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mHospitableExpression) {
            str = this.mEmotionList[1];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mSatisfyExpression) {
            str = this.mEmotionList[2];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mPleasantExpression) {
            str = this.mEmotionList[3];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mAdmireExpression) {
            str = this.mEmotionList[4];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mGelivableExpression) {
            str = this.mEmotionList[5];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mOilingExpression) {
            str = this.mEmotionList[6];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mUncertainExpression) {
            str = this.mEmotionList[7];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mHaloExpression) {
            str = this.mEmotionList[8];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        } else if (v == mUnpleasantExpression) {
            str = this.mEmotionList[9];
            start = mCommitEditText.getSelectionStart();
            mCommitEditText.getEditableText().insert(start, str);
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.comment_layout);
        // 初始化数据
        mLayoutInflater = LayoutInflater.from(this);
        mCommentFooterView = mLayoutInflater
                .inflate(R.layout.music_home_list_load_more,
                        null);
        // Extras are read before initTitle, which picks its back label from mAppid.
        mAppid = getIntent().getStringExtra(APPID_STRING);
        mObjectIdentity = getIntent().getStringExtra(OBJECT_STRING);
        mObjectName = getIntent().getStringExtra(OBJECTNAME_STRING);
        // 初始化控件
        mCommentListView = (ListView)findViewById(R.id.comment_list);
        mCommitLayout = (RelativeLayout)findViewById(R.id.commit_layout);
        mCommitButton = (Button)findViewById(R.id.commit_submit);
        mCommitEditText = (EditText)findViewById(R.id.commit_edittext);
        mIncludeExpressionLayout = (View)findViewById(R.id.expression_layout);
        mExpressionBtn = (Button)findViewById(R.id.expression_btn);
        mExpressionBtn
                .setOnClickListener(new CommentExpressionToggleListener(this));
        // 设置评论适配类
        mCommentAdapter = new CommentAdapter(this, mCommentInfoList);
        mCommentAdapter.setOnCommentSelectListener(mCommentListener);
        // The footer is added before setAdapter, which older ListView versions require.
        mCommentListView.addFooterView(mCommentFooterView);
        mCommentFooterView
                .setOnClickListener(new CommentLoadMoreListener(this));
        mCommentListView.setAdapter(mCommentAdapter);
        initTitle();
        mCommitButton.setOnClickListener(new CommentSubmitClickListener(this));
        // Replaces the placeholder array of ten nulls before any panel can be clicked.
        mEmotionList = getResources().getStringArray(
                R.array.main_color_english_array);
        initExpressionLayout();
        // 获取评论列表信息
        getCommentDisplayList();
    }

    @Override
    protected void onDestroy() {
        // Clears the memory cache and closes the cache of each of the adapter's two image fetchers
        // before the activity is torn down; a null fetcher is skipped.
        if (mCommentAdapter != null) {
            ImageFetcher ncif = mCommentAdapter.getCommentImageFetcher();
            ImageFetcher tif = mCommentAdapter.getThreadImageFetcher();
            if (ncif != null) {
                ncif.clearMemoryCache();
                ncif.closeCache();
            }
            if (tif != null) {
                tif.clearMemoryCache();
                tif.closeCache();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emoticon panel is shown, any key only hides it and returns false without
        // calling super, so the base key handling, back included, is skipped for that press.
        if (mIncludeExpressionLayout.getVisibility() == View.VISIBLE) {
            mIncludeExpressionLayout.setVisibility(View.GONE);
            mExpressionBtn.setBackgroundResource(R.drawable.biaoqing_cion);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * Holds the views of one comment row together with the owning activity. The constructor sets
	 * every view to null, so each must be assigned before use.
	 */
	public static class CommentAdapterHolder{
		final IhouCommentActivity activity;
	
		public CommentAdapterHolder(IhouCommentActivity activity) {
			super();
			this.activity = activity;
			mCommentUserImg	= null;
			mCommentNickName = null;
			mCommentTime = null;
			mCommentContent = null;
			mThreadInfoListLayout = null;
			mCommitBtn = null;
		}

		public ImageView mCommentUserImg;//用户头像
		public TextView mCommentNickName;// 评论人称谓
		public TextView mCommentTime;// 评论时间
		public TextView mCommentContent;//内容
		public LinearLayout mThreadInfoListLayout;// 回帖信息
		public ImageView mCommitBtn;
	}
}
