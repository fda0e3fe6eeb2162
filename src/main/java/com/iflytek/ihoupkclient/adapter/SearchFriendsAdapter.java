/*
 * Shows friend-search results as list rows, highlighting the part of each nickname that matches
 * the search keyword and offering follow and unfollow buttons. setData supplies FriendEntry items
 * and setKeyWord supplies the keyword. getView reuses or inflates a row, and prepareViewsInHolder
 * fills it, using getStrings to split the nickname around the match. The unfollow button sends a
 * relation-cancel request through RequestFactory with a ConcernResponseInvoker; on an accepted
 * reply that invoker writes the new followed flag back through setConcernState and calls
 * notifyDataSetChanged, so the row is bound again showing the other button. The keyword must be
 * set before rows are bound, because getStrings lowercases it.
 */
package com.iflytek.ihoupkclient.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.entity.FriendEntry;
import com.iflytek.http.request.xml.FollowUserRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;
import android.widget.Toast;
import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import java.io.ByteArrayOutputStream;
import com.iflytek.ihoupkclient.R;

public class SearchFriendsAdapter extends BaseAdapter
{
	/**
	 * FriendEntry items held by reference, so setConcernState changes the caller's own list; null
	 * means the adapter shows no rows.
	 */
	private List infos;
	private ImageFetcher mImageFetcher;
	/**
	 * Search keyword used for highlighting; it must be non-null whenever rows are bound.
	 */
	private String mKeyWord;
	/**
	 * ConcernResponseInvoker also reads this to show its toasts.
	 */
	protected Context mContext;
	
	public SearchFriendsAdapter( Context context, ImageFetcher imageFetcher )
	{
		mContext = context;
		mImageFetcher = imageFetcher;
	}
	
	/**
	 * Looks up each child view of a freshly inflated row once, so recycled rows can reuse those
	 * lookups through the view tag.
	 */
	private ViewHolder createHolder( View v )
	{
		ViewHolder holder = new ViewHolder( this );
		holder.mName = (TextView) v.findViewById( R.id.name );
		holder.mVictory = (TextView) v.findViewById( R.id.victory );
		holder.mVictoryRatio = (TextView) v.findViewById( R.id.victory_ratio );
		holder.mConcern = (TextView) v.findViewById( R.id.concern );
		holder.mFuns = (TextView) v.findViewById( R.id.funs );
		holder.mConcernButton = (Button) v.findViewById( R.id.concern_but );
		holder.mNoConcernButton = (Button) v.findViewById( R.id.no_concern_but );
		holder.mUserIcon = (ImageView) v.findViewById( R.id.user_icon );
		return holder;
	}
	
	/**
	 * When false, the row for the logged-in user hides both follow buttons.
	 */
	boolean	mIsFirst	= true;
	
	// Splits name around the first case-insensitive match of key
	private List getStrings( String name, String key )
	{
		// Matching runs on lowercased copies, but the pieces are cut from the original name, so
		// the name keeps its own case in the row. The result has zero pieces when there is no
		// match, one when the name is just the key, two when the match touches either end, and
		// three otherwise.
		String lowerName = new String( name ).toLowerCase();
		String lowerKey = new String( key ).toLowerCase();
		List strings = new ArrayList();
		int frontIndex = -1;
		
		switch ( frontIndex = lowerName.indexOf( lowerKey ) )
		{
		case -1:
			break;
		
		// Match at the start: for name "Amy" and key "am", backEndIndex is 2, giving "Am" and "y";
		// for key "amy" the whole name becomes one piece.
		case 0:
			int backEndIndex = key.length();
			
			if ( backEndIndex < name.length() )
			{
				String key_equal = name.substring( 0, backEndIndex );
				String end = name.substring( backEndIndex );
				strings.add( key_equal );
				strings.add( end );
			}
			else
			{
				strings.add( name );
			}
			
			break;
		
		// Match inside the name: for "JohnSmith" and key "smith", frontIndex is 4 and backEndIndex
		// is 9, which equals the length, so the else branch yields "John" and "Smith"; for
		// "JohnSmithX" it yields three pieces.
		default:
			int end = frontIndex;
			backEndIndex = key.length() + end;
			
			if ( backEndIndex < name.length() )
			{
				String key_start = name.substring( 0, end );
				String key_equal = name.substring( end, backEndIndex );
				String key_end = name.substring( backEndIndex );
				strings.add( key_start );
				strings.add( key_equal );
				strings.add( key_end );
			}
			else
			{
				String key_start = name.substring( 0, end );
				String key_equal = name.substring( end );
				strings.add( key_start );
				strings.add( key_equal );
			}
			
			break;
		}
		return strings;
	}
	
	final void setConcernState( int pos, boolean is_concerned )
	{
		// Positions past the end of the current list are ignored, for instance when setData
		// replaced the list while a request was in flight.
		if ( infos != null && infos.size() > pos )
		{
			FriendEntry entry = (FriendEntry) infos.get( pos );
			entry.isFollowed = is_concerned;
		}
	}
	
	@Override
	public int getCount()
	{
		return infos == null ? 0 : infos.size();
	}
	
	@Override
	public Object getItem( int position )
	{
		return infos == null ? null : (FriendEntry) infos.get( position );
	}
	
	@Override
	public long getItemId( int position )
	{
		return position;
	}
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder = null;
		if ( convertView == null )
		{
			// A new row gets fresh holder lookups; a recycled row brings its holder back from the
			// tag set below.
			convertView = LayoutInflater.from( mContext ).inflate( R.layout.album_search_list_item_layout, null );
			holder = createHolder( convertView );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		prepareViewsInHolder( position, holder );
		
		// Setting the tag on every bind also tags freshly inflated rows, which are not tagged
		// anywhere else.
		convertView.setTag( holder );
		
		return convertView;
	}
	
	protected void prepareViewsInHolder( int position, ViewHolder holder )
	{
		FriendEntry friend = (FriendEntry) infos.get( position );
		Spanned name_span = StringUtil.fromHttpToString( StringUtil.getEmptyOrSrc( friend.nickName ) );
		// The piece count from getStrings decides how the name is wrapped in the highlight font
		// tag; with zero pieces no case matches, and the name is shown unhighlighted.
		List names = getStrings( name_span.toString(), mKeyWord );
		
		switch ( names.size() )
		{
		case 1:
			name_span = Html.fromHtml( "<font color='#e9660c'>" + (String) names.get( 0 ) + "</font>" );
			break;
		
		// Two pieces can come from a prefix or a suffix match, so the first piece is compared to
		// the keyword. "Am" plus "y" for key "am" highlights the first piece; "John" plus "Smith"
		// for key "smith" highlights the second.
		case 2:
			String flag = mKeyWord;
			String front = (String) names.get( 0 );
			if ( flag.equalsIgnoreCase( front ) )
			{
				name_span = Html.fromHtml( "<font color='#e9660c'>" + (String) names.get( 0 ) + "</font>"
						+ (String) names.get( 1 ) );
			}
			else
			{
				name_span = Html.fromHtml( (String) names.get( 0 ) + "<font color='#e9660c'>" + (String) names.get( 1 )
						+ "</font>" );
			}
			break;
		
		case 3:
			name_span = Html.fromHtml( (String) names.get( 0 ) + "<font color='#e9660c'>" + (String) names.get( 1 )
					+ "</font>" + (String) names.get( 2 ) );
			break;
		}
		
		holder.mName.setText( name_span );
		// Each count is formatted into a string resource, so the resource's format specifier must
		// fit the field's type.
		holder.mVictory.setText( String.format( mContext.getString( R.string.victory_count ), friend.strength ) );
		holder.mVictoryRatio.setText( String.format( mContext.getString( R.string.victory_ratio ),
				friend.winRate ) );
		holder.mConcern.setText( String.format( mContext.getString( R.string.concern_count ), friend.followCount ) );
		holder.mFuns.setText( String.format( mContext.getString( R.string.funs_count ), friend.fansCount ) );
		// 本人只有在第一个才能显示
		if ( App.getLoginUserHashId().equals( friend.userHashId ) && !mIsFirst )
		{
			holder.mConcernButton.setVisibility( View.GONE );
			holder.mNoConcernButton.setVisibility( View.GONE );
		}
		else
		{
			// Exactly one of the two buttons shows, matching the followed flag that
			// ConcernResponseInvoker updates.
			if ( friend.isFollowed )
			{
				holder.mConcernButton.setVisibility( View.GONE );
				holder.mNoConcernButton.setVisibility( View.VISIBLE );
			}
			else
			{
				holder.mConcernButton.setVisibility( View.VISIBLE );
				holder.mNoConcernButton.setVisibility( View.GONE );
			}
		}
		// Listeners are set on every bind, because a recycled row still carries the listeners of
		// the item it showed before.
		holder.mConcernButton.setOnClickListener( new SearchFriendsConcernClickListener( this, friend, holder, position ) );
		// The hash id and position are copied into finals so the anonymous listener can capture
		// them.
		final String cancelHashId = friend.userHashId;
		final int cancelPosition = position;
		holder.mNoConcernButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				startCancelConcernRequest( cancelHashId, cancelPosition );
			}
		} );
		// The avatar is requested only when a URL is present.
		if ( !StringUtil.isNullOrEmpty( friend.avatar ) )
		{
			mImageFetcher.loadImage( friend.avatar, holder.mUserIcon );
		}
	}
	
	public void setData( List infos )
	{
		// The list is kept by reference, and notifyDataSetChanged makes the ListView rebind its
		// rows.
		this.infos = infos;
		notifyDataSetChanged();
	}
	
	public void setKeyWord( String keyWord )
	{
		// Rows are not refreshed here; the new keyword takes effect on the next bind.
		mKeyWord = keyWord;
	}
	
	protected void startConcernRequest( String hashId, int position )
	{
		// The request pairs the target user's hash id with the logged-in user's.
		// ConcernResponseInvoker gets true, so an accepted reply marks the row as followed.
		FollowUserRequest request = new FollowUserRequest( hashId, App.getLoginUserHashId() );
		String url = ApiUrls.getRelationAddUrl( );
		String success_str = mContext.getString( R.string.concern_succeed );
		String failure_str = mContext.getString( R.string.concern_failed );
		RequestFactory.createRequestWithListener( request, url, true,
				new ConcernResponseInvoker( this, success_str, failure_str, true, position ) );
	}

	protected void startCancelConcernRequest( String hashId, int position )
	{
		FollowUserRequest request = new FollowUserRequest( hashId, App.getLoginUserHashId() );
		String url = ApiUrls.getRelationCancelUrl( );
		String success_str = mContext.getString( R.string.cancel_concern_succeed );
		String failure_str = mContext.getString( R.string.cancel_concern_failed );
		// Same request as startConcernRequest but sent to the cancel URL, with false, so an
		// accepted reply clears the followed flag.
		RequestFactory.createRequestWithListener( request, url, true, new ConcernResponseInvoker( this,
				success_str, failure_str, false, position ) );
	}
	

	/**
	 * Handles the reply to one follow or unfollow request for one row, applying the result to the
	 * adapter's list and showing one of the two prepared tips.
	 */
	public static class ConcernResponseInvoker extends NullRequestListener
	{
		final SearchFriendsAdapter	mAdapter;
		private String	mSuccessTip;
		private String	mFailedTip;
		/**
		 * Followed flag to write back on success: true for follow, false for cancel.
		 */
		private boolean	mIsConcern;
		/**
		 * Row position captured when the request started; setConcernState checks it against the
		 * current list size.
		 */
		private int		mPosition;
	
		ConcernResponseInvoker( SearchFriendsAdapter adapter, String successTip, String faliureTip,
				boolean isConcerned, int position )
		{
			mAdapter = adapter;
			mSuccessTip = successTip;
			mFailedTip = faliureTip;
			mIsConcern = isConcerned;
			mPosition = position;
		}
	
		@Override
		public void completeRequest( BaseHttpRequest req, ByteArrayOutputStream byteData )
		{
			SuggestFeedBackResponseXml relation = new SuggestFeedBackResponseXml( byteData );
			ReturnStatus status = relation.getResponse();
			// Any of these three return codes counts as accepted; every other code takes the
			// failure branch.
			if ( "0000".equalsIgnoreCase( status.mReturnCode ) || "4002".equalsIgnoreCase( status.mReturnCode ) || "4014".equalsIgnoreCase(status.mReturnCode))
			{
				mAdapter.setConcernState( mPosition, mIsConcern );
				Toast.makeText( mAdapter.mContext, mSuccessTip, Toast.LENGTH_SHORT ).show();
				// Rebinding swaps the visible button, since prepareViewsInHolder reads the updated
				// flag.
				mAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText( mAdapter.mContext, mFailedTip, Toast.LENGTH_SHORT ).show();
				if ( !StringUtil.isNullOrEmpty( mFailedTip ) )
				{
					Toast.makeText( mAdapter.mContext, mFailedTip, Toast.LENGTH_SHORT ).show();
				}
			}
		}
	
		@Override
		public void requestError( BaseHttpRequest req, String errorMessage )
		{
			// Transport errors show the same failure tip as a rejected reply and leave the list
			// unchanged.
			Toast.makeText( mAdapter.mContext, mFailedTip, Toast.LENGTH_SHORT ).show();
		}
	
	}

	/**
	 * Row views found once by createHolder and kept in the row's tag for reuse.
	 */
	public static class ViewHolder
	{
		TextView	mName;
		TextView	mVictory;
		TextView	mVictoryRatio;
		TextView	mConcern;
		TextView	mFuns;
		Button		mConcernButton;
		Button		mNoConcernButton;
		ImageView	mUserIcon;
		final SearchFriendsAdapter	mAdapter;

		public ViewHolder( SearchFriendsAdapter adapter )
		{
			mAdapter = adapter;
		}
	}
}
