package cn.weldabex.logic.kickhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.logic.kickhall.model.KickhallTagModel;
import cn.weldabex.logic.notification.model.NotificationInfo;
import cn.weldabex.ui.kickhall.activity.TooManyPlayer;

import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/**
 * Kick-hall requests: the XML body is made first and the URL carries the same timestamp; a list
 * reply becomes a page whose type is the server's total, so the screens know when paging ends.
 * The kick page's share asks for the hall's kicker; a given-up kick answered "0000" says success.
 */
@RunWith(RobolectricTestRunner.class)
public class KickHallRequestTest {

	/**
	 * Returns a request with a null listener and a fixed tag and extras, so body building and
	 * parseResponse follow that tag's branch without sending anything.
	 */
	private static KickHallRequest request(final int tag, final Map extras) {
		return new KickHallRequest(null) {
			@Override
			protected int getCallbackTag() {
				return tag;
			}

			@Override
			protected Map getExtras() {
				return extras;
			}
		};
	}

	@Test
	public void bodyThenUrlWithTheSameTimestamp() {
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("resourceno", "r1");
		extras.put("pageIndex", 2);
		extras.put("pageSize", 10);
		KickHallRequest request = request(203, extras);
		// The body is built before getUrl, and the URL must repeat the body's timestamp, so the
		// order of these calls matters.
		String xml = request.getRequestBody();
		assertTrue(xml.contains("<resourceno>r1</resourceno><pageindex>2</pageindex>"));
		// 11 is the length of "<timestamp>", so the substring is just the value between the tags.
		String timestamp = xml.substring(xml.indexOf("<timestamp>") + 11, xml.indexOf("</timestamp>"));
		String url = request.getUrl();
		// In the URL from getUrl, t is still the "%1$s" placeholder, while timestamp matches the
		// body's value.
		assertTrue(url.contains("/v10/kickmuseum/kickmuseum/resourcekickmuseumlist?t=%1$s&timestamp=" + timestamp + "&nonce="));
	}

	@Test
	public void pagesAndValueLists() {
		KickPayload page = (KickPayload) request(203, null).parseResponse("{\"Returns\":{\"ReturnCode\":\"0000\"},"
				+ "\"Result\":{\"Total\":25,\"List\":[{\"ID\":\"k1\",\"HosterNickName\":\"a\"},{\"ID\":\"k2\"}]}}");
		// The page's type is the server's Total, 25, not the item count, which is 2 here.
		assertEquals(25, page.getType());
		List items = (List) page.getPayload();
		assertEquals(2, items.size());
		assertEquals("k1", ((KickhallHigherModel) items.get(0)).getId());
		// A null Result for tag 205 still gives a page, with an empty list.
		assertEquals(0, ((List) ((KickPayload) request(205, null).parseResponse("{\"Result\":null}")).getPayload()).size());
		// Tag 231 returns the Result array itself, so its toString is "[u2, Bob]".
		assertEquals("[u2, Bob]", request(231, null).parseResponse("{\"Result\":[\"u2\",\"Bob\"]}").toString());

		// the song rank screens and the profile works list read rank pages as song info models
		String ranks = "{\"Result\":{\"Total\":1,\"List\":[{\"CoverID\":\"c1\",\"Status\":0,\"UserHashID\":\"h1\",\"NickName\":\"A\",\"TotalScore\":\"88\"}]}}";
		KickhallSongInfoModel song = (KickhallSongInfoModel) ((List) ((KickPayload) request(202, null).parseResponse(ranks)).getPayload()).get(0);
		// Maps Status, UserHashID, NickName, TotalScore and CoverID to status, hash id, name,
		// points and song id.
		assertEquals("0|h1|A|88|c1", song.getStatus() + "|" + song.getUserHashId() + "|" + song.getName() + "|" + song.getPoints() + "|" + song.getSongId());
		assertTrue(((List) ((KickPayload) request(208, null).parseResponse(ranks)).getPayload()).get(0) instanceof KickhallSongInfoModel);
		KickhallTagModel tag = (KickhallTagModel) ((List) ((KickPayload) request(217, null).parseResponse(
				"{\"Result\":{\"Total\":1,\"List\":[{\"ID\":\"t1\",\"Code\":\"9\",\"Name\":\"Bright\",\"Checked\":true}]}}")).getPayload()).get(0);
		// A tag with "Checked": true is both checked and initially checked.
		assertTrue(tag.isChecked() && tag.isInitiallyChecked() && "t1|9|Bright".equals(tag.getId() + "|" + tag.getCode() + "|" + tag.getName()));

		// a hall's detail carries each side's tags; the menu's kick-hall notices are notifications
		KickhallHigherModel hall = (KickhallHigherModel) request(221, null).parseResponse(
				"{\"Result\":{\"ID\":\"k1\",\"HosterTagList\":[{\"ID\":\"t1\",\"Name\":\"Steady\"}],\"KickerTagList\":[{\"ID\":\"t2\",\"Name\":\"Bright\"}]}}");
		// Tag 221 yields a single hall model, not a page, with separate hoster and kicker tag
		// lists.
		assertEquals("Steady|Bright", ((KickhallTagModel) hall.getHosterList().get(0)).getName() + "|" + ((KickhallTagModel) hall.getKickerList().get(0)).getName());
		NotificationInfo notice = (NotificationInfo) ((List) ((KickPayload) request(230, null).parseResponse("{\"Result\":{\"Total\":1,\"List\":"
				+ "[{\"TypeId\":\"904\",\"KID\":\"k1\",\"ResNo\":\"1001\",\"ResName\":\"Tone A\",\"HNick\":\"Bob\",\"Result\":\"2\"}]}}")).getPayload()).get(0);
		assertEquals("904|k1|1001|Tone A|Bob|2", notice.typeId + "|" + notice.kId + "|" + notice.resNo + "|" + notice.resName + "|" + notice.hNick + "|" + notice.result);
	}

	@Test
	public void kickShareAsksTheKickersAndACancelledKickSaysSuccess() throws Exception {
		StandIn server = StandIn.running();
		App.setDesKey(server.settings().getProperty("des.key"));
		App.setWebServiceAddress(StandIn.HOST + ":" + server.port("http.port"));
		// the kick page's share asks for the hall's kicker (231), not its detail (221) again
		final List<Integer> replies = new ArrayList<Integer>();
		new KickHallRequest((tag, result) -> replies.add(tag)).requestKickhall("k1", "2");
		// Each turn sleeps 20 ms and idles the main looper for 20 ms, for at most 200 turns.
		for (int i = 0; i < 200 && replies.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Exactly one reply arrives, and its tag is 231.
		assertEquals("[231]", replies.toString());

		// giving up a kick answered "0000" is told as a success
		TooManyPlayer result = Robolectric.buildActivity(TooManyPlayer.class).setup().get();
		result.findViewById(R.id.btn_kick_left).performClick();
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// The latest toast must be the success string.
		assertEquals(result.getString(R.string.success), ShadowToast.getTextOfLatestToast());
	}
}
