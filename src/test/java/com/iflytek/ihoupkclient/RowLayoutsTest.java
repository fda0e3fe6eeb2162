package com.iflytek.ihoupkclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.ui.profile.adapter.ProfileWorkAdapter;
import cn.weldabex.ui.songrank.SongPageActivity;
import cn.weldabex.ui.songrank.adapter.SongRankAdapter;

import com.iflytek.datastructure.UserInfo;
import com.iflytek.download.entity.DownloadRecord;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.adapter.PkDistrictListAdapter;
import com.iflytek.ihoupkclient.adapter.SongResourceAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * Rows that no job test fills: a song page's best list, a profile's works and the PK square's
 * districts each bind one row through their adapter, and the row lays out in its layout; a
 * campaign's song downloads show each song's own progress.
 */
@RunWith(RobolectricTestRunner.class)
public class RowLayoutsTest {

	private static View layOut(View row) {
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		return row;
	}

	@Test
	public void rowsBindAndLayOut() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		SongPageActivity page = Robolectric.buildActivity(SongPageActivity.class,
				new Intent().putExtra("resource_no", "1001")).setup().get();
		ViewGroup parent = new FrameLayout(page);
		parent.layout(0, 0, 480, 800);

		SongRankAdapter best = new SongRankAdapter(page, "");
		KickhallSongInfoModel song = new KickhallSongInfoModel();
		song.setStatus("1"); // a singer in the hall: its opened row offers to listen and to kick
		song.setUserHashId("1002");
		best.getItems().add(song);
		best.toggleItemExpanded(null, 0);
		View row = layOut(best.getView(0, null, parent));
		assertEquals(View.VISIBLE, row.findViewById(R.id.praiseButton).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.criticizeButton).getVisibility());

		ProfileWorkAdapter works = new ProfileWorkAdapter(page, page.imageFetcher);
		KickhallSongInfoModel work = new KickhallSongInfoModel(); // a work as the profile's list holds it
		work.setVoteCount(3);
		work.setRankLabel("2026-01-02 10:00:00");
		work.setCoverId("c1");
		works.addSongs(Arrays.asList(work));
		row = layOut(works.getView(0, null, parent));
		assertEquals("3", ((TextView) row.findViewById(R.id.left)).getText().toString());
		for (int id : new int[] {R.id.mywork_colorring_btn, R.id.mywork_share_btn}) { // set-ring and share reach the adapter with the row
			assertTrue(row.findViewById(id).hasOnClickListeners());
			assertSame(row.getTag(), row.findViewById(id).getTag());
		}

		UserInfo left = new UserInfo(), right = new UserInfo();
		left.setNickName("North");
		right.setNickName("South");
		PkDistrictListAdapter districts = new PkDistrictListAdapter(page, Arrays.asList(left, right), page.imageFetcher);
		row = layOut(districts.getView(0, null, parent)); // two districts a row, their pictures sized to half the width
		assertEquals("North", ((TextView) row.findViewById(R.id.textView_pkDis_name)).getText().toString());
		assertEquals("South", ((TextView) row.findViewById(R.id.textView_pkDis_infor)).getText().toString());

		ListView downloads = new ListView(page); // a campaign's songs, two downloading
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();
		for (int progress : new int[] {30, 60}) {
			DownloadRecord record = new DownloadRecord();
			record.status = 1;
			record.progress = progress;
			records.add(record);
		}
		SongResourceAdapter songs = new SongResourceAdapter(page, records, null, downloads);
		downloads.setAdapter(songs);
		downloads.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		downloads.layout(0, 0, 480, 800);
		records.get(0).progress = 50; // the download service reports the first song, then the list binds the second
		Thread service = new Thread(() -> songs.updateList(0));
		service.start();
		service.join();
		songs.getView(1, downloads.getChildAt(1), downloads);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("缓冲50%", ((TextView) downloads.getChildAt(0).findViewById(R.id.status_text)).getText().toString());
		assertEquals("缓冲60%", ((TextView) downloads.getChildAt(1).findViewById(R.id.status_text)).getText().toString());
	}
}
