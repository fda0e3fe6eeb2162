package cn.weldabex.ui.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.TextView;

import cn.weldabex.ui.profile.view.SliderLinearLayout;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.request.entity.BattleRecord;
import com.iflytek.http.request.entity.BattleRole;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.ImageGridActivity;
import com.iflytek.ihoupkclient.ListenMusicActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.widget.LyricsView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Profiles and rankings job: another user's profile shows the nickname the stand-in returns,
 * his PK history and his kick hall contests, and a song's ranking page shows the song it asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Lets the slider's scroll run to its end, as the frames drawn would. */
	private static void settle(SliderLinearLayout slider) {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			slider.computeScroll();
		}
	}

	@Test
	public void profileAndSongPageShowWhatTheServerReturns() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));

		Intent intent = new Intent().putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", "1002");
		final UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
		waitFor(() -> "Bob".equals(profile.nameTextView.getText().toString()));
		assertEquals("Bob", profile.nameTextView.getText().toString());
		// the header slides back to where the page opened it as the tab changes
		settle(profile.sliderLayout);
		int opened = profile.sliderLayout.getScrollY();
		assertTrue(opened < 0);

		// The second tab is his PK history, newest first: the oldest is the data set's PK on Tone A,
		// which he hosted and lost.
		profile.findViewById(R.id.profile_tab_second_text_view).performClick();
		settle(profile.sliderLayout);
		assertEquals(opened, profile.sliderLayout.getScrollY());
		waitFor(() -> profile.funsAdapter.getCount() > 0);
		assertTrue(profile.funsAdapter.getCount() >= 2);
		BattleRecord first = (BattleRecord) profile.funsAdapter.getItem(profile.funsAdapter.getCount() - 1);
		assertEquals("Tone A", first.endTime);
		assertEquals("Bob", first.hoster.singer);
		assertEquals("失败！", first.getResultText(BattleRole.Hoster));
		// that row opens the PK to listen to, with its song's lyrics
		int last = profile.funsAdapter.getCount() - 1;
		profile.funsListView.performItemClick(profile.funsAdapter.getView(last, null, profile.funsListView), last, last);
		waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
		ActivityController<ListenMusicActivity> listen = Robolectric.buildActivity(ListenMusicActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
		assertEquals("la la la la", ((LyricsView) listen.get().findViewById(R.id.lyrics)).getCurrentTimeLyric(500));
		listen.pause().stop().destroy(); // it stops playing
		// the third tab: his kick hall contests, each row naming the song and the hoster
		profile.findViewById(R.id.profile_tab_third_text_view).performClick();
		waitFor(() -> profile.followAdapter.getCount() > 0);
		TextView contest = (TextView) profile.followAdapter.getView(0, null, profile.followListView).findViewById(R.id.tv_item_work_title);
		assertTrue(contest.getText().toString().contains("《Tone A》与馆主Bob"));

		SongPageActivity page = Robolectric.buildActivity(SongPageActivity.class,
				new Intent().putExtra("resource_no", "1001")).setup().get();
		final TextView songName = (TextView) page.findViewById(R.id.song_info_song_name);
		waitFor(() -> "Tone A".equals(songName.getText().toString()));
		assertEquals("Tone A", songName.getText().toString());
	}

	/** A gallery whose picked image has a name but no file path column. */
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
			cursor.addRow(new Object[] {"photo.jpg"});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A photo picked for one's album from such a gallery: the grid says so and stays. */
	@Test
	public void galleryPhotoWithoutPathIsRefused() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()
				.putExtra("userhashid", "1001").putExtra("userphotoentity", new PhotoAlbum())).setup().get();
		grid.onActivityResult(AppConstants.requestAlbum, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertEquals("图片资源错误", ShadowToast.getTextOfLatestToast());
	}

	/** A gallery whose picked image lies in a file that its data column names. */
	public static class FileGallery extends Gallery {
		static String path;
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}
	}

	/** A photo picked for one's album goes up under a dialog that names the upload and its progress. */
	@Test
	public void albumPhotoUploadShowsItsProgressDialog() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		FileGallery.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(FileGallery.class, "filegallery");
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()
				.putExtra("userhashid", "1001").putExtra("userphotoentity", new PhotoAlbum())).setup().get();
		grid.onActivityResult(AppConstants.requestAlbum, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://filegallery/images/1")));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("上传进度", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());
		assertEquals("0%", ((TextView) dialog.findViewById(R.id.waiting_progress_text)).getText().toString());
	}
}
