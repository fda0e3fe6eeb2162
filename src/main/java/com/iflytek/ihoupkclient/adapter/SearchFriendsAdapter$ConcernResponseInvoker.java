package com.iflytek.ihoupkclient.adapter;

import android.widget.Toast;

import com.iflytek.http.NullRequestListener;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.xml.ReturnStatus;
import com.iflytek.http.request.xml.SuggestFeedBackResponseXml;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;

/**
 * Handles the follow or unfollow reply and changes the cached state only when the server reports
 * success.
 */
public class SearchFriendsAdapter$ConcernResponseInvoker extends NullRequestListener
{
	final SearchFriendsAdapter	mAdapter;
	private String	mSuccessTip;
	private String	mFailedTip;
	private boolean	mIsConcern;
	private int		mPosition;
	
	SearchFriendsAdapter$ConcernResponseInvoker( SearchFriendsAdapter adapter, String successTip, String faliureTip,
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
		// These three return codes all count as success, so the local follow state is updated to
		// the requested value.
		if ( "0000".equalsIgnoreCase( status.mReturnCode ) || "4002".equalsIgnoreCase( status.mReturnCode ) || "4014".equalsIgnoreCase(status.mReturnCode))
		{
			// The entry is found by the position captured when the request started; a list
			// replaced meanwhile gets the wrong row.
			mAdapter.setConcernState( mPosition, mIsConcern );
			Toast.makeText( mAdapter.mContext, mSuccessTip, Toast.LENGTH_SHORT ).show();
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
		// A network error leaves the follow state unchanged.
		Toast.makeText( mAdapter.mContext, mFailedTip, Toast.LENGTH_SHORT ).show();
	}
	
}
