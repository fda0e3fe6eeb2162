/*
 * Fills a list of kick-hall challenge records, with one inflated row for each KickhallHigherModel
 * in the records list. addRecords appends batches of records. getView recycles rows through a
 * KickHallRecordViewHolder tag, and bindRecord writes status text, vote counts, a date and the
 * kicker's avatar into each row. Each bound row gets a KickHallRecordClickListener, which reads
 * this adapter's context, room and allRecordIds fields and calls collectRecordIds before it opens
 * the detail page. The host context must be a SongPageActivity, whose ImageFetcher loads every
 * avatar.
 */
package cn.weldabex.ui.songrank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallModel;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.ArrayList;

/**
 * 踢馆记录适配器
 *
 */
public class KickHallRecordAdapter extends BaseAdapter {

	/** 主唱信息 */
	KickhallModel room;
	/**
	 * Rows in display order; each element is cast to KickhallHigherModel when it is read.
	 */
	private ArrayList records;
	/**
	 * Stays null until the click listener assigns a fresh list, so collectRecordIds must not run
	 * before that assignment.
	 */
	ArrayList allRecordIds;
	Context context = null;
	private ImageFetcher imageFetcher;

	public KickHallRecordAdapter(Context context) {
		this.context = context;
		records = new ArrayList<KickhallHigherModel>();
		// Because of this cast the adapter only works inside a SongPageActivity; any other Context
		// throws ClassCastException during construction.
		imageFetcher = ((SongPageActivity)context).imageFetcher;
	}

	/**
	 * 收集所有的纪录的id
	 */
	final void collectRecordIds()
	{
		// Adds ids in the same order as the rows, into the list the caller has just created; it
		// never creates or clears the list itself.
		for(KickhallHigherModel record: (ArrayList<KickhallHigherModel>)records)
		{
			allRecordIds.add(record.getId());
		}
	}
	private void findRecordViews(View view, KickHallRecordViewHolder holder)
	{
		holder.rootLayout = (LinearLayout) view.findViewById(R.id.kickLinear);

		holder.titleText = (TextView) view.findViewById(R.id.kickRecordTitleText);
		holder.roleText = (TextView) view.findViewById(R.id.roleText);
		holder.hostCountText = (TextView) view.findViewById(R.id.hostCountText);
		holder.voteCountText = (TextView) view.findViewById(R.id.voteCountText);
		holder.resultText = (TextView) view.findViewById(R.id.resultText);
		holder.stateText = (TextView) view.findViewById(R.id.stateTextView);
		holder.dateText = (TextView) view.findViewById(R.id.dateText);

		holder.coverImage = (ImageView) view.findViewById(R.id.kickHosterImage);
		holder.iconImage = (ImageView) view.findViewById(R.id.roleIcon);

	}

	private void bindRecord(KickHallRecordViewHolder holder, KickhallHigherModel item)
	{
		holder.titleText.setText(item.getHosterNickName());

		String status = item.getStatus();
		String result = item.getResult();

		String state = "";
		String pkResult = "";
		String pkRole = "";

		// Status picks the text placed around the hoster's name: "0" and "2" share a suffix but
		// differ in prefix, "1" has its own pair, and any other value leaves both blank.
		if (status.equals("0")) {
			state = "向馆主";
			pkRole = "踢馆";
		} else if(status.equals("1"))
		{
			state = "完成对馆主";
			pkRole = "的踢馆";
		}else if (status.equals("2")) {
			state = "正在向馆主";
			pkRole = "踢馆";
		}
		if (result.equals("1")) {
			pkResult = "馆主胜";
		} else if (result.equals("2")) {
			pkResult = "踢馆者胜";
		} else if(result.equals("0")){
			// Only while the result is "0" is the leader computed from the two counts; for
			// example, kicker 5 and hoster 3 gives a > b and so the challenger-leads text. A
			// non-numeric count makes Integer.valueOf throw.
			int a = Integer.valueOf(item.getKickerBevoteCount());
			int b = Integer.valueOf(item.getHosterBevoteCount());
			if (a > b ) {
				pkResult = "挑战者暂时领先";
			}else if (a == b ) {
				pkResult = "票数相等";
			} else {
				pkResult = "馆主暂时领先";
			}
		}
		holder.stateText.setText(state);
		holder.resultText.setText(pkResult);
		holder.roleText.setText(pkRole);
		// hostCountText receives the kicker's count and voteCountText the hoster's, in the same
		// a-then-b order used above.
		holder.hostCountText.setText(item.getKickerBevoteCount());
		holder.voteCountText.setText(item.getHosterBevoteCount());
		// Dashes become dots and only the first ten characters are kept, so a value shaped
		// yyyy-MM-dd hh:mm shows as yyyy.MM.dd; a value shorter than ten characters makes
		// substring throw.
		String extra = item.getExtra().replaceAll("-", ".")
				.substring(0, 10);
		holder.dateText.setText(extra);

		// A fresh listener on each bind keeps a recycled row tied to the record it currently
		// shows.
		holder.rootLayout
				.setOnClickListener(new KickHallRecordClickListener(this, holder, item));

		imageFetcher.loadImage(item.getKickerAvatar(), holder.coverImage);
	}

	public void setRoom(KickhallModel room)
	{
		this.room = room;
	}

	/**
	 * 将数据源的纪录加到原来的后面
	 * @param newRecords
	 */
	public void addRecords(ArrayList newRecords)
	{
		// The batch is skipped only when every element is already present; if even one is new, the
		// whole batch is appended, including the records already held.
		if (!records.containsAll(newRecords))
		{
			records.addAll(newRecords);
		}
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		KickHallRecordViewHolder holder = null;

		if (view == null) {
			holder = new KickHallRecordViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_kick_record, null);
			findRecordViews(view, holder);
			view.setTag(holder);
		} else {
			holder = (KickHallRecordViewHolder) view.getTag();
		}
		// Reset on every call so that the shared fetcher uses the default head image as the
		// placeholder before this row's avatar loads.
		imageFetcher.setLoadingImage(R.drawable.default_personal_headview);
		KickhallHigherModel item = null;
		if (records != null) {
			item = (KickhallHigherModel) records.get(position);

			Logger.i("KickHallAdapter", item.toString());
		}
		if (item != null) {
			bindRecord(holder, item);
		}
		return view;
	}
}
