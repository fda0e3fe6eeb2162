/*
 * Shows song download records as list rows with the song and artist names, a progress bar with
 * percent text, and an icon chosen from the record's status code. getView binds a row from its
 * DownloadRecord and attaches click listeners for the download area and the detail area, each
 * built with this adapter and the row position. updateList refreshes a single record's row when it
 * is on screen by posting a SongHolderResetTask to the UI thread with that row's holder.
 * resetImageView redraws a holder from the record at a position, using its own status mapping. The
 * context must be an Activity, because updateList casts it to post work.
 */
package com.iflytek.ihoupkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.ihou.live.request.SongActionListener;

import java.util.List;
import com.iflytek.ihoupkclient.R;

public class SongResourceAdapter extends BaseAdapter
{
	/**
	 * DownloadRecord items, kept by reference; the list must be non-null because getCount reads
	 * its size.
	 */
	private List					mList;
	private Context					mContext;
	private LayoutInflater			mLayoutInflater;
	/**
	 * Holder of the most recently bound row; it is shared state, so it is valid only right after
	 * it is set.
	 */
	SongResourceViewHolder					hold	= null;
	/**
	 * Listener for song actions, set by the constructor and replaceable through
	 * setDownloadClickListen.
	 */
	SongActionListener mListen;
	
	public SongResourceAdapter( Context context, List list, SongActionListener listen, ListView listView )
	{
		mContext = context;
		mList = list;
		mListView = listView;
		mLayoutInflater = LayoutInflater.from( mContext );
		mListen = listen;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}
	
	@Override
	public Object getItem( int position )
	{
		return mList.get( position );
	}
	
	@Override
	public long getItemId( int position )
	{
		return position;
	}
	
	/**
	 * Used by updateList to find the on-screen row of a record.
	 */
	private ListView	mListView;
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		
		if ( convertView == null )
		{
			convertView = mLayoutInflater.inflate( R.layout.song_resource_item, null );
			hold = new SongResourceViewHolder( this );
			hold.songName = (TextView) convertView.findViewById( R.id.song_name );
			hold.artistName = (TextView) convertView.findViewById( R.id.artist_name );
			hold.progressBar = (ProgressBar) convertView.findViewById( R.id.progress );
			hold.icon = (ImageView) convertView.findViewById( R.id.icon );
			hold.statusText = (TextView) convertView.findViewById( R.id.status_text );
			hold.downloadLayout = (RelativeLayout) convertView.findViewById( R.id.download_layout );
			hold.playLayout = (RelativeLayout) convertView.findViewById( R.id.song_detail );
			convertView.setTag( hold );
		}
		else
		{
			hold = (SongResourceViewHolder) convertView.getTag();
		}
		// SongResourceParser keeps the song name in url and the singer name in name.
		String name = ( (DownloadRecord) mList.get( position ) ).url;
		String artName = ( (DownloadRecord) mList.get( position ) ).name;
		int progress = (int) ( (DownloadRecord) mList.get( position ) ).progress;
		// Every bind first makes the progress views visible again, since a recycled row may have
		// hidden them for another record.
		hold.progressBar.setProgress( progress );
		hold.progressBar.setVisibility( View.VISIBLE );
		hold.statusText.setVisibility( View.VISIBLE );
		hold.statusText.setText( "缓冲" + progress + "%" );
		
		// Status codes pick the icon. Codes 1 and 2 keep progress visible, 0 and 4 hide it, and 3
		// keeps the bar but replaces the percent text with a failure message.
		if ( ( (DownloadRecord) mList.get( position ) ).status == 1 )
		{
			hold.icon.setImageResource( R.drawable.stop );
		}
		else if ( ( (DownloadRecord) mList.get( position ) ).status == 0 )
		{
			hold.statusText.setVisibility( View.INVISIBLE );
			hold.progressBar.setVisibility( View.INVISIBLE );
			hold.icon.setImageResource( R.drawable.pause );
		}
		else if ( ( (DownloadRecord) mList.get( position ) ).status == 2 )
		{
			hold.icon.setImageResource( R.drawable.wait );
		}else if ( ( (DownloadRecord) mList.get( position ) ).status == 4 )
		{
			hold.statusText.setVisibility( View.INVISIBLE );
			hold.progressBar.setVisibility( View.INVISIBLE );
			hold.icon.setImageResource( R.drawable.send );
		}else if (( (DownloadRecord) mList.get( position ) ).status == 3)
		{
			hold.statusText.setText( "下载失败" );
			hold.icon.setImageResource( R.drawable.load );
		}
		
		// Complete progress overrides the status branch: a record with status 2 at 100 still ends
		// with hidden progress views and the send icon.
		if ( progress == 100 )
		{
			hold.statusText.setVisibility( View.INVISIBLE );
			hold.progressBar.setVisibility( View.INVISIBLE );
			hold.icon.setImageResource( R.drawable.send );
		}
		
		hold.songName.setText( name );
		hold.artistName.setText( artName );
		
		// New listeners on every bind tie the click areas to this row's position rather than the
		// position the recycled view showed before.
		hold.downloadLayout.setOnClickListener( new SongDownloadClickListener( this, position ) );
		
		hold.playLayout.setOnClickListener( new SongDetailClickListener( this, position ) );
		
		return convertView;
	}
	
	final void resetImageView( SongResourceViewHolder hold, int pos )
	{
		// Positions beyond the list are ignored, as the list may have shrunk before a posted task
		// runs.
		if ( pos < mList.size() )
		{
			int progress = (int) ( (DownloadRecord) mList.get( pos ) ).progress;
			hold.progressBar.setProgress( progress );
			hold.progressBar.setVisibility( View.VISIBLE );
			hold.statusText.setVisibility( View.VISIBLE );
			hold.statusText.setText( "缓冲" + progress + "%" );
			
			// Unlike getView, status 0 shows the stop icon with progress visible, and progress 100
			// only wins when status is not 0, 1 or 2. So status 1 at 100 keeps the stop icon with
			// the 100 percent text showing.
			if ( ( (DownloadRecord) mList.get( pos ) ).status == 1
					|| ( (DownloadRecord) mList.get( pos ) ).status == 0 )
			{
				hold.icon.setImageResource( R.drawable.stop );
			}
			else if ( ( (DownloadRecord) mList.get( pos ) ).status == 2 )
			{
				hold.icon.setImageResource( R.drawable.wait );
			}
			else if ( ( (DownloadRecord) mList.get( pos ) ).status == 4
					|| progress == 100 )
			{
				hold.statusText.setVisibility( View.INVISIBLE );
				hold.progressBar.setVisibility( View.INVISIBLE );
				hold.icon.setImageResource( R.drawable.send );
			}else if ( ( (DownloadRecord) mList.get( pos ) ).status == 3 )
			{
				hold.statusText.setText( "下载失败" );
				hold.icon.setImageResource( R.drawable.load );
			}

		}
	}
	
	public void setDownloadClickListen( SongActionListener listen )
	{
		mListen = listen;
	}
	
	public void updateList( int index )
	{
		// Only visible rows have child views; other indexes are skipped and pick up their state
		// the next time getView binds them.
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		if ( index >= start && index <= end )
		{
			// Child indexes count from the first visible row: with positions 5 to 9 on screen,
			// index 7 is child 2.
			View v = mListView.getChildAt( index - start );
			// The posted task gets this row's own holder, as getView may bind another row first.
			SongResourceViewHolder rowHold = (SongResourceViewHolder) v.getTag();
			( (Activity) mContext ).runOnUiThread( new SongHolderResetTask( this, rowHold, index ) );
		}
	}
	
}
