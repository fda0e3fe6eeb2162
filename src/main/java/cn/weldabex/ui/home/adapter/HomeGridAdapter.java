/*
 * Shows a flat list of Room objects as a grid of two cards per row: row n shows item 2n on the
 * left and item 2n+1 on the right, so getCount reports half the list rounded up. getView inflates
 * one row layout per new view, caches its children in a CardViewHolder stored as the view's tag,
 * and sizes the divider and separator views once from the screen resolution. Each bind copies the
 * rooms' fields into the holder, where the click listeners read them when a card is tapped.
 * setItems must supply the list before rows are drawn, and the Context given to the constructor
 * must be a HomeActivity.
 */
package cn.weldabex.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.logic.toplist.bean.Room;
import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

/**
 * 列表展示推荐
 */
public class HomeGridAdapter extends BaseAdapter {
	Context context;
	
	/**
	 * Taken from the hosting activity, so every image in the grid loads through that activity's
	 * fetcher.
	 */
	private ImageFetcher imageFetcher = null;
	
	/**
	 * Raw list expected to hold Room objects; getView reads it two at a time.
	 */
	private List items;
	
	private ResolutionConfig sizeHelper;

	public HomeGridAdapter(Context context) {
		this.context = context;
		// The cast throws ClassCastException if the adapter is built with any Context other than a
		// HomeActivity.
		this.imageFetcher = ((HomeActivity)this.context).songImageFetcher;
		this.sizeHelper = ResolutionConfig.getInstance(this.context);
	}

	/**
	 * Looks up a square side length for this screen and device model; when it is positive, the
	 * divider and separator get that size with a 32 px left and 16 px bottom margin, otherwise
	 * they keep their inflated sizes.
	 */
	private void adjustImageSize(CardViewHolder holder) {
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// Height comes first, so a display 720 wide and 1280 tall gives the key "1280x720".
		String resolution = display.getHeight() + "x" + display.getWidth();
		String model = Build.MODEL;
		int libSize = this.sizeHelper.getResolution(resolution, model);
		if (libSize > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					libSize, libSize);
			params.setMargins(32, 0, 0, 16);
			holder.divider.setLayoutParams(params);
			holder.separator.setLayoutParams(params);
		}
	}
	
	public void setItems(List items) {
		// Only swaps the reference; it does not tell the list that the data changed.
		this.items = items;
	}

	@Override
	public int getCount() {
		// Rows round up: 4 items give 2 rows, 5 items give 3, and a null list gives 0.
		return (items == null) ? 0 : (items.size() %2 ==0) ? items.size()/2 : items.size()/2 + 1;

	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : (Room)items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row position maps to the left item at twice that index, e.g. row 2 shows item 4.
		Room oneItem = (Room) items.get(position * 2);

		CardViewHolder holder = null;
		if (convertView == null) {
			// Runs once per inflated view; recycled views reuse the holder from their tag and skip
			// both the lookups and the size adjustment.
			holder = new CardViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ihou_list_item, null);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.scoreText = (TextView) convertView
					.findViewById(R.id.scoreText);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.container);
			holder.separator = convertView.findViewById(R.id.separator);
			holder.badge = (ImageView) convertView.findViewById(R.id.badge);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.countText = (TextView)convertView.findViewById(R.id.countText);
			holder.footer = (LinearLayout)convertView.findViewById(R.id.footer);
			holder.hintText = (TextView) convertView.findViewById(R.id.hintText);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);

			adjustImageSize(holder);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		
		// Both images are reset to the placeholder first so a recycled row does not keep the
		// previous row's pictures while the new ones load.
		holder.avatar.setBackgroundResource(R.drawable.bg_tip);
		holder.badge.setBackgroundResource(R.drawable.bg_tip);
		//奇数时的判断
		if((position * 2 + 1) == items.size()){
			// Reached only on the last row of an odd-sized list: with 5 items, row 2 gives 2*2+1 =
			// 5, equal to the size, so the right card's separator and footer are hidden.
			holder.separator.setVisibility(View.GONE);
			holder.footer.setVisibility(View.GONE);
		}else{
			// A recycled view may have been hidden by an earlier odd last row, so visibility is
			// restored explicitly.
			holder.separator.setVisibility(View.VISIBLE);
			holder.badge.setBackgroundResource(R.drawable.bg_tip);
			holder.footer.setVisibility(View.VISIBLE);
		}
		
		//偶数都有的item
		if(oneItem != null){
			imageFetcher.loadBackgroundImage(oneItem.getRoomLogoUrl(), holder.avatar);
			holder.nameText.setText(oneItem.getMaxUserCount());
			holder.scoreText.setText(oneItem.getRoomName());
			//对应的点击事件
			holder.hashId = oneItem.getRoomNo();
			//能量是viewcount
			holder.subtitle = oneItem.getViewerCount();
			// These holder fields are what PlayClickListener reads on tap: it parses subtitle and
			// extra as integers and passes userHashId, label and hashId to PlayerManager.
			holder.extra = oneItem.getLikeCount();
			holder.userHashId = oneItem.getDescription();
			holder.label = oneItem.getRoomName();

			// Start time "1" shows the new badge, "2" the hot badge, and "0" and "3" clear it; any
			// other value leaves whatever background the recycled view already had.
			if("0".equals(oneItem.getStartTime())){
				holder.hintText.setBackgroundDrawable(null);
			}else if("1".equals(oneItem.getStartTime())){
				holder.hintText.setBackgroundResource(R.drawable.ihou_ic_action_bar_home_new);
			}else if("2".equals(oneItem.getStartTime())){
				holder.hintText.setBackgroundResource(R.drawable.ihou_ic_action_bar_home_hot);
			}else if("3".equals(oneItem.getStartTime())){
				holder.hintText.setBackgroundDrawable(null);
			}
			
		}
		
		//奇数都有的item
		if((position * 2 + 1) < items.size()){
			// Second cell exists only when the list has an item at 2n+1; with an odd count the
			// last row skips this block and its footer is hidden above.
			Room twoItem = (Room) items.get(position * 2 + 1);
			// A null room leaves the right card showing whatever the recycled view last held.
			if(twoItem != null){
				
				imageFetcher.loadBackgroundImage(twoItem.getRoomLogoUrl(), holder.badge);
				holder.titleText.setText(twoItem.getMaxUserCount());
				holder.countText.setText(twoItem.getRoomName());
				
				// The right card keeps its values in separate holder fields so the badge's
				// listener does not read the left card's data.
				holder.showId = twoItem.getRoomNo();
				holder.roomId = twoItem.getDescription();
				holder.zanCount = twoItem.getViewerCount();
				holder.caiCount = twoItem.getLikeCount();
				holder.albumId = twoItem.getRoomName();
				
				if("0".equals(twoItem.getStartTime())){
					holder.timeText.setBackgroundDrawable(null);
				}else if("1".equals(twoItem.getStartTime())){
					holder.timeText.setBackgroundResource(R.drawable.ihou_ic_action_bar_home_new);
				}else if("2".equals(twoItem.getStartTime())){
					holder.timeText.setBackgroundResource(R.drawable.ihou_ic_action_bar_home_hot);
				}else if("3".equals(twoItem.getStartTime())){
					holder.timeText.setBackgroundDrawable(null);
				}
			}
		}
		//设置对应的监听
		holder.avatar.setOnClickListener(new PlayClickListener(this,holder));
		// Listeners read the holder when clicked, not when attached, so they see the values of the
		// latest bind; the badge listener is set only when item 2n+1 exists, the same test as
		// above.
		if((position * 2 + 1) <= (items.size()-1))
			holder.badge.setOnClickListener(new AppreciateClickListener(this,holder));
		return convertView;
	}
	
}
