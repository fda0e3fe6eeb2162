/*
 * Lists songs for one search key, either paged from the network (a program's or a singer's songs)
 * or queried once from the local song database, and can start a PK challenge in a chosen room.
 * Network pages arrive in onResult with ids 303 and 304 and are appended to songList; local
 * results also get a first-index-per-letter map for the alphabet bar. Starting a challenge takes
 * two steps: onActivityResult calls startRandomChallenge or sendRoomList, which send a websocket
 * request, and update, observing PkManager from onCreate to onDestroy, handles the ROOM_INFO_SYNC
 * and ROOM_ADDRESS replies using pendingRoom and waitingRoomSync.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;
import cn.weldabex.ui.findsong.view.AlphaBetLayout;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.live.FinishBroadcastReceiver;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.control.SongDatabase;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class SongListActivity extends BaseActivity implements View.OnClickListener, Observer {

	/**
	 * After onCreate this holds FROM_NET, FROM_NET_SINGER or FROM_LOCAL. loadMore uses it to pick
	 * which request to send.
	 */
	private FindSongSource fromType;

	private String searchKey;
	private String titleText;
	private String backText;

	/**
	 * Counts the network pages received with return code 0000. loadMore asks for pageIndex + 1, so
	 * the first request is for page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Stays null until the first non-empty network page or the local query. Later network pages
	 * are appended to it.
	 */
	private List songList;

	private AlphaBetLayout alphaBetLayout;

	private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();
	/**
	 * Room picked by startRandomChallenge or by the sync reply. The ROOM_ADDRESS reply reads its
	 * nickname and userId to launch the live screen.
	 */
	private MemberEntry pendingRoom;

	/**
	 * True from sendRoomList until the next ROOM_INFO_SYNC event, so sync events this screen did
	 * not ask for are ignored.
	 */
	private boolean waitingRoomSync = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903252);
		PkManager.getInstance().addObserver(this);
		Bundle args = this.getIntent().getExtras();
		this.fromType = (FindSongSource) args.get("from_key");
		this.searchKey = this.getIntent().getStringExtra("search_key");
		this.titleText = this.getIntent().getStringExtra("title_key");
		this.backText = this.getIntent().getStringExtra("back_key");
		// initViews puts backText and titleText on the header, so these extras must be read before
		// it runs.
		this.initViews();

		// A singer's songs (FROM_NET_SINGER) page from the net too; any other source is normalised
		// to FROM_LOCAL.
		if (this.fromType == FindSongSource.FROM_NET || this.fromType == FindSongSource.FROM_NET_SINGER) {
			this.loadMore();
		}
		else {
			this.fromType = FindSongSource.FROM_LOCAL;
			this.loadLocalSongs();
		}
	}

	@Override
	public void onResult(final int apiId, final HttpResult result) {
		// Any exception from handling is caught and dropped. If one is thrown before
		// setLoading(false), the layout stays in its loading state.
		try {
			this.handleNetResult(apiId, result);
		}
		catch (Exception e) {
		}
	}

	private void handleNetResult(final int apiId, final HttpResult result) {
		switch (apiId) {
		// Both ids are handled as the same kind of song-page reply.
		case 303:
		case 304:
			if ((result != null) && (result.getStatus() == ResultCode.Succeed)) {
				// A succeeded status with any other return code leaves the list, the footer and
				// pageIndex untouched.
				if ("0000".equals(result.getReturnCode())) {
					this.pageIndex++;
					// The payload's type field is read as the total song count. Example: with a
					// count of 45 and 20 songs per page, the list holds 20, then 40, both below
					// 45, and reaches 45 after the third page.
					final int count = ((KickPayload) result.getData()).getType();
					final List list = (List) ((KickPayload) result.getData()).getPayload();
					if ((list != null) && (list.size() > 0)) {
						if (this.songList == null) {
							this.songList = list;
						}
						else {
							this.songList.addAll(list);
						}
						this.updateList(FindSongSource.FROM_NET);
					}
					// An empty first page leaves songList null: nothing more to load.
					if ((this.songList == null) || (this.songList.size() >= count)) {
						this.alphaBetLayout.getListView().showFooterLoading();
					}
					else {
						this.alphaBetLayout.getListView().showFooterText(null);
					}
				}
			}
			else {
				// A null or failed result shows a footer message from a string resource instead.
				this.alphaBetLayout.getListView().setFooterText(this.getString(2131296573), false);
			}
			// This runs for every 303 or 304 reply, whatever its outcome.
			this.alphaBetLayout.setLoading(false);
			break;
		default:
			super.onResult(apiId, result);
			break;
		}
	}

	private void updateList(final FindSongSource isLocal) {
		// Only local lists get a letter index; network lists are shown as they are.
		if (isLocal == FindSongSource.FROM_LOCAL) {
			final int listLen = this.songList.size();
			final HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
			// Records the index where each run of equal sortLetter begins. Example: A, A, B, C, C
			// gives A=0, B=2, C=3. A letter that appears again later is overwritten with the start
			// of its later run.
			for (int i = 0; i < listLen; i++) {
				final String letter = ((SongEntity) this.songList.get(i)).sortLetter;
				String prevLetter = "";
				if (i > 0) {
					prevLetter = ((SongEntity) this.songList.get(i - 1)).sortLetter;
				}
				if (!letter.equals(prevLetter)) {
					indexMap.put(letter, i);
				}
			}
			this.alphaBetLayout.setLetterIndex(indexMap);
		}
		this.alphaBetLayout.showSongResources(isLocal, this.songList);
	}

	private void loadLocalSongs() {
		// Reads search_key from the intent again rather than from searchKey. find_type defaults to
		// 0.
		this.songList = SongDatabase.getInstance(this).querySongs(this.getIntent().getStringExtra("search_key"),
				this.getIntent().getIntExtra("find_type", 0));
		this.updateList(FindSongSource.FROM_LOCAL);
	}

	public void loadMore() {
		// Any source other than FROM_NET asks for a singer's songs, which after onCreate means
		// FROM_NET_SINGER.
		if (this.fromType == FindSongSource.FROM_NET) {
			new SongPageManager(this).requestProgramSongs(false, this.searchKey, this.pageIndex + 1);
		}
		else {
			new SongPageManager(this).requestSingerSongs(false, this.searchKey, this.pageIndex + 1);
		}
	}

	private void initViews() {
		((ImageView) this.findViewById(R.id.song_list_top_header_title_icon_shadow_iv)).setVisibility(View.GONE);
		final TextView btnClose = (TextView) this.findViewById(R.id.song_list_top_header_cancel_btn);
		btnClose.setVisibility(View.VISIBLE);
		btnClose.setText(this.backText);
		((TextView) this.findViewById(R.id.song_list_top_header_title_tv)).setMaxWidth(App.getScreenWidth() / 2);
		((TextView) this.findViewById(R.id.song_list_top_header_title_tv)).setText(this.titleText);
		((ImageView) this.findViewById(R.id.song_list_search_btn_frame_iv)).setVisibility(View.GONE);
		((Button) this.findViewById(R.id.song_list_select_type_btn)).setVisibility(View.INVISIBLE);
		this.alphaBetLayout = (AlphaBetLayout) this.findViewById(R.id.song_list_letter_order_rl);
		// 38183 is also the request code that onActivityResult handles for a random challenge.
		if (this.getIntent().getIntExtra("findsong_from_key", -1) == 38183) {
			this.alphaBetLayout.enableFindSongMode();
		}
		btnClose.setOnClickListener(this);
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
		// finishReceiver is registered in onResume for the select-song success action and
		// unregistered here.
		this.unregisterReceiver(this.finishReceiver);
		PkManager.getInstance().deleteObserver(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.selectsong.success");
		this.registerReceiver(this.finishReceiver, filter);
	}

	@Override
	protected void onPause() {
		// The player manager's wait dialog is dismissed before the activity pauses.
		PlayerManager.getInstance().dismissWaitDlg(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result 257 starts the matching challenge path. Any other result for these two requests
		// clears App.mChallengeResourceNo. Other request codes, such as 38184 used for the live
		// screen, are ignored.
		if (requestCode == 38183) {
			if (resultCode == 257) {
				this.startRandomChallenge();
			}
			else {
				App.mChallengeResourceNo = null;
			}
		}
		else if (requestCode == 38441) {
			if (resultCode == 257) {
				this.sendRoomList();
			}
			else {
				App.mChallengeResourceNo = null;
			}
		}
	}

	public void startRandomChallenge() {
		// The progress dialog is closed on the early exits below, or later when update receives
		// the ROOM_ADDRESS event.
		this.showProgressDialog();
		final List list = ChallengeCache.getInstance().getChallenges();
		final int listLen = list.size();
		if (listLen <= 0) {
			App.mChallengeResourceNo = null;
			this.runOnUiThread(new SongListCloseDialogTask(this));
			ToastHelper.showTextToast(this, this.getString(2131296379));
		}
		else {
			// Math.random() is below 1, so the index is normally below listLen, and the clamp
			// keeps it in range. Example: 5 rooms and a random value of 0.93 give index 4.
			int index = (int) (Math.random() * listLen);
			if (index >= listLen) {
				index = listLen - 1;
			}
			final ChallengeInfo data = (ChallengeInfo) list.get(index);
			this.pendingRoom = new MemberEntry(data, null);
			// A room whose count has reached its total is full. In that case the dialog is closed
			// and a toast is shown instead of asking for the room's address.
			if (this.pendingRoom.count >= this.pendingRoom.total) {
				this.runOnUiThread(new SongListCloseDialogTask(this));
				ToastHelper.showResourceToast(this, 2131296469);
			}
			else {
				NodeJsInvoker.getInstance();
				WebSocketInvoker.getInstance().getRoomAddress(this.pendingRoom.userId);
			}
		}
	}

	public void sendRoomList() {
		// Set before the request goes out, so update recognises the ROOM_INFO_SYNC reply.
		this.waitingRoomSync = true;
		this.showProgressDialog();
		final List list = ChallengeCache.getInstance().getChallenges();
		final JSONArray ids = new JSONArray();
		// The challengeId of every cached challenge is sent.
		for (final ChallengeInfo info : (List<ChallengeInfo>) list) {
			ids.put(info.challengeId);
		}
		NodeJsInvoker.getInstance();
		WebSocketInvoker.getInstance().syncRoomInfo(ids);
	}

	private int randomIndex(final List<ChallengeInfo> bestArray) {
		// Uses the same clamped pick as startRandomChallenge. An empty list would give -1, so
		// callers must pass a non-empty list.
		final int len = bestArray.size();
		int index = (int) (Math.random() * len);
		if (index >= len) {
			index = len - 1;
		}
		return index;
	}

	private ChallengeInfo chooseRoom(final List list) {
		List<ChallengeInfo> availableArray = new ArrayList<ChallengeInfo>();
		int topSinger = 0;
		List<ChallengeInfo> worstArray = new ArrayList<ChallengeInfo>();
		List<ChallengeInfo> bestArray = new ArrayList<ChallengeInfo>();
		int worstIndex = Integer.MAX_VALUE;
		// Only rooms below targetCount are considered. Among them, rooms with a currentCount of 7
		// or more go into worstArray while the lowest score is tracked, and topSinger holds the
		// highest currentCount.
		for (final ChallengeInfo member : (List<ChallengeInfo>) list) {
			if (member.currentCount < member.targetCount) {
				availableArray.add(member);
				if (member.currentCount >= 7) {
					worstArray.add(member);
					if (worstIndex > member.score) {
						worstIndex = member.score;
					}
				}
				if (topSinger < member.currentCount) {
					topSinger = member.currentCount;
				}
			}
		}
		ChallengeInfo selectedMember = null;
		// With no such room, the candidates are the available rooms with the highest currentCount.
		// Example: counts 3, 5 and 5 give the two rooms at 5.
		if (worstArray.size() == 0) {
			for (final ChallengeInfo member : availableArray) {
				if (member.currentCount == topSinger) {
					bestArray.add(member);
				}
			}
			// If no room is available, bestArray is empty and no room is returned.
			if (bestArray.isEmpty()) {
				return null;
			}
			selectedMember = bestArray.get(this.randomIndex(bestArray));
		}
		else {
			// Otherwise the candidates are the rooms at 7 or more whose score equals the lowest.
			// This list is never empty, since worstIndex came from one of them. Example: scores
			// 40, 40 and 55 give the two rooms at 40.
			for (final ChallengeInfo member : worstArray) {
				if (member.score == worstIndex) {
					bestArray.add(member);
				}
			}
			selectedMember = bestArray.get(this.randomIndex(bestArray));
		}
		return selectedMember;
	}

	private PkUserInfo buildUserEntity() {
		// Built from the current App user info each time a live screen is opened.
		final PkUserInfo user = new PkUserInfo();
		user.hashId = App.getUserInfo().userHashId;
		user.nickname = App.getUserInfo().nickName;
		user.userId = App.getUserInfo().userId;
		user.picUrl = App.getUserInfo().avatar;
		user.level = App.getUserInfo().vipLevel;
		return user;
	}

	@Override
	public void update(final Observable observable, final Object data) {
		final Map map = (Map) data;
		// Events without a _type key are ignored. Event types are compared by reference.
		if ((map == null) || !map.containsKey("_type")) {
			return;
		}
		if (this.waitingRoomSync && (map.get("_type") == PkEventType.ROOM_INFO_SYNC)) {
			// Cleared first so that a repeated sync event does not pick a second room.
			this.waitingRoomSync = false;
			final List list = ChallengeCache.getInstance().getChallenges();
			final ChallengeInfo room = this.chooseRoom(list);
			if (room == null) {
				this.runOnUiThread(new SongListCloseDialogTask(this));
				ToastHelper.showResourceToast(this, 2131296469);
				return;
			}
			this.pendingRoom = new MemberEntry(room, null);
			// A full room only gets a toast. Otherwise its address is requested, and the reply is
			// handled below on the ROOM_ADDRESS event.
			if (this.pendingRoom.count >= this.pendingRoom.total) {
				ToastHelper.showResourceToast(this, 2131296469);
			}
			else {
				WebSocketInvoker.getInstance().getRoomAddress(this.pendingRoom.userId);
			}
		}
		else if (map.get("_type") == PkEventType.ROOM_ADDRESS) {
			// The progress dialog is closed for every address reply, whether or not it holds an
			// address.
			this.runOnUiThread(new SongListCloseDialogTask(this));
			final String roomAddress = (String) map.get("room_address");
			if (StringUtil.isNullOrEmpty(roomAddress)) {
				this.runOnUiThread(new SongListMessageTask(this));
			}
			else {
				final Intent intent = new Intent(this, PkLiveActivity.class);
				intent.putExtra(IntentKeys.EXTRA_LIVE_PARAMS, new PkLiveParams(this.pendingRoom.nickname, this.pendingRoom.userId));
				intent.putExtra(IntentKeys.EXTRA_USER_INFO, this.buildUserEntity());
				intent.putExtra(IntentKeys.EXTRA_ROOM_ADDRESS, roomAddress);
				// The live screen gets pendingRoom's nickname and userId, the current user and the
				// address, under request code 38184. The websocket reconnects after the screen is
				// started.
				this.startActivityForResult(intent, 38184);
				WebSocketInvoker.getInstance().reconnect();
			}
		}
	}
}
