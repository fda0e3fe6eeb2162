/*
 * Shows SongInfo items two per row and opens a singer or song list screen when a cover is tapped.
 * getCount halves the item count, rounding up, and getView maps row n to items 2n and 2n+1,
 * loading covers through the ImageFetcher given to setData. Taps go through LeftItemClickListener
 * or RightItemClickListener to openSearchResult. setData must run before the list is shown,
 * because getView uses both the items and the fetcher without null checks.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.findsong.activity.SingerListActivity;
import cn.weldabex.ui.findsong.activity.SongListActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;
import com.iflytek.ihoupkclient.R;

public class FindSongAdapter extends BaseAdapter {
    private List items;
    Context context;
    /**
     * When set, openSearchResult adds findsong_from_key 38183 to the intent.
     */
    private boolean findSongFromFlag;
    private ImageFetcher imageFetcher = null;

    public FindSongAdapter(Context ctx)
    {
        context = ctx;
    }

    public void markFromFindSong()
    {
        findSongFromFlag = true;
    }

    /**
     * Chooses SingerListActivity when the album field equals "singer", and SongListActivity
     * otherwise. The artist goes in as search_key and the title as title_key.
     */
    public void openSearchResult(final SongInfo info)
    {
        Intent intent;
        if (info.getAlbum().equals("singer")) {
            intent = new Intent(context, SingerListActivity.class);
        } else {
            intent = new Intent(context, SongListActivity.class);
        }
        intent.putExtra("from_key", FindSongSource.FROM_NET);
        intent.putExtra("search_key", info.getArtist());
        intent.putExtra("title_key", info.getTitle());
        intent.putExtra("back_key", context.getString(R.string.label_search_back));
        if (findSongFromFlag) {
            intent.putExtra("findsong_from_key", 38183);
        }
        context.startActivity(intent);
    }

    public void setData(List items, ImageFetcher imageFetcher)
    {
        this.items = items;
        this.imageFetcher = imageFetcher;
    }

    public int getCount() {
        // Without data there are no rows. Otherwise 4 items give 2 rows and 5 give 5/2+1 = 3.
        if (items == null) {
            return 0;
        }
        // 2 items in the same row
        return items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    /**
     * Indexes the flat item list, so position here is an item index, while in getView it is a row
     * index.
     */
    public Object getItem(int position) {
        return items == null ? null : (SongInfo) items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup container) {
        PairViewHolder holder;
        if (view == null)
        {
            holder = new PairViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.find_song_item_view, null);
            holder.coverImage = (ImageView) view.findViewById(R.id.item_cover_image);
            holder.titleText = (TextView) view.findViewById(R.id.item_cover_title);
            holder.secondCover = (ImageView) view.findViewById(R.id.item_two_cover_image);
            holder.secondTitle = (TextView) view.findViewById(R.id.item_two_cover_title);
            view.setTag(holder);
        }
        else
        {
            holder = (PairViewHolder) view.getTag();
        }
        // Row 2 shows items 4 and 5. The left cell always has an item because row < getCount.
        final SongInfo leftInfo = (SongInfo)items.get(position * 2);
        this.imageFetcher.loadBackgroundRoundImage(leftInfo.getUrl(), holder.coverImage);
        holder.titleText.setText(leftInfo.getTitle());
        holder.coverImage.setOnClickListener(new LeftItemClickListener(this, leftInfo));

        // With an odd count the last row has no right item, so the right cell's cover, title and
        // listener are cleared.
        if (position * 2 + 1 < items.size())
        {
            final SongInfo rightInfo = (SongInfo)items.get(position * 2 + 1);
            this.imageFetcher.loadBackgroundRoundImage(rightInfo.getUrl(), holder.secondCover);
            holder.secondTitle.setText(rightInfo.getTitle());
            holder.secondCover.setOnClickListener(new RightItemClickListener(this, rightInfo));
        }
        else
        {
            holder.secondCover.setBackgroundDrawable(null);
            holder.secondTitle.setText("");
            holder.secondCover.setOnClickListener(null);
        }
        return view;
    }
}
