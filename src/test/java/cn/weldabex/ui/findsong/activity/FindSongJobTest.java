package cn.weldabex.ui.findsong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.findsong.model.SongInfo;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.ui.findsong.adatper.FindSongAdapter;
import cn.weldabex.ui.findsong.model.FindSongSource;

import cn.weldabex.ui.kickhall.activity.ChallengeActivity;

import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.AppDirectories;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.MyWorkUploadMgr;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.voicefx.MutilSoundMgr;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Find-a-song job: the find-song screen leads to search, where a singer opens that singer's songs;
 * a row of a stand-in song list downloads that song and then opens the singing screen. Opened from a
 * live room, a song found by search is picked by its PK resource number.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSongJobTest {

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void searchOpensAndASongIsDownloadedForSinging() throws Exception {
		StandIn server = StandIn.running();
		ChallengeApplication.mDownloadItemService = null; // as in a fresh process: no earlier test's service
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		// The song is stored on the storage card, which a device has mounted, with room to spare.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);

		FindSongMainActivity findSong = Robolectric.buildActivity(FindSongMainActivity.class).setup().get();
		// The hot-song page is the one whose search entry has the screen's listener.
		for (int i = 0; i < findSong.viewPager.getChildCount(); i++) {
			View entry = findSong.viewPager.getChildAt(i).findViewById(R.id.layout_search_entry);
			if (entry != null && entry.hasOnClickListeners()) {
				entry.performClick();
			}
		}
		assertEquals(SearchSongsActivity.class.getName(),
				shadowOf(findSong).getNextStartedActivity().getComponent().getClassName());

		// A singer found in the song database is listed by name and opens that singer's songs.
		SearchSongsActivity search = Robolectric.buildActivity(SearchSongsActivity.class).setup().get();
		search.searchSingersLocally("Stand");
		shadowOf(Looper.getMainLooper()).idle();
		View singer = search.singerAdapter.getView(0, null, null);
		assertEquals("Stand-in Singer One", ((TextView) singer.findViewById(R.id.search_result_item_name)).getText().toString());
		singer.findViewById(R.id.search_result_item_layout).performClick();
		SongListActivity singerSongs = Robolectric.buildActivity(SongListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ListView songs = (ListView) singerSongs.findViewById(R.id.vod_song_list);
		assertEquals(2, songs.getAdapter().getCount() - songs.getHeaderViewsCount() - songs.getFooterViewsCount());
		// Both rows are laid out on the screen, beside the letter bar.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(songs.getAdapter().getCount(), songs.getChildCount());

		Intent intent = new Intent().putExtra("from_key", FindSongSource.FROM_NET).putExtra("search_key", "3001");
		SongListActivity songList = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
		final ListView rows = (ListView) songList.findViewById(R.id.vod_song_list);
		waitFor(() -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		// The row shows the song's name from the list.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Tone C", ((TextView) row.findViewById(R.id.name)).getText().toString());
		rows.performItemClick(null, 1, 1);
		// The song's lyrics and accompaniment are downloaded, then the singing screen opens.
		final ShadowActivity shadow = shadowOf(songList);
		final Intent[] sing = new Intent[1];
		waitFor(() -> (sing[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(ChallengeActivity.class.getName(), sing[0].getComponent().getClassName());

		// Opened from a live room, a song found by search is picked with its PK resource number.
		SearchSongsActivity pick = Robolectric.buildActivity(SearchSongsActivity.class, new Intent().putExtra("findsong_from_key", 38183)).setup().get();
		pick.searchSongsLocally("Tone A");
		shadowOf(Looper.getMainLooper()).idle();
		pick.songAdapter.getView(0, null, null).performClick();
		java.util.List<Intent> sent = shadowOf(pick.getApplication()).getBroadcastIntents();
		assertEquals("1001", sent.get(sent.size() - 1).getStringExtra("selectsong_resourceno"));
	}

	/** A singer with no songs on the net: the first page comes back empty and the list stops loading. */
	@Test
	public void emptyFirstPageEndsTheListsLoading() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		Intent intent = new Intent().putExtra("from_key", FindSongSource.FROM_NET_SINGER).putExtra("search_key", "9999");
		SongListActivity songList = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
		// The footer's spinner goes once the page is in, as after a last page.
		final View spinner = songList.findViewById(R.id.footer_progressBar);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	/** A PK from the song list with every room full: no room is picked, the room-full toast shows. */
	@Test
	public void pkWithEveryRoomFullSaysTheRoomIsFull() throws Exception {
		java.lang.reflect.Field cache = ChallengeCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		Object before = cache.get(null);
		try {
			ChallengeInfo full = new ChallengeInfo();
			full.challengeId = "full-room";
			full.currentCount = 8;
			full.targetCount = 8;
			ChallengeCache rooms = new ChallengeCache();
			rooms.putChallenge(full);
			cache.set(null, rooms);
			SearchSongsActivity search = Robolectric.buildActivity(SearchSongsActivity.class).setup().get();
			search.joinRoomListPk();
			java.util.Map<String, Object> synced = new java.util.HashMap<String, Object>();
			synced.put("_type", PkEventType.ROOM_INFO_SYNC);
			search.update(null, synced);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(search.getString(R.string.room_is_full), ShadowToast.getTextOfLatestToast());
		} finally {
			cache.set(null, before);
		}
	}

	/** The hot-song grid's last row with one song, drawn in a recycled row, keeps no right song. */
	@Test
	public void oddLastHotSongRowHasNoRightSong() throws Exception {
		FindSongMainActivity findSong = Robolectric.buildActivity(FindSongMainActivity.class).setup().get();
		java.util.List<SongInfo> songs = new java.util.ArrayList<SongInfo>();
		for (String title : new String[] {"Tone A", "Tone B", "Tone C"}) {
			SongInfo song = new SongInfo();
			song.setTitle(title);
			songs.add(song);
		}
		FindSongAdapter grid = new FindSongAdapter(findSong);
		grid.setData(songs, new ImageFetcher(findSong, 48));
		View row = grid.getView(1, grid.getView(0, null, null), null);
		assertEquals("Tone C", ((TextView) row.findViewById(R.id.item_cover_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.item_two_cover_title)).getText().toString());
		assertEquals(false, row.findViewById(R.id.item_two_cover_image).hasOnClickListeners());
	}

	/** My works shown again (its tab chosen once more) while the newest take is still being mixed: that mix goes on, no second one starts. */
	@Test
	public void worksShownAgainWhileMixingKeepTheRunningMix() throws Exception {
		UserProfile alice = new UserProfile(); // signed in
		alice.userId = "alice";
		alice.userHashId = "1001";
		App.setUserInfo(alice);
		AppDirectories.getInstance().createDirs();
		File takes = new File(StoragePaths.tempCadDataDir);
		takes.mkdirs(); // the take's voice and song, as the singing screen leaves them
		Files.write(new File(takes, MutilSoundMgr.FILE_RECORD).toPath(), new byte[8820]);
		Files.write(new File(takes, MutilSoundMgr.FILE_PLAY).toPath(), new byte[8820]);
		ChallengeEntity take = new ChallengeEntity();
		take.fileName = "take.wav";
		take.songName = "Tone A";
		take.uuid = "take-1";
		take.time = "20260101120000";
		MyWorkUploadMgr works = MyWorkUploadMgr.getInstance();
		works.addMyWorkInfo(take); // saved, not yet mixed
		works.save();
		FindSongMainActivity findSong = Robolectric.buildActivity(FindSongMainActivity.class).setup().get();
		try {
			findSong.switchTab(3); // My works: its newest take is mixed
			MutilSoundMgr mixing = findSong.soundMgr;
			assertNotNull(mixing);
			findSong.switchTab(3); // shown again before the mix ends
			assertSame(mixing, findSong.soundMgr);
		} finally {
			if (findSong.soundMgr != null) {
				findSong.soundMgr.cancel();
			}
			shadowOf(Looper.getMainLooper()).idle();
			FindSongMainActivity.isMixing = false;
			works.deleteMyWorkItem(0);
		}
	}
}
