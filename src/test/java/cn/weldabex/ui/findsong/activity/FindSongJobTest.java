package cn.weldabex.ui.findsong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.download.service.DownloadItemService;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Find-a-song job: the find-song screen leads to search; a row of a stand-in song list starts the
 * download service for its song.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSongJobTest {

	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void searchOpensAndASongListRowDownloadsItsSong() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));

		FindSongMainActivity findSong = Robolectric.buildActivity(FindSongMainActivity.class).setup().get();
		findSong.findViewById(R.id.layout_search_entry).performClick();
		assertEquals(SearchSongsActivity.class.getName(),
				shadowOf(findSong).getNextStartedActivity().getComponent().getClassName());

		Intent intent = new Intent().putExtra("from_key", FindSongSource.FROM_NET).putExtra("search_key", "3001");
		SongListActivity songList = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
		final ListView rows = (ListView) songList.findViewById(R.id.vod_song_list);
		waitFor(() -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		rows.performItemClick(null, 0, 0);
		Intent service = shadowOf(songList.getApplication()).getNextStartedService();
		assertNotNull(service);
		assertEquals(DownloadItemService.class.getName(), service.getComponent().getClassName());
	}
}
