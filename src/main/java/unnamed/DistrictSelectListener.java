/*
 * When a district is chosen, loads that channel's rooms from the local room database, installs
 * them on the room list and swaps which list is visible.
 */
package unnamed;

import android.view.View;

import cn.weldabex.logic.pk.db.RoomChannelDao;

import com.iflytek.ihoupkclient.SelectPkPlaceActivity;
import com.iflytek.ihoupkclient.adapter.DivisionAdapter;
import com.iflytek.ihoupkclient.adapter.PkDistrictListAdapter;

/**
 * A district picked on the PK place screen: its rooms replace the district list.
 */
public class DistrictSelectListener implements PkDistrictListAdapter.OnItemChooseListener {
	private SelectPkPlaceActivity activity;

	public DistrictSelectListener(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChoose(String id, String nickName) {
		// The chosen id is used as the channel id for the query, which runs on the calling thread.
		// nickName is not used.
		DivisionAdapter adapter = SelectPkPlaceActivity.setRoomAdapter(activity, new DivisionAdapter(activity,
				RoomChannelDao.getInstance(activity).queryRoomsByChannel(id), SelectPkPlaceActivity.getRoomImageFetcher(activity)));
		SelectPkPlaceActivity.getRoomList(activity).setAdapter(adapter);
		SelectPkPlaceActivity.getDistrictList(activity).setVisibility(View.GONE);
		SelectPkPlaceActivity.getRoomList(activity).setVisibility(View.VISIBLE);
		SelectPkPlaceActivity.setShowSearchResult(activity, true);
	}
}
