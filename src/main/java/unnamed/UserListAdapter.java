/*
 * A list adapter over a raw list of BattleRecord items on a user's homepage. getView reuses rows
 * and loads the host and challenger avatars through the shared image fetcher. It takes the song
 * name from the host. It also sets click listeners that report the row position to an optional
 * UserSelectListener: avatar taps call onFriendSelected and song taps call onUserSelected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.util.List;

/**
 * The PK records on a user's homepage: the two singers' avatars around the song. A tap on an
 * avatar opens the opponent's homepage, a tap on the song plays the PK.
 */
public class UserListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is held by reference, so the adapter shows whatever the caller's list holds when
	 * getView runs.
	 */
	private final List list;
	private final String userHashId;
	private final ImageFetcher avatarFetcher;
	/**
	 * Optional; without it taps do nothing. It is read at tap time, so setting it later also
	 * affects rows already shown.
	 */
	private UserSelectListener listener;

	public UserListAdapter(Context context, List list, String userHashId, ImageFetcher avatarFetcher) {
		this.context = context;
		this.list = list;
		this.userHashId = userHashId;
		this.avatarFetcher = avatarFetcher;
	}

	public void setUserSelectListener(UserSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with a null parent, so layout params from the XML root are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.personal_homepage_pk_item, null);
		}
		// Every item must be a BattleRecord; anything else makes this cast throw
		// ClassCastException.
		BattleRecord record = (BattleRecord) list.get(position);
		ImageView hoster = (ImageView) convertView.findViewById(R.id.hoster_avatar);
		ImageView challenger = (ImageView) convertView.findViewById(R.id.challenger_avatar);
		TextView song = (TextView) convertView.findViewById(R.id.pk_song_name);
		if (record.hoster != null) {
			avatarFetcher.loadImage(record.hoster.headUrl, hoster);
			// The song name comes from the host's record only.
			song.setText(record.hoster.resourceName);
		}
		if (record.challenger != null) {
			avatarFetcher.loadImage(record.challenger.headUrl, challenger);
		}
		// Listeners are rebuilt on each bind so they capture this row's current position; they
		// replace any listeners a reused view had.
		View.OnClickListener friend = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onFriendSelected(position);
				}
			}
		};
		hoster.setOnClickListener(friend);
		challenger.setOnClickListener(friend);
		song.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onUserSelected(position);
				}
			}
		});
		return convertView;
	}
}
