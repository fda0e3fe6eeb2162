/*
 * Lists SongEntity search results one per row, with name and singer, and keeps each row's resource
 * numbers in its FindSongHolder. getView reuses the holder from a recycled view's tag and hides
 * the cover in some find-song contexts. It attaches SingClickListener to the cover and
 * SongPageClickListener to the whole row. setEntries replaces the list without redrawing, so
 * callers must refresh the list themselves.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.KickhallConfig;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.ChallengeApplication;

import java.util.ArrayList;
import com.iflytek.ihoupkclient.R;

public class EntryListAdapter extends BaseAdapter
{

    Context context;
    private ArrayList entries;
    /**
     * Set by markEndOfList and never cleared in this class.
     */
    boolean endOfList;

    public EntryListAdapter(Context context)
    {
        this.context = context;
        entries = new ArrayList();
    }

    private void bindHolderViews(View container, FindSongHolder holder)
    {
        holder.nameView = (TextView) container.findViewById(R.id.findsong_result_name);
        holder.singerView = (TextView) container.findViewById(R.id.findsong_result_singer);
        holder.coverView = (ImageView) container.findViewById(R.id.findsong_view_cover);
    }

    /**
     * A null name or singer shows as empty text. resourceNo and liteResourceNo are kept on the
     * holder, which both click listeners receive.
     */
    private void bindEntry(FindSongHolder holder, SongEntity entity)
    {
        holder.nameView.setText(entity.resourceName != null ? entity.resourceName : "");
        holder.singerView.setText(entity.singerName != null ? entity.singerName : "");
        holder.resourceNo = entity.resourceNo;
        holder.challengeNo = entity.liteResourceNo;
    }

    public void markEndOfList()
    {
        endOfList = true;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not call notifyDataSetChanged.
     */
    public void setEntries(ArrayList entities)
    {
        this.entries = entities;
    }

    public int getCount()
    {
        return entries == null ? 0 : entries.size();
    }

    /**
     * Always returns null.
     */
    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        FindSongHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_song_view, null);
            holder = new FindSongHolder();
            bindHolderViews(convertView, holder);
            convertView.setTag(holder);
        }
        else
        {
            holder = (FindSongHolder) convertView.getTag();
        }

        bindEntry(holder, entries.size() > 0 ? (SongEntity)entries.get(position) : null);
    
        // The cover is hidden when KickhallConfig allows kicking, or when the app's find-song
        // origin is 1, 2 or 38183. 38183 is also the value FindSongAdapter puts under
        // findsong_from_key.
        final int findSongFromActivity = ChallengeApplication.getContext().getFindSongFromActivity();
        if (KickhallConfig.getInstance().isCanKick()
            || findSongFromActivity == 1
            || findSongFromActivity == 38183
            || findSongFromActivity == 2)
        {
            holder.coverView.setVisibility(View.GONE);
        }
        else
        {
            holder.coverView.setVisibility(View.VISIBLE);
        }
        
        // New listeners are created on every bind, so a recycled row's listeners carry its current
        // holder contents.
        holder.coverView.setOnClickListener(new SingClickListener(this, holder));
        convertView.setOnClickListener(new SongPageClickListener(this, holder));

        return convertView;
    }

}
