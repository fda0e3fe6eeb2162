/*
 * Feeds a ListView with SongEntity rows from setSongs, inflating a rank-list item layout and
 * caching its views in a SongListViewHolder held in the view tag. The SongListMode chosen at
 * construction controls the extra column. MY_SONG_LIST hides the duration text. Every other mode
 * hides the cover and fills the duration text with a prefix string followed by the song's
 * createTime.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihoupkclient.R;

import java.util.List;

public class SongListAdapter extends BaseAdapter
{
    private Context context;

    private SongListMode mode;

    private List songs;

    public SongListAdapter(Context context, SongListMode mode)
    {
        this.context = context;
        this.mode = mode;
    }
    
    
    /**
     * Returns the same list reference that was set, or null before any setSongs call.
     */
    public List getSongs() {
		return songs!= null ? songs : null;
	}


	public void setSongs(List songs)
    {
        this.songs = songs;
    }

    public int getCount()
    {
        return songs == null ? 0 : songs.size();
    }

    public Object getItem(int position)
    {
        return songs == null ? null : (SongEntity)songs.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        SongEntity song = (SongEntity)songs.get(position);
        SongListViewHolder holder;

        if (convertView == null)
        {
            holder = new SongListViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.fs_item_rank_list, null);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.singerView = (TextView)convertView.findViewById(2131362260);
            holder.durationView = (TextView)convertView.findViewById(R.id.duration);
            holder.coverView = (ImageView)convertView.findViewById(R.id.cover);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SongListViewHolder)convertView.getTag();
        }

        // Views are only ever set to GONE here, never back to VISIBLE; this works because the mode
        // is fixed per adapter, so every recycled view gets the same treatment.
        if (mode == SongListMode.MY_SONG_LIST)
        {
            holder.durationView.setVisibility(View.GONE);
        }
        else
        {
            holder.coverView.setVisibility(View.GONE);

            // The date the song joined the history is shown after the share-text prefix string.
            holder.durationView.setText(context.getString(R.string.sharetext_song)
                    + song.createTime);
        }

        // Text and URLs are reassigned on every call, because a recycled holder still carries the
        // previous row's values.
        holder.nameView.setText(song.resourceName);
        holder.singerView.setText(song.singerName);
        holder.pageUrl = song.pageUrl;
        holder.thumbUrl = song.thumbUrl;

        return convertView;
    }
}
