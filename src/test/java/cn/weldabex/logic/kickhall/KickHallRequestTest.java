package cn.weldabex.logic.kickhall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallSongInfoModel;
import cn.weldabex.logic.kickhall.model.KickhallTagModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Kick-hall requests: the XML body is made first and the URL carries the same timestamp; a list
 * reply becomes a page whose type is the server's total, so the screens know when paging ends.
 */
@RunWith(RobolectricTestRunner.class)
public class KickHallRequestTest {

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
		String xml = request.getUrl();
		assertTrue(xml.contains("<resourceno>r1</resourceno><pageindex>2</pageindex>"));
		String timestamp = xml.substring(xml.indexOf("<timestamp>") + 11, xml.indexOf("</timestamp>"));
		String url = request.getPlainBody();
		assertTrue(url.contains("/v10/kickmuseum/kickmuseum/resourcekickmuseumlist?t=%1$s&timestamp=" + timestamp + "&nonce="));
	}

	@Test
	public void pagesAndValueLists() {
		KickPayload page = (KickPayload) request(203, null).parseResponse("{\"Returns\":{\"ReturnCode\":\"0000\"},"
				+ "\"Result\":{\"Total\":25,\"List\":[{\"ID\":\"k1\",\"HosterNickName\":\"a\"},{\"ID\":\"k2\"}]}}");
		assertEquals(25, page.getType());
		List items = (List) page.getPayload();
		assertEquals(2, items.size());
		assertEquals("k1", ((KickhallHigherModel) items.get(0)).getId());
		assertEquals(0, ((List) ((KickPayload) request(205, null).parseResponse("{\"Result\":null}")).getPayload()).size());
		assertEquals("[u2, Bob]", request(231, null).parseResponse("{\"Result\":[\"u2\",\"Bob\"]}").toString());

		// the song rank screens and the profile works list read rank pages as song info models
		String ranks = "{\"Result\":{\"Total\":1,\"List\":[{\"CoverID\":\"c1\",\"Status\":0,\"UserHashID\":\"h1\",\"NickName\":\"A\",\"TotalScore\":\"88\"}]}}";
		KickhallSongInfoModel song = (KickhallSongInfoModel) ((List) ((KickPayload) request(202, null).parseResponse(ranks)).getPayload()).get(0);
		assertEquals("0|h1|A|88|c1", song.getStatus() + "|" + song.getUserHashId() + "|" + song.getName() + "|" + song.getPoints() + "|" + song.getSongId());
		assertTrue(((List) ((KickPayload) request(208, null).parseResponse(ranks)).getPayload()).get(0) instanceof KickhallSongInfoModel);
		KickhallTagModel tag = (KickhallTagModel) ((List) ((KickPayload) request(217, null).parseResponse(
				"{\"Result\":{\"Total\":1,\"List\":[{\"ID\":\"t1\",\"Code\":\"9\",\"Name\":\"Bright\",\"Checked\":true}]}}")).getPayload()).get(0);
		assertTrue(tag.isChecked() && tag.isInitiallyChecked() && "t1|9|Bright".equals(tag.getId() + "|" + tag.getCode() + "|" + tag.getName()));
	}
}
