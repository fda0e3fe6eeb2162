/*
 * Shows a comment with its replies and lets the user reply to either the clicked comment or the
 * thread, then reports on exit whether a reply was attempted. onCreate reads the comment list, the
 * thread entity and two click flags from the launching intent, takes the first list entry as the
 * current comment, sets the reply hint and binds the list to a CommentAdapter. The appid, object
 * and objectname extras are kept for later requests. addComment and getCommentReplayList each show
 * dialog 0 and start an asynchronous request whose listener object receives this activity.
 * addComment sets mIsChange, which finish hands back under "change". Emotion cells insert strings
 * from a resource array at the cursor, and the back key first closes the emotion panel if it is
 * open.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.iflytek.comment.httpmanager.CommentPostRequest;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.ihou.app.App;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;

/**
 * The activity is its own OnClickListener only for the ten emotion cells registered in
 * initExpressionLayout; the other buttons get separate listener objects that are given this
 * activity.
 */
public class IhouCommentDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Raw list that onCreate replaces with the "comment" intent extra; element 0 becomes the
	 * current comment and the whole list is handed to the adapter.
	 */
	private ArrayList mCommentInfoList = new ArrayList();
	/**
	 * Created in the constructor so it already exists when onCreate hands it to the adapter;
	 * selections in the list come back through CommentDetailSelectListener bound to this activity.
	 */
	private OnCommentRelatedSelectListener mCommentListener;
	private ListView mCommentListView = null;
	CommentAdapter mCommentAdapter = null;
	// 评论 回复layout
	private RelativeLayout mCommitLayout = null;
	// 提交评论按钮
	private Button mCommitButton = null;
	// 评论内容
	EditText mCommitEditText = null;
	// 当前点击的评论信息
	CommentEntity mCurCommentInfo = null;
	// 帖子信息
	CommentEntity mThreadInfo = null;
	// 判断是否点击的评论
	boolean mIsCommentClick = false;
	// 判断是否点击的帖子
	boolean mIsThreadClick = false;
	// 接收intent数据
	private Intent mCommentIntent = null;

	// 标记评论页面是否有过评论操作
	private boolean mIsChange = false;
	
	/**
	 * Toggled together with mCommitLayout in showAndVisibleView, and clicking it runs
	 * CloseClickListener.
	 */
	private View mCollapseView = null;

	/**
	 * Panel holding the ten emotion cells; onKeyDown checks its visibility, and each emotion click
	 * hides it again.
	 */
	View mIncludeExpressionLayout = null;
	Button mExpressionBtn = null;
	// 当前评论页数
	int mPageCount = 0;
	// 每页评论条数
	int mPageSize = 20;
	int mAddCounter = 0;

	/**
	 * These three default to empty strings but onCreate overwrites them from the "appid", "object"
	 * and "objectname" extras, which yields null for any extra that is absent; all three go into
	 * both request types.
	 */
	private String mAppid = "";
	private String mObjectIdentity = "";
	private String mObjectName = "";

	// 添加评论回复实体类
	CommentDetailResult mAddCommentEntity = null;
	// 添加评论的POST请求和服务器返回xml解析器
	private CommentPostRequest mAddCommentRequestXml = null;
	CommentDetailResponse mAddCommentParserXml = null;

	/**
	 * Text posted by addComment; nothing in this class copies the edit box into it, so a caller
	 * has to set it before addComment runs, otherwise the empty initial value is sent.
	 */
	String mContent = "";
	private String mUserHashId = "";
	private String mNickName = "";
	/**
	 * Chosen in addComment: the clicked comment's id when mIsCommentClick is set, otherwise the
	 * thread's id when mIsThreadClick is set; with neither flag it keeps its previous value,
	 * initially empty.
	 */
	private String mReplayId = "";

	// 获得评论回复列表实体类
	CommentListResult mGetCommentReplayListEntity = null;
	// 获取评论回复列表的请求和服务器返回xml解析器
	private CommentPageRequest mCommentReplayListRequestXml = null;
	CommentListResponse mCommentReplayListParserXml = null;

	// 当前评论ID
	private String mCommentId = "";
	// 回复输入框的初始内容
	String mTempInfo = "";

	/**
	 * Intent extra keys a launcher must use: COMMENT_STRING carries a serializable ArrayList of
	 * CommentEntity with the clicked comment first, and THREAD_STRING carries a single
	 * CommentEntity.
	 */
	public static final String IS_THREAD_CLICK_STRING = "thread_click";
	public static final String IS_COMMENT_CLICK_STRING = "comment_click";
	public static final String COMMENT_STRING = "comment";
	public static final String THREAD_STRING = "thread";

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
	
	/**
	 * Ten-slot placeholder that onCreate replaces with the emotion_name_list resource array;
	 * onClick reads indexes 0 to 9, so that array needs at least ten entries.
	 */
	private String[] mEmotionList = new String[10];

	/**
	 * The listener is built here rather than in onCreate, so the field is already set when the
	 * adapter is wired.
	 */
	public IhouCommentDetailActivity() {
		super();
		mCommentListener = new CommentDetailSelectListener(this);
	}

	private void initTitle() {

		setLButton("评论页", R.drawable.back_selector);
	}


	/**
	 * Marks the page as changed, shows dialog 0, resolves the reply target, reads the user hash id
	 * and nickname from the app's user info, and posts to the add-comment URL, with
	 * AddCommentListener handling the reply. mReplayId has to be resolved before the request is
	 * built because the request constructor receives the values as they are at that moment.
	 */
	public void addComment() {
		this.mIsChange = true;
		showDialog(0);
		// 获得评论回复
		if (this.mIsCommentClick == true) {
			this.mReplayId = this.mCurCommentInfo.id;
		} else if (this.mIsThreadClick == true) {
			this.mReplayId = this.mThreadInfo.id;
		}
		// 获得用户hashid
		this.mUserHashId = App.getUserInfo().userHashId;
		// 获得用户昵称
		this.mNickName = App.getUserInfo().nickName;
		this.mAddCommentRequestXml = new CommentPostRequest(mAppid,	mObjectIdentity, this.mContent, this.mUserHashId,
				this.mNickName, this.mReplayId, this.mObjectName);

		// 添加回复
		String resUrl = ApiUrls.getCommentAddUrl();
		RequestFactory.startRequest(mAddCommentRequestXml, resUrl, true, true,
				new AddCommentListener(this));
	}

	/**
	 * Every exit that goes through finish, including the default back handling, returns result
	 * code 1 with "change" set to true once addComment has been called at least once.
	 */
	@Override
	public void finish() {
		Intent i = new Intent();
		i.putExtra("change", mIsChange);
		setResult(1, i);
		super.finish();
	}

	/**
	 * Builds a page request from mPageCount and mPageSize (0 and 20 unless changed) for the
	 * current comment's id, and CommentReplayListListener receives the response.
	 * mGetCommentReplayListEntity is reset to a fresh result on each call.
	 */
	public void getCommentReplayList() {
		showDialog(0);
		// 获得评论回复实体类
		mGetCommentReplayListEntity = new CommentListResult();
		// 创建评论回复列表请求
		mCommentReplayListRequestXml = new CommentPageRequest(mAppid,
				mObjectIdentity);

		this.mCommentReplayListRequestXml.setPageCount(this.mPageCount);
		this.mCommentReplayListRequestXml.setPageSize(this.mPageSize);

		// When there is no current comment, the id from the previous call is reused, initially the
		// empty string.
		if (this.mCurCommentInfo != null) {
			this.mCommentId = this.mCurCommentInfo.id;
		}

		this.mCommentReplayListRequestXml.setCommentId(this.mCommentId);

		// 获得评论回复列表
		String resUrl = ApiUrls.getCommentDetailUrl();
		RequestFactory.startRequest(mCommentReplayListRequestXml, resUrl, true,
				true, new CommentReplayListListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_reply_detail_lists);
		this.mCommentListView = (ListView) this.findViewById(R.id.comment_lv);
		this.mCommitLayout = (RelativeLayout) this
				.findViewById(R.id.top_comment_ll);
		this.mCommitButton = (Button) this
				.findViewById(R.id.commit_comment_btn);
		this.mCommitEditText = (EditText) this
				.findViewById(R.id.comment_content_et);
		this.mCollapseView = (View)findViewById(R.id.close_top_comment);
		this.mCollapseView.setOnClickListener(new CloseClickListener(this));
		this.mIncludeExpressionLayout = (View)findViewById(R.id.expression_scroll);
		this.mExpressionBtn = (Button)findViewById(R.id.select_emotion_btn);
		this.mExpressionBtn.setOnClickListener(new CommentDetailExpressionToggleListener(this));
		// 画面标题栏
		initTitle();

		this.mCommitButton.setOnClickListener(new CommentDetailSubmitClickListener(this));
		this.mCommentIntent = this.getIntent();
		if (this.mCommentIntent != null) {
			this.mCommentInfoList = (ArrayList) this.mCommentIntent
					.getSerializableExtra(COMMENT_STRING);
			this.mIsCommentClick = this.mCommentIntent.getBooleanExtra(
					IS_COMMENT_CLICK_STRING, false);
			this.mIsThreadClick = this.mCommentIntent.getBooleanExtra(
					IS_THREAD_CLICK_STRING, false);
			this.mThreadInfo = (CommentEntity) this.mCommentIntent
					.getSerializableExtra(THREAD_STRING);

			// 当前点击的评论信息
			this.mCurCommentInfo = (CommentEntity) this.mCommentInfoList.get(0);

			// The text is cleared and the addressee goes into the hint, so mTempInfo captures the
			// empty text and the prefix never becomes part of the content; for a nickName of "abc"
			// the hint reads "回复 @abc : ".
			if (this.mIsCommentClick == true) {
				this.mCommitEditText.setText("");
				this.mCommitEditText.setHint("回复 @"
						+ ((CommentEntity) this.mCommentInfoList.get(0)).nickName
						+ " : ");
				this.mTempInfo = this.mCommitEditText.getText().toString();
			} else if (this.mIsThreadClick == true) {
				this.mCommitEditText.setText("");
				this.mCommitEditText.setHint("回复 @" + this.mThreadInfo.nickName
						+ " : ");
				this.mTempInfo = this.mCommitEditText.getText().toString();
			}
		}
		// The adapter is built after the intent is parsed so it receives the intent's list;
		// without an intent it gets the empty initial list.
		this.mCommentAdapter = new CommentAdapter(this, this.mCommentInfoList);
		this.mCommentAdapter.setOnCommentSelectListener(this.mCommentListener);
		this.mCommentListView.setAdapter(this.mCommentAdapter);

		this.mAppid = this.getIntent().getStringExtra("appid");
		this.mObjectIdentity = this.getIntent().getStringExtra("object");
		this.mObjectName = this.getIntent().getStringExtra("objectname");
		// Overwrites the ten-slot placeholder with the resource array that onClick indexes.
		this.mEmotionList = this.getResources().getStringArray(R.array.emotion_name_list);
		initExpressionLayout();
	}
	
	/**
	 * Registers this activity as the click listener of all ten cells; onClick tells them apart by
	 * comparing view identity with these fields.
	 */
	public void initExpressionLayout(){
		this.mHelloExpression = (LinearLayout)findViewById(R.id.expression_hello_cell);
		this.mHelloExpression.setOnClickListener(this);
		
		this.mHospitableExpression = (LinearLayout)findViewById(R.id.expression_hospitable_cell);
		this.mHospitableExpression.setOnClickListener(this);
		
		this.mSatisfyExpression = (LinearLayout)findViewById(R.id.expression_satisfy_cell);
		this.mSatisfyExpression.setOnClickListener(this);
		
		this.mPleasantExpression = (LinearLayout)findViewById(R.id.expression_pleasant_cell);
		this.mPleasantExpression.setOnClickListener(this);
		
		this.mAdmireExpression = (LinearLayout)findViewById(R.id.expression_admire_cell);
		this.mAdmireExpression.setOnClickListener(this);
		
		this.mGelivableExpression = (LinearLayout)findViewById(R.id.expression_gelivable_cell);
		this.mGelivableExpression.setOnClickListener(this);
		
		this.mOilingExpression = (LinearLayout)findViewById(R.id.expression_oiling_cell);
		this.mOilingExpression.setOnClickListener(this);
		
		this.mUncertainExpression = (LinearLayout)findViewById(R.id.expression_uncertain_cell);
		this.mUncertainExpression.setOnClickListener(this);
		
		this.mHaloExpression = (LinearLayout)findViewById(R.id.expression_halo_cell);
		this.mHaloExpression.setOnClickListener(this);
		
		this.mUnpleasantExpression = (LinearLayout)findViewById(R.id.expression_unpleasant_cell);
		this.mUnpleasantExpression.setOnClickListener(this);
	}

	/**
	 * Releases both image fetchers owned by the adapter, clearing their memory caches and closing
	 * their caches, before the base class tears down.
	 */
	@Override
	protected void onDestroy() {
		if (mCommentAdapter != null) {
			ImageFetcher fetcher = mCommentAdapter.getCommentImageFetcher();
			ImageFetcher threadFetcher = mCommentAdapter
					.getThreadImageFetcher();
			if (fetcher != null) {
				fetcher.clearMemoryCache();
				fetcher.closeCache();
			}
			if(threadFetcher != null){
				threadFetcher.clearMemoryCache();
				threadFetcher.closeCache();
			}
		}
		super.onDestroy();
	}

	/**
	 * While the emotion panel is visible, any key, not only back, just hides the panel and resets
	 * the button background, and false is returned without passing the key on. For example,
	 * pressing back with the panel open leaves the activity on screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		if(this.mIncludeExpressionLayout.getVisibility() == View.VISIBLE){
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else{
			ret = super.onKeyDown(keyCode, event);	
		}
		

		return ret;
	}

	/**
	 * Cells map in order hello, hospitable, satisfy, pleasant, admire, gelivable, oiling,
	 * uncertain, halo, unpleasant to mEmotionList indexes 0 to 9; each branch inserts that string
	 * at the selection start and closes the panel. Any other view does nothing.
	 */
	@Override
	public void onClick(View v) {
		if(v == this.mHelloExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[0];

			// Inserting at the selection start puts the emotion text in front of any selected text
			// without replacing it.
			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mHospitableExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[1];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mSatisfyExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[2];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mPleasantExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[3];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mAdmireExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[4];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mGelivableExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[5];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mOilingExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[6];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mUncertainExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[7];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mHaloExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[8];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}else if(v == this.mUnpleasantExpression){
			
			//获取编辑框的选中位置
			String content = this.mEmotionList[9];

			int index = this.mCommitEditText.getSelectionStart();

			//将插入从该位置开始
			this.mCommitEditText.getEditableText().insert(index, content);
			//隐藏显示表情
			this.mIncludeExpressionLayout.setVisibility(View.GONE);
			//设置表情按钮背景
			this.mExpressionBtn.setBackgroundResource(R.drawable.expression_selector);
		}
	}
	
	/**
	 * Flips the commit layout and the collapse view independently between GONE and VISIBLE; a view
	 * in any state other than GONE, including INVISIBLE, becomes GONE, and a null view is skipped.
	 */
	public void showAndVisibleView() {
		if (this.mCommitLayout != null) {
			if (this.mCommitLayout.getVisibility() == View.GONE) {
				this.mCommitLayout.setVisibility(View.VISIBLE);
			}else{
				this.mCommitLayout.setVisibility(View.GONE);
			}
		}
		
		if(this.mCollapseView != null){
			if(this.mCollapseView.getVisibility() == View.GONE){
				this.mCollapseView.setVisibility(View.VISIBLE);
			}else{
				this.mCollapseView.setVisibility(View.GONE);
			}
		}
	}
}
