/*
 * Binds a list of HosterKickerItem entries into kickhall_item rows, each showing a title plus
 * avatar, vote count and nickname for both the kicker and the haller side. The list is held by
 * reference, and setData only swaps that reference. Row views are recycled through a ViewHolder
 * kept in each view's tag, and avatars load through the ImageFetcher passed to the constructor.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.logic.toplist.bean.HosterKickerItem;

import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;

public class CorrectKickHallAdapter extends BaseAdapter {
    private ArrayList mKickHallModelList = new ArrayList();
    Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    private ImageFetcher mImageFetcher = null;

    /**
     * The given list is stored as is, so later changes to it show up in getCount and getItem.
     */
    public CorrectKickHallAdapter(Context context, ArrayList kickHallModelList, ImageFetcher imageFetcher) {
        mContext = context;
        mKickHallModelList = kickHallModelList;
        mLayoutInflater = LayoutInflater.from(mContext);
        mImageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return mKickHallModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mKickHallModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is allocated every call but replaced by the tagged one when a recycled view
        // is passed in.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflated without a parent, so the row root's layout params from the XML are not
            // applied.
            convertView = mLayoutInflater.inflate(R.layout.kickhall_item, null);
            // 初始化控件
            holder.kick_title = (TextView) convertView.findViewById(R.id.kick_title);
            holder.kicker_photo = (ImageView) convertView.findViewById(R.id.kicker_photo);
            holder.kicker_vote_num = (TextView) convertView.findViewById(R.id.kicker_vote_num);
            holder.kicker_nickname = (TextView) convertView.findViewById(R.id.kicker_nickname);
            holder.haller_photo = (ImageView) convertView.findViewById(R.id.haller_photo);
            holder.haller_vote_num = (TextView) convertView.findViewById(R.id.haller_vote_num);
            holder.haller_nickname = (TextView) convertView.findViewById(R.id.haller_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Every element must be a HosterKickerItem or this cast throws. The click listeners are
        // attached before the null check, so they are set even for a null entry.
        HosterKickerItem model = (HosterKickerItem) mKickHallModelList.get(position);
        holder.haller_photo.setOnClickListener(new UserProfileClickListener(this, model));
        holder.kicker_photo.setOnClickListener(new OtherUserProfileClickListener(this, model));
        if (model != null) {
            holder.kick_title.setText(model.resourceName);
            mImageFetcher.loadBackgroundImage(model.kickerAvatar, holder.kicker_photo);
            // The count is followed by a fixed suffix, e.g. 12 becomes "12票".
            holder.kicker_vote_num.setText(model.kickerVoteCount + "票");
            holder.kicker_nickname.setText(model.kickerNickName);
            mImageFetcher.loadBackgroundImage(model.hosterAvatar, holder.haller_photo);
            holder.haller_vote_num.setText(model.hosterVoteCount + "票");
            holder.haller_nickname.setText(model.hosterNickName);
        }
        return convertView;
    }

    // 刷新列表
    public void setData(ArrayList KickHallModelList) {
        // No notifyDataSetChanged call here, so the caller must notify the list view for the new
        // data to show.
        mKickHallModelList = KickHallModelList;
    }

    /**
     * 所有控件保存引用到这个类中，getView中findViewById次数大幅度减少
     */
    public class ViewHolder {
        TextView kick_title;
        ImageView kicker_photo;
        TextView kicker_vote_num;
        TextView kicker_nickname;
        ImageView haller_photo;
        TextView haller_vote_num;
        TextView haller_nickname;
    }
}
