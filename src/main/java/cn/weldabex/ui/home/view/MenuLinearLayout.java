/*
 * Side menu view that inflates menu_layout into itself and wires up six menu rows, a traffic
 * label, a mission marker, a badge and a paging notification list. The host supplies one click
 * listener for every row through setItemClickListener and feeds notifications through setData.
 * MenuLoadMoreListener reads the package-visible loading, listView and context fields to request
 * further pages. While loading is set, further requests are ignored until setLoading(false) is
 * called. setActivity has effect only after setData has created the adapter.
 */
package cn.weldabex.ui.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;
import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.home.adapter.NotificationAdapter;

import com.iflytek.voicefx.RunConfig;
import com.iflytek.ihou.app.App;
import com.iflytek.util.ListViewUtil;

import java.util.List;

public class MenuLinearLayout extends LinearLayout {
	/**
	 * Guards against overlapping page requests. MenuLoadMoreListener sets it, and only setLoading
	 * clears it.
	 */
	boolean loading = false;
	private RelativeLayout itemHistory;	

	private RelativeLayout itemRecent;
	
	private TextView trafficText;
	
	private ImageView trafficIcon;
	
	private RelativeLayout itemThird;
	
	private RelativeLayout itemFourth;
	
	private RelativeLayout itemFifth;

	private RelativeLayout itemSixth;
	
	/**
	 * Used for inflation and by MenuLoadMoreListener, which casts it to MainActivityGroup. Loading
	 * more therefore requires this view to be created from that activity.
	 */
	Context context;
	private ImageView missionIcon;
	private ImageView badgeView;
	private NotificationAdapter adapter;

	MoreListView listView;
	/**
	 * Created during field initialization, before the constructor body runs initViews, so it
	 * exists when the list is wired below.
	 */
	private LoadMoreCallback loadMoreListener = new MenuLoadMoreListener(this);
	

	
	public MenuLinearLayout(Context context,AttributeSet set) {
		super(context,set);
		this.context = context;
		initViews();

	}
	
	private void initViews(){
		LayoutInflater inflater = LayoutInflater.from(context);
		// The root is inflated without a parent and then added with fill-parent params, so its XML
		// root layout params are not used.
		View viewRoot = inflater.inflate(R.layout.menu_layout, null);
		// Note the pairing: itemHistory is bound to item_recent_tag and itemRecent to
		// item_read_history.
		itemHistory = (RelativeLayout) viewRoot.findViewById(R.id.item_recent_tag);
		itemRecent = (RelativeLayout) viewRoot.findViewById(R.id.item_read_history);

		itemThird = (RelativeLayout) viewRoot.findViewById(R.id.item_traffic);

		itemFourth= (RelativeLayout) viewRoot.findViewById(R.id.item_about);

		itemFifth = (RelativeLayout) viewRoot.findViewById(R.id.item_setting);

		itemSixth = (RelativeLayout) viewRoot.findViewById(R.id.item_mission);
		
		trafficText = (TextView)viewRoot.findViewById(R.id.traffic);
		trafficIcon = (ImageView)viewRoot.findViewById(R.id.traffic_icon);
		// Only for this app id does the traffic row get the traffic icon and the label 流量
		// ("traffic"). Otherwise the XML defaults stay.
		if(RunConfig.getInstance(context).getAppId().equalsIgnoreCase("181IHOUPK#")){
			trafficIcon.setImageResource(R.drawable.traffic);
			trafficText.setText("流量");
		}
		missionIcon = (ImageView) viewRoot.findViewById(R.id.red_point1);
		// At construction the marker is set only when the tag is true. updateMissionIcon also
		// covers the false case.
		if(App.getMissionReadTag()){
			missionIcon.setBackgroundResource(R.drawable.banner_info);
		}
		badgeView = (ImageView) viewRoot.findViewById(R.id.iv_menu_badge);
		listView = (MoreListView) viewRoot.findViewById(R.id.menu_list_root);
		listView.setLoadMoreListener(loadMoreListener);
		// Sets the drawable shown when the list is pulled past its end, through a helper.
		ListViewUtil.setOverscrollFooter(listView, getResources().getDrawable(R.drawable.more_loadmore_bg));
	
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(viewRoot, layoutParams);
		
	}
	/**
	 * Switches the mission marker to banner_info when the tag is true and to banner_info1 when it
	 * is false. Call it after the read state changes.
	 */
	public void updateMissionIcon()
	{
		if(App.getMissionReadTag()){
			missionIcon.setBackgroundResource(R.drawable.banner_info);
		}else{
			missionIcon.setBackgroundResource(R.drawable.banner_info1);
		}
	}
	/**
	 * Does nothing until setData has created the adapter, so call it after the first setData.
	 */
	public void setActivity(Activity activity){
		if(adapter!=null){
			adapter.setActivity(activity);
		}
	}
	public void setItemClickListener(OnClickListener listener) {
		itemHistory.setOnClickListener(listener);
		itemRecent.setOnClickListener(listener);
		itemThird.setOnClickListener(listener);
		itemFourth.setOnClickListener(listener);
		itemFifth.setOnClickListener(listener);
		itemSixth.setOnClickListener(listener);
	}

	/**
	 * The first call creates the NotificationAdapter and attaches it. Later calls swap the list on
	 * the same adapter and notify it. A null or empty list is still handed to the adapter, and it
	 * also removes the list's footer.
	 */
	public void setData(List list) {
		if (adapter == null) {
			adapter = new NotificationAdapter(context);
			adapter.setNotifications(list);
			listView.setAdapter(adapter);
		} else {
			adapter.setNotifications(list);
			adapter.notifyDataSetChanged();
		}
		if (list == null || list.size() == 0) {//当前无可获取数据时，隐藏Listview上的footer view
			listView.removeFooter();
		}
	}

	public void setBadgeVisible(boolean visible) {
		badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public MoreListView getListView() {
		return listView;
	}

	/**
	 * Call with false once a requested page has been handled. Until then MenuLoadMoreListener
	 * ignores further load requests.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

}
