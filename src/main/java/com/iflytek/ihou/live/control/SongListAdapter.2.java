package com.iflytek.ihou.live.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.request.entity.SongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

///////////////////////////////////////////////////////////////////////////
//
// 显示搜索结果的 List Adapter
//
///////////////////////////////////////////////////////////////////////////
public class SongListAdapter extends BaseAdapter
{
    private Context context;
    public List items;
    /**
     * Records whether the header is showing; it is written here but never read.
     */
    private boolean showingHeader = false;
    private LayoutInflater inflater;
    private String headerFormat = "含有\"%s\"的歌曲";

    /**
     * songList must not be null.
     */
    public SongListAdapter(Context context, List songList)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = Collections.synchronizedList(new ArrayList(songList));
    }

    // 更新列表数据
    public void setItems(List items)
    {
        if (this.items == null)
        {
            return;
        }
        this.items.clear();
        if (items != null && !items.isEmpty())
        {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    public int getCount()
    {
        // Throws if items is null; unlike ProgramGridAdapter, there is no null check.
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        SearchSongHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_song_item, null);
            holder = new SearchSongHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.search_song_item_title);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.search_song_item_song_name);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.search_song_item_song_info);
            convertView.setTag(holder);
        } else
        {
            holder = (SearchSongHolder) convertView.getTag();
        }

        String key = ((SongEntity) items.get(position)).searchKey;
        String name = ((SongEntity) items.get(position)).resourceName;
        String info = ((SongEntity) items.get(position)).singerName;

        // A search header appears only on row 0 and only when the item carries a search key.
        if ((key != null) && (position == 0))
        {
            showingHeader = true;
            holder.titleView.setText(String.format(headerFormat, key));
            holder.titleView.setVisibility(View.VISIBLE);
        } else
        {
            if (key == null)
            {
                showingHeader = false;
            }
            // The header is hidden on every other row, because recycled views may still show it.
            holder.titleView.setVisibility(View.GONE);
        }
        holder.nameView.setText(name);
        holder.infoView.setText(info);

        return convertView;
    }
}
