/*
 * List adapter that shows singer entries by name. Each row is inflated once and then recycled
 * through a SongItemHolder kept in the view's tag. Each bind attaches a fresh
 * SongResultClickListener for that row's singer, and that listener reads fromSearch and context
 * from this adapter.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.request.entity.SingerEntity;

import java.util.ArrayList;
import com.iflytek.ihoupkclient.R;

public class SongResultAdapter extends BaseAdapter {
    /**
     * Untyped list of SingerEntity objects; setSongs may replace it with null, which getCount
     * reports as zero rows.
     */
    ArrayList songs = new ArrayList();
    Context context;
    /**
     * Set by enableFromSearch and read by the click listener; nothing here clears it.
     */
    boolean fromSearch;

    public SongResultAdapter(Context c) {
        this.context = c;
        this.songs = new ArrayList();
    }

    @Override
    public int getCount() {
        return this.songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; row data is read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SongItemHolder holder;

        if (view == null) {
            holder = new SongItemHolder();
            LayoutInflater lif = LayoutInflater.from(context);
            view = lif.inflate(R.layout.search_song_result_item, null);
            this.bindHolderViews(view, holder);
            view.setTag(holder);
        } else {
            holder = (SongItemHolder) view.getTag();
        }

        // Bind data.
        SingerEntity song = null;

        if (songs.size() > 0) {
            song = (SingerEntity) songs.get(position);
        }

        bindSongToHolder(holder, song);

        return view;
    }

    private void bindHolderViews(View view, SongItemHolder holder) {
        holder.nameView = (TextView) view.findViewById(R.id.search_result_item_name);
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.search_result_item_layout);
    }

    private void bindSongToHolder(SongItemHolder holder, SingerEntity song) {
        // A null singer name is shown as an empty string.
        holder.nameView.setText(song.singerName != null ? song.singerName : "");
        // A new listener is attached on every bind, so a recycled row opens the singer it now
        // shows.
        holder.itemLayout.setOnClickListener(new SongResultClickListener(this,
                song));
    }

    public void enableFromSearch() {
        this.fromSearch = true;
    }

    public void setSongs(ArrayList songs) {
        this.songs = songs;
    }

}
