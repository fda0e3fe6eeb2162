/*
 * Lists SingerEntity rows, with a header line above some rows. When a row carries a searchKey, as
 * searchSingers sets, only the first row shows a header, formatted from that key. Plain lists
 * instead show a letter header wherever nameLetter differs from the previous row's, ignoring case.
 * The constructor copies the given list into a synchronized list, and setItems replaces its
 * contents in place.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.http.request.entity.SingerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingerListAdapter extends BaseAdapter
{
    /**
     * Set on every getView call from the current row's search key.
     */
    private boolean headerShown = false;
    private List items;
    private SingerListHolder holder;
    private LayoutInflater inflater;
    /**
     * Header for search results. For example, the key "Li" renders as 含有"Li"的歌手.
     */
    private String headerFormat = "含有\"%s\"的歌手";

    public SingerListAdapter(Context context, List singerList)
    {
        items = Collections.synchronizedList(new ArrayList(singerList));
        inflater = LayoutInflater.from(context);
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
        // The list is created in the constructor and never set to null, so no null check is needed
        // here.
        return items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.search_result_item, null);
            holder = new SingerListHolder(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.search_result_song_item);
            holder.letterView = (TextView) convertView
                    .findViewById(R.id.search_result_item_letter);
            convertView.setTag(holder);
        } else
        {
            holder = (SingerListHolder) convertView.getTag();
        }

        String name = ((SingerEntity) items.get(position)).name;
        // Search results from searchSingers leave nameLetter unset, but their non-null searchKey
        // sends them through the key branches, which never read it.
        String letter = ((SingerEntity) items.get(position)).nameLetter;
        String key = ((SingerEntity) items.get(position)).searchKey;

        if ((key != null) && (position == 0))
        {
            headerShown = true;
            holder.letterView.setText(String.format(headerFormat, key));
            holder.letterView.setVisibility(View.VISIBLE);
        } else if (key != null)
        {
            headerShown = true;
            holder.letterView.setVisibility(View.GONE);
        } else
        {
            headerShown = false;
        }

        if (headerShown == false)
        {
            // Short-circuiting at position 0 avoids reading index -1. Example: letters A, a, B
            // show header "A" at 0, hide it at 1, and show "B" at 2.
            if ((position <= 0)
                    || (((SingerEntity) items.get(position - 1)).nameLetter
                            .equalsIgnoreCase(letter) == false))
            {
                // show the letter header
                holder.letterView.setVisibility(View.VISIBLE);
                holder.letterView.setText(letter);
            } else
            {
                // same letter as the previous item, hide the header
                holder.letterView.setVisibility(View.GONE);
            }
        }

        holder.nameView.setText(name);

        return convertView;
    }
}
