/*
 * Shows the song categories as a vertical list of tappable rows. onCreate builds the header and
 * requests new programs. A succeeded reply with id 302 and a non-empty list makes addCategoryItems
 * inflate one row per SongInfo into categoryContainer. Each row carries a click listener holding
 * its SongInfo and a touch listener given the row's arrow image. Like SongListActivity, it
 * registers finishReceiver in onResume and unregisters it in onDestroy.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.ihou.live.FinishBroadcastReceiver;
import com.iflytek.ihoupkclient.R;

import java.util.List;

public class SortFindSongActivity extends BaseActivity implements View.OnClickListener {

	private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();

	private LinearLayout categoryContainer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903225);
		this.initViews();
		// The category rows appear only when the 302 reply comes back through onResult.
		new SongPageManager(this).requestNewPrograms(false);
	}

	@Override
	public void onResult(final int apiId, final HttpResult result) {
		switch (apiId) {
		case 302:
			// A failed, null or empty reply leaves the container empty and shows no message.
			if ((result != null) && (result.getStatus() == ResultCode.Succeed)) {
				final List list = (List) result.getData();
				if ((list != null) && (list.size() > 0)) {
					this.addCategoryItems(list);
				}
			}
			break;
		default:
			super.onResult(apiId, result);
			break;
		}
	}

	private void initViews() {
		((ImageView) this.findViewById(R.id.song_list_top_header_title_icon_shadow_iv)).setVisibility(View.GONE);
		final TextView btnClose = (TextView) this.findViewById(R.id.song_list_top_header_cancel_btn);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setText(this.getString(2131296592));
		((TextView) this.findViewById(R.id.song_list_top_header_title_tv)).setText(2131296597);
		this.findViewById(R.id.song_list_search_btn_frame_iv).setVisibility(View.GONE);
		this.findViewById(R.id.song_list_top_header_right_btn).setVisibility(View.INVISIBLE);
		this.categoryContainer = (LinearLayout) this.findViewById(R.id.sort_category_header_container);
		this.findViewById(R.id.song_list_top_header_cancel_btn).setOnClickListener(this);
	}

	private void addCategoryItems(final List list) {
		final int listLen = list.size();
		for (int i = 0; i < listLen; i++) {
			final SongInfo info = (SongInfo) list.get(i);
			final View postView = LayoutInflater.from(this).inflate(2130903226, null);
			final TextView itemView = (TextView) postView.findViewById(R.id.sort_find_song_category_item_tv);
			final ImageView arrowView = (ImageView) postView.findViewById(R.id.sort_find_song_category_arrow_iv);
			itemView.setText(info.getTitle());
			// The first row, the last row and the middle rows each get a different background, and
			// a single row takes the first-row one. Example: three items get first, middle and
			// last.
			if (i == 0) {
				postView.setBackgroundResource(2130838368);
			}
			else if (i == (listLen - 1)) {
				postView.setBackgroundResource(2130838366);
			}
			else {
				postView.setBackgroundResource(2130838367);
			}
			postView.setOnClickListener(new SortItemClickListener(this, info));
			postView.setOnTouchListener(new SortButtonTouchListener(this, arrowView));
			// Rows are appended, so a second 302 reply adds rows after the existing ones.
			this.categoryContainer.addView(postView);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.song_list_top_header_cancel_btn:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(this.finishReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.selectsong.success");
		this.registerReceiver(this.finishReceiver, filter);
	}

}
