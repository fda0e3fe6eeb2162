/*
 * Binds a list of comment entities to rows showing the author, time and text with inline emoticon
 * images, followed by the loaded replies and a summary row. Comment avatars and reply avatars use
 * two separate image fetchers, which the constructor sets up with caches. getView rebuilds a
 * recycled row's reply section every time. It uses mEmotionDescriptionList as scratch space and
 * clears it after each text, so matches never carry over between texts. Click listeners for
 * avatars, the reply button, replies and the summary row are each created with this adapter and
 * the entity they act on.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.comment.httpmanager.CommentEntity;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter{

	/**
	 * Cache directory name shared by both fetchers.
	 */
	private final static String IMAGE_CACHE_DIR = "images";
	/**
	 * The caller's list is kept as given, so getCount and getView see later changes to it.
	 */
	private ArrayList mAdapterCommentInfoList = null;
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private ImageFetcher mImageFetcher = null;
	private ImageFetcher mThreadImageFetcher = null;			// 话题回复图片
	OnCommentRelatedSelectListener mOnCommentSelectListener = null;
	/**
	 * Replaced in the constructor by the emotions string array, of which the first ten entries are
	 * read.
	 */
	private String[] mEmotionArray = new String[10];
	/**
	 * One key character per emoticon, in the same order as the drawables emoji_1 to emoji_10.
	 */
	private ArrayList mEmptionList = new ArrayList();
	/**
	 * Scratch list of matches for the text being styled; it is emptied after each comment or
	 * reply.
	 */
	private ArrayList mEmotionDescriptionList = new ArrayList();
	public CommentAdapter(Context context,ArrayList data)
	{
		mAdapterCommentInfoList = data;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageFetcher = new ImageFetcher(mContext,20);
		mThreadImageFetcher = new ImageFetcher(mContext,20);
		initImageFetcherCache();
		mImageFetcher.setImageFadeIn(false);
		mImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		mEmotionArray = mContext.getResources().getStringArray(R.array.emotions);
		// Each emoticon's key is the second character of its array entry. The array needs at least
		// ten entries of at least two characters each, or the constructor throws.
		for(int i=0;i<10;i++)
			mEmptionList.add(mEmotionArray[i].substring(1, 2));
	}
	public ImageFetcher getCommentImageFetcher()
	{
		return mImageFetcher;
	}
	@Override
	public int getCount() {
		return mAdapterCommentInfoList.size();
	}
	/**
	 * Maps a key index to its drawable: 0 to emoji_1 through 9 to emoji_10. Any other index falls
	 * back to emoji_1, and each call creates a new span.
	 */
	public ImageSpan getEmotionImageSpan(int index)
	{
		ImageSpan imageSpan = null;
		switch (index) {
		case 0:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_1);
			break;
		case 1:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_2);
			break;
		case 2:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_3);
			break;
		case 3:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_4);
			break;
		case 4:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_5);
			break;
		case 5:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_6);
			break;
		case 6:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_7);
			break;
		case 7:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_8);
			break;
		case 8:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_9);
			break;
		case 9:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_10);
			break;
		default:
			imageSpan = new ImageSpan(mContext,R.drawable.emoji_1);
			break;
		}
		return imageSpan;
	}

	@Override
	public Object getItem(int position) {
		return mAdapterCommentInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public ImageFetcher getThreadImageFetcher()
	{
		return mThreadImageFetcher;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CommentEntity commentInfo = (CommentEntity) mAdapterCommentInfoList.get(position);
		// A recycled row keeps its children, so every field below is set again and the replies are
		// removed and re-added. This keeps the previous item's data from remaining visible.
		if(convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.comment_item_layout, null);
		}
		ImageView headPortraitImage = (ImageView) convertView.findViewById(R.id.comment_user_headportrait);
		headPortraitImage.setOnClickListener(new CommentUserImageClickListener(this, commentInfo));
		TextView userNameTextView = (TextView) convertView.findViewById(R.id.comment_user_name_textview);
		TextView commentTimeTextView = (TextView) convertView.findViewById(R.id.comment_send_time);
		TextView commentContentTextView = (TextView) convertView.findViewById(R.id.comment_content_text);
		Button responseButton = (Button) convertView.findViewById(R.id.comment_responst_btn);

		RelativeLayout commentFirstReplyRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.comment_first_reply_layout);
		// With no replies, the first-reply area uses the single background; otherwise it uses the
		// first style.
		if(commentInfo.replies.size() == 0)
			commentFirstReplyRelativeLayout.setBackgroundResource(R.drawable.reply_bg_single);
		else
			commentFirstReplyRelativeLayout.setBackgroundResource(R.drawable.reply_bg_first);
		LinearLayout commentReplyContentListLayout = (LinearLayout) convertView.findViewById(R.id.comment_reply_content_layout);
		if(commentInfo.avatarUrl != null && !"".equals(commentInfo.avatarUrl))
			mImageFetcher.loadImage(commentInfo.avatarUrl, headPortraitImage);
		else
			headPortraitImage.setImageResource(R.drawable.comment_user_image);
		userNameTextView.setText(commentInfo.nickName);
		commentTimeTextView.setText(commentInfo.createTime);
		SpannableString spannableStringBuilder = new SpannableString(commentInfo.content);

		String str = commentInfo.content;
		int strLength = commentInfo.content.length();
		// 查找形如[xx]的表情标记，按首字匹配表情
		for(int i=0;i<strLength;i++)
		{
			if(str.charAt(i) == '[')
			{
				// Keeps the closing-bracket index i+3 inside the string before charAt reads it.
				if(i+3 <= str.length()-1)
				{
					String keyWord = str.substring(i+1, i+2);
					if(mEmptionList.contains(keyWord))
					{
						if(']' == str.charAt(i+3))
						{
							int index = mEmptionList.indexOf(keyWord);
							EmotionTextDescription emotionTextDescription = new EmotionTextDescription(this);
							emotionTextDescription.mStartIndex = i;
							emotionTextDescription.mEndIndex = i+3;
							emotionTextDescription.mEmotionIndex = index;
							mEmotionDescriptionList.add(emotionTextDescription);
						}
					}
				}
			}
		}

		for(Object description:mEmotionDescriptionList)
		{
			// The end is mEndIndex + 1 because setSpan's end is exclusive, so the image covers all
			// four tag characters.
			spannableStringBuilder.setSpan(getEmotionImageSpan(((EmotionTextDescription)description).mEmotionIndex), ((EmotionTextDescription)description).mStartIndex, ((EmotionTextDescription)description).mEndIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		commentContentTextView.setText(spannableStringBuilder);
		// Cleared here because the reply loop below reuses the same list.
		mEmotionDescriptionList.clear();
		responseButton.setOnClickListener(new CommentSelectClickListener(this, commentInfo));
		// Drops the previous item's reply rows before new ones are added.
		commentReplyContentListLayout.removeAllViews();
		commentReplyContentListLayout.invalidate();
		for(CommentEntity replyItem:(ArrayList<CommentEntity>) commentInfo.replies)
		{
			RelativeLayout commentReplyContentItemLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.comment_reply_content_item_layout, null);
			// Only the reply that is the same object as the list's first entry gets the first-row
			// background; the others keep the layout default.
			if(replyItem == commentInfo.replies.get(0))
				commentReplyContentItemLayout.setBackgroundResource(R.drawable.reply_bg_first);
			
			ImageView replyPortraitImage = (ImageView) commentReplyContentItemLayout.findViewById(R.id.comment_reply_user_image);
			replyPortraitImage.setOnClickListener(new CommentUserNameClickListener(this, replyItem));
			TextView replyUserNameTextView = (TextView) commentReplyContentItemLayout.findViewById(R.id.comment_reply_username_textview);
			TextView commnetReplyTimeTextView = (TextView) commentReplyContentItemLayout.findViewById(R.id.comment_reply_time_textview);
			TextView commentReplyContentTextView = (TextView) commentReplyContentItemLayout.findViewById(R.id.comment_reply_content_textview);
			// Without an avatar URL, the freshly inflated view keeps its layout's image.
			if(replyItem.avatarUrl != null && !"".equals(replyItem.avatarUrl))
				mThreadImageFetcher.loadImage(replyItem.avatarUrl, replyPortraitImage);
			replyUserNameTextView.setText(replyItem.nickName);
			commnetReplyTimeTextView.setText(replyItem.createTime);

			int replyStrLength = replyItem.content.length();
			String replyStr = replyItem.content;
			SpannableString replySpannableStringBuilder = new SpannableString(replyItem.content);
			// Same four-character tag scan as for the comment text above.
			for(int i=0;i<replyStrLength;i++)
			{
				if(replyStr.charAt(i) == '[')
				{
					if(i+3 <= replyStr.length()-1)
					{
						String keyWord = replyStr.substring(i+1, i+2);
						if(mEmptionList.contains(keyWord))
						{
							if(']' == replyStr.charAt(i+3))
							{
								int index = mEmptionList.indexOf(keyWord);
								EmotionTextDescription emotionTextDescription = new EmotionTextDescription(this);
								emotionTextDescription.mStartIndex = i;
								emotionTextDescription.mEndIndex = i+3;
								emotionTextDescription.mEmotionIndex = index;
								mEmotionDescriptionList.add(emotionTextDescription);
							}
						}
					}
				}
			}

			for(Object description:mEmotionDescriptionList)
			{
				replySpannableStringBuilder.setSpan(getEmotionImageSpan(((EmotionTextDescription)description).mEmotionIndex), ((EmotionTextDescription)description).mStartIndex, ((EmotionTextDescription)description).mEndIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			commentReplyContentTextView.setText(replySpannableStringBuilder);
			mEmotionDescriptionList.clear();
			commentReplyContentItemLayout.setOnClickListener(new CommentThreadClickListener(this, commentInfo, replyItem));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			commentReplyContentListLayout.addView(commentReplyContentItemLayout, lp);
		}

		// The summary row appears only when at least one reply is loaded. replyCount must parse as
		// a decimal integer. With "5" and 2 loaded replies it shows 更多3条回复; a count at or below
		// the loaded size shows 没有更多回复.
		if(commentInfo.replies.size() > 0)
		{
			RelativeLayout commentReplyMoreBodyRelativeLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.comment_reply_more_layout, null);
			if(Integer.valueOf(commentInfo.replyCount) - commentInfo.replies.size() > 0)
				((TextView)commentReplyMoreBodyRelativeLayout.findViewById(R.id.comment_reply_more_text)).setText("更多" +  (Integer.valueOf(commentInfo.replyCount) - commentInfo.replies.size()) + "条回复");
			else
				((TextView)commentReplyMoreBodyRelativeLayout.findViewById(R.id.comment_reply_more_text)).setText("没有更多回复");
			commentReplyMoreBodyRelativeLayout.setOnClickListener(new CommentMoreReplyClickListener(this, commentInfo));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			commentReplyContentListLayout.addView(commentReplyMoreBodyRelativeLayout, lp);
		}
		return convertView;
	}
	
	/**
	 * Gives each fetcher an image cache under the same directory name, with the memory cache size
	 * set to half through setMemCacheSizePercent. It also sets the placeholder shown while an
	 * image loads: the default user image for comments and the reply user image for replies.
	 */
	public void initImageFetcherCache()
	{
		if(mImageFetcher != null)
		{
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(mContext, 0.5f);
			mImageFetcher.setLoadingImage(R.drawable.comment_user_image);
			mImageFetcher.addImageCache(cacheParams);
		}
		if(mThreadImageFetcher != null)
		{
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mContext, IMAGE_CACHE_DIR);
			cacheParams.setMemCacheSizePercent(mContext, 0.5f);
			mThreadImageFetcher.addImageCache(cacheParams);
			mThreadImageFetcher.setLoadingImage(R.drawable.reply_user_iamge);
		}
	}
	
	public void setOnCommentSelectListener(OnCommentRelatedSelectListener listener)
	{
		mOnCommentSelectListener = listener;
	}

	/**
	 * Records one emoticon match: its inclusive start and end indexes in the text, and the key
	 * index passed to getEmotionImageSpan. -1 marks positions that are not yet set.
	 */
	public static class EmotionTextDescription{
		final CommentAdapter mAdapter;
		public int mStartIndex = -1;
		public int mEndIndex = -1;
		public int mEmotionIndex = 0;

		public EmotionTextDescription(CommentAdapter adapter){
			mAdapter = adapter;
		}
	}
}
