/*
 * Shows a grid of RoomInfo entries, each as a picture cell with the user name as its title. The
 * constructor copies the given list into a synchronized list, and setItems replaces that list's
 * contents in place. getView sizes each cell's image from the parent width and reuses recycled
 * views through ImageGridHolder tags. Images load only once an ImageFetcher has been set. getItem
 * always returns null and getItemId always returns 0, so callers must read rows through the public
 * items list.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.ihoupkclient.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ihou.live.entity.RoomInfo;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// 展示图片封面列表的 Adapter
public class ProgramGridAdapter extends BaseAdapter
{
    private Context context;
    public List items;
    private LayoutInflater inflater;
    private ImageFetcher imageFetcher;
    private int itemSpacing = 0;
    /**
     * Shared by all getView calls and reassigned on each call; it only points at the holder of the
     * row being bound at that moment.
     */
    private ImageGridHolder holder;
    private RelativeLayout.LayoutParams itemLayoutParams = null;

    public ProgramGridAdapter(Context context, List items)
    {
        this.context = context;
        this.items = Collections.synchronizedList(new ArrayList(
                items));
        inflater = LayoutInflater.from(context);
        itemSpacing = (int) this.context.getResources().getDimension(
                R.dimen.image_grid_spacing);
    }

    // 加载图片的包装工具
    public void setImageFetcher(ImageFetcher fetcher)
    {
        imageFetcher = fetcher;
        // Refreshes the grid so that rows already on screen are bound again and now request their
        // images.
        this.notifyDataSetChanged();
    }

    // 更新已有的视图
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
        return null != items ? items.size() : 0;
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
        // The image size is computed once and then cached. Example: a parent width of 720 with a
        // spacing of 10 gives a width of 350 and a height of 350*3/4 = 262. Before layout the
        // parent width is 0, so the width is negative, nothing is cached, and the next call tries
        // again.
        if (itemLayoutParams == null)
        {
            int width = (parent.getWidth() / 2) - itemSpacing;
            if (width > 0)
            {
                itemLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, (width * 3) / 4);
            }
        }

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.image_grid_item, null);
            holder = new ImageGridHolder(this);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.grid_single_item_song_pic);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.grid_single_item_song_title);
            convertView.setTag(holder);
        } else
        {
            holder = (ImageGridHolder) convertView.getTag();
        }

        if (null != itemLayoutParams)
        {
            holder.imageView.setLayoutParams(itemLayoutParams);
        }
        // Every item must be a RoomInfo, otherwise the cast throws ClassCastException.
        String name = ((RoomInfo) items.get(position)).userName;

        if (imageFetcher != null)
        {
            imageFetcher.loadImage(((RoomInfo) items.get(position)).userPic,
                    holder.imageView);
        }
        holder.titleView.setText(name);

        return convertView;
    }
}
