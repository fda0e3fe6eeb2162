/*
 * Backs a list of kickhall records. addRecords appends records and refreshes the list. getView
 * inflates a row, or reuses one through its ItemViewHolder tag, and binds each record with
 * highlighted song and host names, vote counts, relative time and avatar. A tap on a row's
 * container opens KickPageActivity with the ids of all loaded records, the tapped id and the
 * record itself. Records are held untyped and cast to KickhallHigherModel wherever they are read.
 */
package cn.weldabex.ui.kickhall.adapter;

import com.iflytek.ihoupkclient.R;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.home.adapter.FriendDynamicAdapter;
import cn.weldabex.ui.kickhall.activity.KickPageActivity;

import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;
import java.util.List;

public class KickhallAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * Every element is cast to KickhallHigherModel in getView and collectIds, so any other type
     * added here fails with ClassCastException there.
     */
    private List records = new ArrayList();

    private String sourceNo;
    private LayoutInflater inflater;
    /**
     * Overwritten by every bindItem call, so it holds the most recently bound row, not a row the
     * user tapped.
     */
    private KickhallHigherModel selectedRecord;
    private ImageFetcher imageFetcher;// 用来加载图片的方法
    /**
     * Rebuilt by collectIds just before each launch, so the ids follow the current order of
     * records.
     */
    private ArrayList allIds;

    public KickhallAdapter(Context context, String sourceNo, ImageFetcher imageFetcher) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sourceNo = sourceNo;
        this.imageFetcher = imageFetcher;
        this.allIds = new ArrayList();
        this.notifyDataSetChanged();
    }

    /**
     * Clears first, so repeated clicks don't accumulate ids; duplicates in records stay duplicated
     * here.
     */
    private void collectIds() {
        allIds.clear();
        for (KickhallHigherModel temp : (List<KickhallHigherModel>) records) {
            allIds.add(temp.getId());
        }
    }

    private void bindItem(ItemViewHolder viewHolder, KickhallHigherModel item) {
        selectedRecord = item;
        // Empty or null names fall back to these placeholders, so the format and span code below
        // always get a non-empty string.
        String name = "未知歌曲";
        if (!TextUtils.isEmpty(item.getResourceName())) {
            name = item.getResourceName();
        }
        String hostName = "未知房间";
        if (!TextUtils.isEmpty(item.getHosterNickName())) {
            hostName = item.getHosterNickName();
        }

        String content = context.getString(R.string.kickhall_ui_content_format);
        content = String.format(content, name, hostName);
        SpannableString style = new SpannableString(content);

        // indexOf takes the first match in the formatted text, so if the name also occurs earlier
        // in the format's fixed text, that earlier occurrence is coloured instead.
        int index = content.indexOf(name);
        style.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.kickhall_text_color)),
                index,
                index + name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // If the host name equals the song name, this finds the same position, and both spans
        // cover the first occurrence.
        index = content.indexOf(hostName);
        style.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.kickhall_text_color)),
                index,
                index + hostName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.titleView.requestLayout();
        viewHolder.titleView.setText(style);
        // 设置我的票数的显示
        String count = item.getKickerBevoteCount() + ":" + item.getHosterBevoteCount();
        content = "票数 : " + count;
        SpannableString countStyle = new SpannableString(content);
        index = content.indexOf(count);
        countStyle.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.kickhall_text_color)),
                index,
                index + count.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.countView.requestLayout();
        viewHolder.countView.setText(countStyle);
        viewHolder.timeView.setText(FriendDynamicAdapter.formatRelativeTime(item.getCreatedTime()));

        viewHolder.titleView.requestLayout();
        viewHolder.titleView.setText(style);

        // The adapter itself is the listener; onClick tells rows apart by the tag set in getView.
        viewHolder.container.setOnClickListener(this);
        // The kicker's avatar, not the host's, is shown as a rounded image in the cover view.
        imageFetcher.loadBackgroundRoundImage(item.getKickerAvatar(), viewHolder.cover);
    }

    /**
     * Appends without clearing, so calling again with the same page adds those records a second
     * time.
     */
    public void addRecords(List records) {
        this.records.addAll(records);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when records before this one change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; a reused row gets its holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ItemViewHolder(this);
            convertView = inflater.inflate(R.layout.kickhall_act_item, null);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.click_container);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.cover.setOnClickListener(this);
        // The record is stored on the container under the R.id.tv_content key, so onClick can
        // recover the exact record of a recycled row.
        viewHolder.container.setTag(R.id.tv_content, records.get(position));
        bindItem(viewHolder, (KickhallHigherModel) records.get(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_container:
                // This reads the record that getView last tagged on this container, which is the
                // row now on screen.
                KickhallHigherModel tempItem = (KickhallHigherModel) v.getTag(R.id.tv_content);
                // 显示正在踢馆的详情
                Intent intent = new Intent(context, KickPageActivity.class);
                // The ids are collected at click time, so records added after the list was first
                // shown are included.
                collectIds();
                intent.putExtra("ALL_ID", allIds);
                intent.putExtra("CURRENT_ID", tempItem.getId());
                intent.putExtra("BACK_TXT", "踢馆");
                // The whole model is passed as an extra, which requires KickhallHigherModel to be
                // Serializable or Parcelable.
                intent.putExtra("kickhallhighermodel", tempItem);
                intent.putExtra("is_kick", true);
                context.startActivity(intent);
                break;
        }
    }
}
