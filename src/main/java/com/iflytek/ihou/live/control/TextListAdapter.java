/*
 * Shows each item of a list as one line of text, reusing recycled rows through TextListHolder
 * tags. The constructor copies the given list into a synchronized list, and setItems replaces its
 * contents in place. getItem returns the item itself, and getItemId returns the position. A custom
 * text size from setTextSize is applied only when a row view is first inflated.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

///////////////////////////////////////////////////////////////////////////
//
// 含有简单字符的列表适配器
//
///////////////////////////////////////////////////////////////////////////
public class TextListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * 0 keeps the size defined in the row layout.
     */
    private int textSize = 0;
    public List items = null;

    public TextListAdapter(Context context, List songsList)
    {
        items = Collections.synchronizedList(new ArrayList(songsList));
        inflater = LayoutInflater.from(context);
    }

    /**
     * Recycled rows keep the size they were inflated with, so set this before the list creates its
     * rows.
     */
    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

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
        TextListHolder holder;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.song_textlist_item, null);
            holder = new TextListHolder(this);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.song_textlist_item_textview_id);
            // A custom size also removes the text view's padding, so the smaller text sits tight
            // in the row.
            if (0 != textSize)
            {
                holder.textView.setTextSize(textSize);
                holder.textView.setPadding(0, 0, 0, 0);
            }
            convertView.setTag(holder);
        } else
        {
            holder = (TextListHolder) convertView.getTag();
        }

        // An out-of-range position shows an empty line instead of throwing.
        if (position >= 0 && position < items.size())
        {
            // Items must be CharSequence values, such as String, otherwise this cast throws
            // ClassCastException.
            holder.textView.setText((CharSequence) items.get(position));
        } else
        {
            holder.textView.setText("");
        }

        return convertView;
    }
}
