package com.iflytek.ihoupkclient;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one comment row so that they are looked up only once.
 */
public class IhouCommentActivity$CommentAdapterHolder{
	final IhouCommentActivity activity;
	
	public IhouCommentActivity$CommentAdapterHolder(IhouCommentActivity activity) {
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
