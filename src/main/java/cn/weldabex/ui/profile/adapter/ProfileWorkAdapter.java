/*
 * Backs the list of the user's works (KickhallRankModel items) and handles every row button's
 * click. Each bound row's ChallengeHolder is kept in holders. selectedId, selectedTitle and
 * selectedPosition record the row last acted on, and getView uses selectedId to restore an
 * expanded panel or a seek bar after rows are recycled. Export, share and ring clicks send a
 * replay request whose ExportRequestCallback runs ActionDispatchTask. Export then goes from the
 * export dialog to startDownload and the downloading dialog, and finally to the done or error
 * dialog from the DownloadRequestListener callbacks. Playback goes through the SeekManager and
 * PlayerManager singletons.
 */
package cn.weldabex.ui.profile.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.logic.kickhall.model.KickhallRankModel;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.home.adapter.FriendDynamicAdapter;
import cn.weldabex.ui.kickhall.manager.PlayStateListener;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.kickhall.manager.ReplayRequest;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.download.service.DownloadHttpRequest;
import com.iflytek.download.service.DownloadRequestListener;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.entity.ConfigWrapper;
import com.iflytek.http.request.entity.ReplayResponse;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.CustomDialog;
import com.iflytek.ihoupkclient.LeaguerActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.player.PlayerService;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ProfileWorkAdapter extends BaseAdapter implements View.OnClickListener,
		DownloadRequestListener {
	/**
	 * Must be an Activity, since the constructor and the dialog and callback paths cast it; the
	 * audition and delete paths also cast it to BaseActivity and UserProfileActivity.
	 */
	Context context;
	private ImageFetcher imageFetcher;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements are cast to KickhallRankModel in getView, removeSong and the export
	 * naming code.
	 */
	List songs = new ArrayList();
	/**
	 * The current download; startDownload and RetryDownloadListener replace it, and
	 * CancelDownloadListener cancels it.
	 */
	DownloadHttpRequest downloadTask;
	/**
	 * Each dialog is built once and reused until its button listener sets the field to null.
	 * downloadDialog is also dropped when the done or error dialog replaces it.
	 */
	ProgressDialog downloadDialog = null;
	ProgressDialog doneDialog = null;
	ProgressDialog errorDialog = null;
	/**
	 * Cover ID of the row last expanded, played or acted on, with an empty string for none;
	 * getView compares every row's cover ID against it.
	 */
	String selectedId = "";
	String selectedTitle = "";
	/**
	 * Row index used only to name the export file, set only by the export click. startDownload and
	 * ActionDispatchTask return early while it is out of range, for example the initial -1.
	 */
	int selectedPosition = -1;
	/**
	 * A fifth of the display width, set once in the constructor and applied to five views in every
	 * row.
	 */
	private int width = 0;
	/**
	 * True shows rowView and hides topView; false shows topView and makes rowView INVISIBLE, so it
	 * keeps its space. The direct-play click branches on whether rowView is shown.
	 */
	public boolean isDefaultLayout = true;
	/**
	 * Every holder getView has bound; resetControlsExcept walks this set to collapse the other
	 * rows.
	 */
	public Set holders = new HashSet();
	private SeekBar playSeekBar;
	public String activeSongId;
	public Button currentButton;
	/**
	 * Play button of the row last expanded or played directly; SeekManager is given it, and
	 * ResetPlayButtonTask resets its background when playback finishes.
	 */
	Button lastPlayButton;
	/**
	 * Static, so all adapter instances share them. The click handler sets one before sending a
	 * share or ring request and drops repeated taps while it is set; ExportRequestCallback clears
	 * it on request error.
	 */
	public static boolean shareInProgress = false;
	public static boolean colorringInProgress = false;
	private CustomDialog exportDialog;
	int pendingCount = 0;
	CommonRequestListener requestListener = new EmptyRequestCallback(this);
	/**
	 * Passed to SeekManager.playNetCover when a row is auditioned, so playback end resets
	 * lastPlayButton.
	 */
	PlayStateListener playerListener = new PlayerStateListener(this);

	/**
	 * Fills one row from its model. The model must also be a KickhallSongInfoModel for the cover
	 * URL, or the cast fails. Vote count and rank are shown as button text, and the rank label
	 * goes through FriendDynamicAdapter's relative time formatter.
	 */
	private void bindSongView(ChallengeHolder holder, KickhallRankModel match) {
		imageFetcher.loadImage(((KickhallSongInfoModel) match).getCoverUrl(), holder.avatar);
		holder.statusText.setText(match.getResourceName());
		holder.leftButton.setText("" + match.getVoteCount());
		holder.rightButton.setText("" + match.getRank());
		holder.timeText.setText(
				FriendDynamicAdapter.formatRelativeTime(match.getRankLabel()));
	}

	/**
	 * 显示导出对话框
	 * 
	 * @param songInfo
	 */
	void showExportDialog(ReplayResponse songInfo) {
		// The dialog is created once and reused. Each call resets its title, icon, message and
		// buttons, and installs a new confirm listener bound to this songInfo.
		if (exportDialog == null) {
			exportDialog = new CustomDialog(context);
		}
		exportDialog.setTitle("导出");
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
				2130838018);
		exportDialog.setIcon(icon);
		int id = 2131296349;
		String values = "手机存储卡的iHouPkClient目录下的song文件夹中";
		// The message is a resource string with the storage directory description filled in as its
		// format argument.
		String message = String.format(context.getString(id, values));
		exportDialog.setMessage(message);
		String ok = "导出";
		ExportConfirmListener listener = new ExportConfirmListener(this, songInfo);
		exportDialog.setPositiveButton(ok, listener);
		int string2 = 2131296600;
		EmptyNegativeListener funcListener = new EmptyNegativeListener(this);
		exportDialog.setNegativeButton(string2, funcListener);

		exportDialog.create(0, 0);
		boolean isShow = exportDialog.isShowing();
		// Skipping show while the reused dialog is already visible keeps a repeated request from
		// showing it twice.
		if (!isShow) {
			exportDialog.show();
		}
	}

	/**
	 * Replaces the downloading dialog with the error dialog. The retry listener is attached only
	 * when the dialog is built, so it keeps the DownloadInfo of that failure until a button press
	 * sets errorDialog to null.
	 */
	private void showDownloadError(DownloadInfo downloadEntry) {
		if ((this.downloadDialog != null) && (this.downloadDialog.isShowing())) {
			downloadDialog.dismiss();
			this.downloadDialog = null;
		}
		if (this.errorDialog == null) {
			this.errorDialog = new ProgressDialog(this.context);
			this.errorDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			String title = this.context.getString(2131296858);
			this.errorDialog.setTitle(title);
			this.errorDialog.setCancelable(false);

			String cancel = this.context.getString(2131296855);
			DismissDownloadDialogListener cancelListener = new DismissDownloadDialogListener(this);
			this.errorDialog.setButton(cancel, cancelListener);

			String retry = this.context.getString(2131296854);
			RetryDownloadListener retryListener = new RetryDownloadListener(this, downloadEntry);
			this.errorDialog.setButton2(retry, retryListener);
		}

		// The bar is left at the progress the failed download had reached.
		this.errorDialog.show();
		int progress = (int) downloadEntry.progress;
		this.errorDialog.setProgress(progress);
	}

	/**
	 * 显示正在下载的对话框
	 * */
	final void showDownloadingDialog() {
		// Built once and reused; it is not cancelable, so only its cancel-download button closes
		// it, and that listener nulls the field so the next call rebuilds the dialog.
		if (downloadDialog == null) {
			downloadDialog = new ProgressDialog(context);
			downloadDialog.setCancelable(false);
			String title = context.getString(2131296856);
			downloadDialog.setTitle(title);
			downloadDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			String button = "取消下载";
			CancelDownloadListener listener = new CancelDownloadListener(this);
			downloadDialog.setButton(button, listener);
		}

		downloadDialog.show();
	}

	/**
	 * Downloads the song's url to SONG_DIR + baseName + cleaned rank label + ".mp3", the same path
	 * ActionDispatchTask checks. The entry also names a ".mp3.ihoudata" data file in the same
	 * directory. onDownloadCompleted renames that data file to the .mp3 path, so the existence
	 * check only finds the file after a completed download.
	 */
	void startDownload(ReplayResponse songInfo) {
		if ((selectedPosition >= songs.size())
				|| (selectedPosition < 0)) {
			return;
		}
		// Colons are removed and spaces become dashes; for example, a label "ab c:d" gives the
		// file name baseName + "ab-cd.mp3".
		String title = ((KickhallRankModel) songs
				.get(selectedPosition)).getRankLabel()
				.replace(":", "").replace(" ", "-");
		String sourceUrl = songInfo.url;
		String filePath = AppDirectories.SONG_DIR + songInfo.baseName + title + ".mp3";
		DownloadInfo downloadEntry = new DownloadInfo(sourceUrl, filePath);
		downloadEntry.saveDir = AppDirectories.SONG_DIR;
		downloadEntry.dataFileName = songInfo.baseName + title + ".mp3.ihoudata";
		// The ring URL travels with the entry, so a retry from the error dialog reuses it.
		downloadEntry.ringUrl = songInfo.ringUrl;
		downloadTask = new DownloadHttpRequest(downloadEntry);
		downloadTask.setListener(this);
		// The request runs on its own thread and reports progress, completion and errors back to
		// this adapter.
		new Thread(downloadTask).start();
	}

	/**
	 * Replaces the downloading dialog with a done dialog whose bar is set to 100. Its OK button
	 * nulls doneDialog through ProgressDismissListener.
	 */
	private void showDoneDialog() {
		if ((this.downloadDialog != null) && (this.downloadDialog.isShowing())) {
			downloadDialog.dismiss();
			this.downloadDialog = null;
		}
		if (this.doneDialog == null) {
			this.doneDialog = new ProgressDialog(this.context);
			this.doneDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.doneDialog.setCancelable(false);
			String title = this.context.getString(2131296859);
			this.doneDialog.setTitle(title);

			String ok = this.context.getString(2131296395);
			ProgressDismissListener listener = new ProgressDismissListener(this);
			this.doneDialog.setButton(ok, listener);
		}

		this.doneDialog.show();
		this.doneDialog.setProgress(100);
	}

	public void clearSongs() {
		songs.clear();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * @param actionType
	 *            当前的功能类型
	 * @param songId
	 * @param playIntroduce
	 */
	public void startActionRequest(ActionType actionType, String songId,
			String playIntroduce) {
		// Sends a replay request for the song with a new default ConfigWrapper and an empty source
		// cover. The result goes to a new ExportRequestCallback that remembers the action type and
		// song ID. Callers pass the row title as playIntroduce.
		ConfigWrapper config = new ConfigWrapper();
		String sourceCover = "";
		CommonRequestListener listener = new ExportRequestCallback(this, actionType,
				songId);
		ReplayRequest request = new ReplayRequest(context, songId, config,
				sourceCover, playIntroduce, listener);
		request.requestReplayWithCallback();
	}

	/**
	 * Removes only the first item whose cover ID equals songId. When none matches, nothing is
	 * removed but the list is still refreshed. songId must not be null, because equals is called
	 * on it.
	 */
	public void removeSong(String songId) {
		Iterator<KickhallRankModel> iterator = this.songs.iterator();
		KickhallRankModel songToDelete = null;
		while (iterator.hasNext()) {
			KickhallRankModel curSong = (KickhallRankModel) iterator.next();
			if (songId.equals(curSong.getCoverId())) {
				songToDelete = curSong;
				break;
			}
		}
		if (songToDelete != null) {
			this.songs.remove(songToDelete);
		}
		notifyDataSetChanged();
	}

	public void addSongs(List songs) {
		this.songs.addAll(songs);
		notifyDataSetChanged();
	}

	/**
	 * Collapses the panel and divider of every tracked holder whose matchId differs from the given
	 * one. Each holder's matchId is set in getView from the model's cover ID.
	 */
	public void resetControlsExcept(String matchId) {
		Iterator iterator = this.holders.iterator();
		while (iterator.hasNext()) {
			ChallengeHolder holder = (ChallengeHolder) iterator.next();
			if (!holder.matchId.equals(matchId)) {
				holder.panelView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			}
		}
		int size = this.holders.size();
		Logger.d("replay", "holderSet size = " + size);
	}

	public ProfileWorkAdapter(Context context, ImageFetcher imageFetcher) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageFetcher = imageFetcher;
		// The width is fixed at construction; for example, a 720 px wide display gives 144 px per
		// button.
		this.width = ((Activity) this.context).getWindowManager()
				.getDefaultDisplay().getWidth() / 5;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so IDs shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChallengeHolder holder;
		// A new row inflates match_item, caches its views in a ChallengeHolder stored as the row's
		// tag, and tags the ring and share buttons with the holder so their clicks can find the
		// row. A recycled row reuses that holder.
		if (convertView == null) {
			holder = new ChallengeHolder(this);
			convertView = inflater.inflate(R.layout.match_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.statusText = (TextView) convertView.findViewById(R.id.name);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.rightButton = (Button) convertView.findViewById(R.id.right);
			holder.leftButton = (Button) convertView.findViewById(R.id.left);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.test_action);
			holder.detailButton = (Button) convertView.findViewById(R.id.enter);
			holder.rowView = convertView.findViewById(R.id.row_view);
			holder.topView = convertView.findViewById(R.id.match_date);
			holder.replyButton = (Button) convertView.findViewById(R.id.reply);
			holder.progressBar = (SeekBar) convertView.findViewById(R.id.progress);
			holder.panelView = convertView.findViewById(R.id.panel);
			holder.divider = convertView.findViewById(R.id.detail_divider);
			holder.bottomView = convertView.findViewById(R.id.detail_export);
			holder.leftView = convertView.findViewById(R.id.detail_audition);
			holder.rightView = convertView.findViewById(R.id.detail_concern);
			convertView.findViewById(R.id.mywork_colorring_btn).setTag(holder);
			convertView.findViewById(R.id.mywork_share_btn).setTag(holder);
			convertView.findViewById(R.id.mywork_colorring_btn).setOnClickListener(this);
			convertView.findViewById(R.id.mywork_share_btn).setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ChallengeHolder) convertView.getTag();
		}
		// Widths, listeners and tags are set again on every bind because the holder may come from
		// another row.
		holder.actionButton.getLayoutParams().width = this.width;
		holder.detailButton.getLayoutParams().width = this.width;
		holder.rightView.getLayoutParams().width = this.width;
		holder.leftView.getLayoutParams().width = this.width;
		holder.bottomView.getLayoutParams().width = this.width;
		convertView.setOnClickListener(this);
		if (this.isDefaultLayout) {
			holder.topView.setVisibility(View.GONE);
			holder.rowView.setVisibility(View.VISIBLE);
		} else {
			holder.topView.setVisibility(View.VISIBLE);
			holder.rowView.setVisibility(View.INVISIBLE);
		}

		holder.avatar.setTag(Integer.valueOf(position));
		holder.avatar.setOnClickListener(this);
		holder.rightButton.setOnClickListener(this);
		holder.leftButton.setOnClickListener(this);
		holder.actionButton.setOnClickListener(this);
		holder.detailButton.setOnClickListener(this);
		holder.replyButton.setOnClickListener(this);
		holder.leftView.setOnClickListener(this);
		holder.rightView.setOnClickListener(this);
		holder.bottomView.setOnClickListener(this);
		KickhallRankModel match = (KickhallRankModel) songs.get(position);
		bindSongView(holder, match);

		holder.index = position;
		holder.matchId = match.getCoverId();
		holder.title = match.getResourceName();
		holder.match = match;
		holder.rowView.setTag(holder);
		holder.actionButton.setTag(holder);
		holder.replyButton.setTag(holder);
		holder.bottomView.setTag(holder);
		holder.leftView.setTag(holder);
		holder.rightView.setTag(holder);
		// Both views are collapsed first, since a recycled holder may come from an expanded row;
		// only the selected row is expanded again below.
		holder.panelView.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);

		// In the selected row, if SeekManager is playing this cover, the seek bar is reattached
		// and only the divider is shown; otherwise the action panel is shown.
		if (match.getCoverId().equals(this.selectedId)) {
			if (match.getCoverId().equals(SeekManager.getInstance().currentUrl)) {
				SeekManager.getInstance().updateSeekBar(holder.progressBar);
				holder.panelView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.panelView.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.GONE);
			}
		}
		// The enter button's tag is the cover ID that ProfileDeleteListener reads. The model is
		// stored on the row under the match_date key for the direct-play click.
		holder.detailButton.setTag(match.getCoverId());
		convertView.setTag(R.id.match_date, match);
		// The holder is added on every bind.
		this.holders.add(holder);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; most cases read the row's ChallengeHolder from the
		// view's tag, which getView sets.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.detail_export:
			// A user who is not VIP is sent to LeaguerActivity with from_where 1. Only a VIP click
			// records the selection, including the selectedPosition used to name the file, and
			// sends the export request.
			if (!App.getUserInfo().vip) {
				Intent intent = new Intent(this.context, LeaguerActivity.class);
				intent.putExtra("from_where", 1);
				this.context.startActivity(intent);
			} else {
				ChallengeHolder downloadHolder = (ChallengeHolder) view.getTag();
				this.selectedId = downloadHolder.matchId;
				this.selectedTitle = downloadHolder.title;
				this.selectedPosition = downloadHolder.index;
				startActionRequest(ActionType.Export, this.selectedId,
						this.selectedTitle);
			}
			break;

		// 铃声
		case 2131362295: {
			// Ring button: taps are dropped while the static flag is set. ExportRequestCallback
			// clears the flag when the request fails.
			if (colorringInProgress) {
				return;
			}
			colorringInProgress = true;
			ChallengeHolder colorRingHolder = (ChallengeHolder) view.getTag();
			this.selectedId = colorRingHolder.matchId;
			this.selectedTitle = colorRingHolder.title;
			startActionRequest(ActionType.SetColorring, this.selectedId,
					this.selectedTitle);
			break;
		}

		// 顶部展开按钮
		case R.id.test_action: {
			// Toggles this row's panel. Opening it selects the row, records its play button and
			// collapses every other row; closing it clears the selection. Playback is paused in
			// both cases.
			ChallengeHolder holder = (ChallengeHolder) view.getTag();
			if ((!holder.panelView.isShown())
					&& (!holder.divider.isShown())) {
				this.selectedId = holder.matchId;

				holder.panelView.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.GONE);
				this.lastPlayButton = holder.replyButton;
				resetControlsExcept(this.selectedId);
			} else {
				this.selectedId = "";
				holder.panelView.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			}

			if (SeekManager.getInstance().isPlaying()) {
				SeekManager.getInstance().togglePlayPause();
			}
			break;
		}

		// 直接播放
		case 2131363179: {
			// When the row view is shown, this click works like the expand toggle and also changes
			// the reply button's background. Otherwise it plays the row's work directly through
			// PlayerManager, using the model stored under the match_date key.
			ChallengeHolder twoPlayHolder = (ChallengeHolder) view.getTag();
			if (twoPlayHolder.rowView.isShown()) {
				((ChallengeHolder) view.getTag()).replyButton
						.setBackgroundResource(2130838003);
				ChallengeHolder topPlayHolder = (ChallengeHolder) view.getTag();
				if ((!topPlayHolder.panelView.isShown())
						&& (!topPlayHolder.divider.isShown())) {
					this.selectedId = topPlayHolder.matchId;

					topPlayHolder.panelView.setVisibility(View.VISIBLE);
					topPlayHolder.divider.setVisibility(View.GONE);
					this.lastPlayButton = topPlayHolder.replyButton;
					resetControlsExcept(this.selectedId);
				} else {
					this.selectedId = "";
					topPlayHolder.panelView.setVisibility(View.GONE);
					topPlayHolder.divider.setVisibility(View.GONE);
				}

				if (SeekManager.getInstance().isPlaying()) {
					SeekManager.getInstance().togglePlayPause();
				}
			} else {
				this.lastPlayButton = twoPlayHolder.replyButton;
				SeekManager.getInstance().setPlayButton(this.lastPlayButton);
				KickhallRankModel refer = (KickhallRankModel) view
						.getTag(R.id.match_date);
				// The host ID and the vote and replay counts are copied into application-wide
				// fields before playback starts.
				ChallengeApplication.mContext.mHosterid = "0";
				ChallengeApplication.mContext.appreciation_zan = refer
						.getVoteCount();
				ChallengeApplication.mContext.appreciation_cai = refer
						.getReplayCount();
				PlayerManager.getInstance().appreciateNetCover(
						refer.getCoverId(), refer.getResultStatus(),
						refer.getResourceName(), this.context, 2);
			}
			break;
		}

		// 测试
		case R.id.detail_audition: {
			Log.v("devlog2", "正在执行播放暂停1");
			// Audition: a play-or-pause action is sent to PlayerService and SeekManager is paused
			// if it is playing. The progress dialog is then shown before network playback of this
			// work starts.
			Intent intent = new Intent(this.context, PlayerService.class);
			intent.setAction("com.iflyte.playorpause");
			this.context.startService(intent);
			if (SeekManager.getInstance().isPlaying()) {
				Log.v("devlog2", "正在执行播放暂停2");
				SeekManager.getInstance().togglePlayPause();
			}

			((BaseActivity) this.context).showProgressDialog();

			ChallengeHolder testHolder = (ChallengeHolder) view.getTag();
			this.selectedId = testHolder.matchId;
			this.selectedTitle = testHolder.title;
			this.playSeekBar = testHolder.progressBar;
			testHolder.panelView.setVisibility(View.GONE);
			testHolder.divider.setVisibility(View.VISIBLE);
			// The seek bar's listener is removed and its progress zeroed before playNetCover takes
			// over the bar.
			testHolder.progressBar.setOnSeekBarChangeListener(null);
			testHolder.progressBar.setProgress(0);
			this.currentButton = testHolder.replyButton;
			// SeekManager gets lastPlayButton, the button recorded when a row was expanded, while
			// currentButton holds this row's reply button.
			SeekManager.getInstance().setPlayButton(this.lastPlayButton);
			SeekManager.getInstance().playNetCover(this.selectedId,
					this.selectedTitle, this.playSeekBar, this.playerListener);
			break;
		}
		case R.id.reply: {
			ChallengeHolder replayHolder = (ChallengeHolder) view.getTag();
			this.currentButton = ((Button) view);
			// The background is picked from the state before the toggle below, so a playing state
			// means this click pauses.
			if (SeekManager.getInstance().isPlaying()) {
				replayHolder.replyButton
						.setBackgroundResource(2130837579);
			} else {
				replayHolder.replyButton
						.setBackgroundResource(2130837577);
			}

			SeekManager.getInstance().togglePlayPause();
			break;
		}
		case 2131363184: {
			// Share button: taps are guarded the same way as the ring button, with its own static
			// flag.
			if (shareInProgress) {
				return;
			}
			shareInProgress = true;
			ChallengeHolder shareHolder = (ChallengeHolder) view.getTag();
			this.selectedId = shareHolder.matchId;
			this.selectedTitle = shareHolder.title;
			startActionRequest(ActionType.Share, this.selectedId,
					this.selectedTitle);
			break;
		}
		case R.id.enter: {
			// Delete confirmation: the positive button does nothing, and the negative button
			// deletes the work through ProfileDeleteListener.
			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
					this.context);
			deleteDialog.setMessage(this.context.getString(2131296878));
			deleteDialog.setTitle(this.context.getString(2131296513));
			deleteDialog.setPositiveButton(2131296600,
					new EmptyPositiveListener(this));
			deleteDialog.setNegativeButton(2131296400,
					new ProfileDeleteListener(this, view));
			deleteDialog.create().show();
			return;
		}
		}
	}

	@Override
	public void onDownloadCompleted(DownloadHttpRequest task, String message,
			DownloadInfo downloadInfo) {
		// The data file is renamed to the final .mp3 path before the done dialog is shown.
		File downloadFile = new File(downloadInfo.saveDir
				+ downloadInfo.dataFileName);
		downloadFile.renameTo(new File(downloadInfo.filePath));
		showDoneDialog();
	}

	@Override
	public void onDownloadError(DownloadHttpRequest task, String message,
			DownloadInfo downloadInfo) {
		// The failed entry goes to the error dialog so that its retry button can restart the same
		// download.
		showDownloadError(downloadInfo);
	}

	@Override
	public void onDownloading(DownloadHttpRequest task,
			DownloadInfo downloadInfo) {
		// The progress is cast to int for the bar, which runs from 0 to the dialog's default
		// maximum of 100.
		this.downloadDialog.setProgress((int) downloadInfo.progress);
	}
}
