/*
 * Feeds a ListView with SingerEntity rows from a list given through setSingers, inflating the
 * letter-index item layout and caching its views in a SingerIndexViewHolder kept in the view tag.
 * For FROM_LOCAL sources, a letter header appears on the first row of each run of equal
 * indexLetter values, compared ignoring case. The list should therefore be sorted by that letter.
 * Any other source hides all headers.
 */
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
 * Adapter for the singer index list; the elements must be SingerEntity objects.
 */
public class SingerIndexAdapter extends BaseAdapter
{
    private Context context;

    private FindSongSource source;

    private List singers;

    public SingerIndexAdapter(Context context, FindSongSource source)
    {
        this.context = context;
        this.source = source;
    }

    public void setSingers(List singers)
    {
        this.singers = singers;
    }

    public int getCount()
    {
        return singers == null ? 0 : singers.size();
    }

    public Object getItem(int position)
    {
        return singers == null ? null : (SingerEntity)singers.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        SingerEntity singer = (SingerEntity)singers.get(position);

        SingerIndexViewHolder holder;
        if (convertView == null)
        {
            holder = new SingerIndexViewHolder(this);
            // Inflated with a null parent, so the root layout parameters from the item layout are
            // not applied against the list.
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
            holder = (SingerIndexViewHolder)convertView.getTag();
        }

        holder.nameView.setText(singer.name);

        // With letters A, a, B, row 0 shows header "A". Row 1 hides its header because "a" equals
        // "A" ignoring case, and row 2 shows "B".
        if (source == FindSongSource.FROM_LOCAL)
        {
            // 与上一条首字母相同时不再显示分组标题
            if (position > 0
                    && ((SingerEntity)singers.get(position - 1)).indexLetter
                            .equalsIgnoreCase(singer.indexLetter))
            {
                holder.headerLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.headerView.setText(singer.indexLetter);
            }
        }
        else
        {
            // Hiding the header explicitly matters because a recycled view may still have it
            // visible from an earlier row.
            holder.headerLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
