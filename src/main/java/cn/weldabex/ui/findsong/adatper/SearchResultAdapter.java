/*
 * Feeds a ListView with SongEntity rows from a list given through setSongs, inflating one
 * search-item layout per new view and caching its child views in a SearchResultViewHolder kept as
 * the view's tag. The FindSongSource given at construction decides whether letter group headers
 * appear. For FROM_LOCAL, a header shows only where a row's indexLetter differs from the previous
 * row's, so the list is expected to be sorted by that letter. Other sources hide every header.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.findsong.model.FindSongSource;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{
    private Context context;

    private FindSongSource source;

    private boolean editable;

    /**
     * Raw list whose elements are all cast to SongEntity, so it must hold only SongEntity objects.
     */
    private List songs;

    public SearchResultAdapter(Context context, FindSongSource source)
    {
        this.context = context;
        this.source = source;
    }

    /**
     * Replacing the list does not redraw anything by itself; callers need notifyDataSetChanged
     * afterwards for the ListView to pick up the new rows.
     */
    public void setSongs(List songs)
    {
        this.songs = songs;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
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

        SearchResultViewHolder holder;
        // Inflation and view lookups happen only when the ListView has no recycled view to offer;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null)
        {
            holder = new SearchResultViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fs_letter_index_search_item, null);

            holder.headerLayout = (LinearLayout)convertView
                    .findViewById(R.id.song_item_header);
            holder.headerView = (TextView)convertView
                    .findViewById(R.id.song_item_header_text);
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            holder.singerView = (TextView)convertView.findViewById(R.id.singer);

            convertView.setTag(holder);
        }
        else
        {
            holder = (SearchResultViewHolder)convertView.getTag();
        }

        holder.nameView.setText(song.resourceName);
        holder.singerView.setText(song.singerName);
        holder.pageUrl = song.pageUrl;
        holder.thumbUrl = song.thumbUrl;

        // Every branch sets the header visibility explicitly, because a recycled view may still
        // show a header left from an earlier row.
        if (source == FindSongSource.FROM_LOCAL)
        {
            // 与上一条首字母相同时不再显示分组标题
            if (position > 0
                    && ((SongEntity)songs.get(position - 1)).indexLetter
                            .equalsIgnoreCase(song.indexLetter))
            {
                holder.headerLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerView.setText(song.indexLetter);
            }
        }
        else
        {
            holder.headerLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
