package cn.weldabex.ui.findsong.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.ihoupkclient.R;

import cn.weldabex.ui.findsong.model.FindSongSource;

import java.util.List;

/**
 * Adapter for the singer index list; despite the name, the elements must be SingerEntity objects.
 */
public class LocalSongAdapter extends BaseAdapter
{
    private Context context;

    private FindSongSource source;

    private List songs;

    public LocalSongAdapter(Context context, FindSongSource source)
    {
        this.context = context;
        this.source = source;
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
        // Returns null before any list is set; otherwise it casts, so a different element type
        // throws.
        return songs == null ? null : (SingerEntity)songs.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        SingerEntity singer = (SingerEntity)songs.get(position);

        LocalSongViewHolder holder;
        if (convertView == null)
        {
            holder = new LocalSongViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.fs_letter_index_item,
                    null);

            holder.headerLayout = (LinearLayout)convertView
                    .findViewById(R.id.song_item_header);
            holder.headerView = (TextView)convertView
                    .findViewById(R.id.song_item_header_text);
            holder.nameView = (TextView)convertView.findViewById(R.id.singer);

            convertView.setTag(holder);
        }
        else
        {
            holder = (LocalSongViewHolder)convertView.getTag();
        }

        holder.nameView.setText(singer.name);

        // Group headers appear only for the local source; every other source hides them.
        if (source == FindSongSource.FROM_LOCAL)
        {
            // 与上一条首字母相同时不再显示分组标题
            if (position > 0
                    && ((SingerEntity)songs.get(position - 1)).indexLetter
                            .equalsIgnoreCase(singer.indexLetter))
            {
                holder.headerLayout.setVisibility(View.GONE);
            }
            else
            {
                // Visibility is set in every branch, because recycled rows may still carry the
                // previous row's state.
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerView.setText(singer.indexLetter);
            }
        }
        else
        {
            holder.headerLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
