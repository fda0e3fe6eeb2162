/*
 * Builds one XML request and parses XML replies with four parsers, checking which field each tag
 * fills. The xml helper wraps a body in the response root as UTF-8 bytes, the form three of the
 * parsers take.
 */
package com.iflytek.http.request.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.http.request.entity.ExtendedParams;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * XML requests: base block, then the param block. XML replies: each tag lands in the field its
 * readers use (song resource, sentence score, total score).
 */
@RunWith(RobolectricTestRunner.class)
public class XmlRulesTest {

	private static ByteArrayOutputStream xml(String body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("<?xml version='1.0' encoding='UTF-8'?><response>" + body + "</response>").getBytes("UTF-8"));
		return out;
	}

	@Test
	public void requestEnvelope() {
		// The timestamp and nonce are passed in, so the generated envelope is fixed and can be
		// compared as text.
		String xml = new MarkRequest("6").toXml(1500L, "n0").toString();
		assertTrue(xml.contains("<request><base><appid>"));
		assertTrue(xml.endsWith("<timestamp>1500</timestamp><nonce>n0</nonce></base><param><mark>6</mark></param></request>"));
	}

	@Test
	public void repliesFillTheFieldsTheirReadersUse() throws Exception {
		ConcertResponseEntity song = new ConcertResponseXml(xml("<returncode>0000</returncode><resourceno>s1</resourceno>"
				+ "<resourcename>Song</resourcename><singername>Singer</singername><resourcepath>http://h/s1.mp3</resourcepath>"
				+ "<resourcepath22k>http://h/s1_22k.mp3</resourcepath22k><lyriccontent>QUJD</lyriccontent><lyrickey>k12345</lyrickey>"
				+ "<lyricsupdatedtime>2014-01-01</lyricsupdatedtime>")).getResult();
		assertEquals("0000", song.mReturnCode);
		// Of the two paths, resourcepath fills url and resourcepath22k does not.
		assertEquals("http://h/s1.mp3", song.url);
		assertEquals("QUJD", song.encryptedData);
		assertEquals("k12345", song.keySuffix);
		assertEquals("Song|Singer|s1|2014-01-01", song.title + "|" + song.author + "|" + song.resourceNo + "|" + song.lyricsVersion);

		ScoreXmlResponse sentence = new SentenceScoreParserXml(xml("<returncode>0000</returncode><lineIndex>3</lineIndex>"
				+ "<totleScore>88</totleScore>")).parse();
		assertEquals("3:88", sentence.sentenceNo + ":" + sentence.score);

		// ScoreDetailXmlParser takes a plain string. Each Score element becomes an ExtendedParams
		// whose title is the line index and whose subtitle is the score.
		ExtendedParams line = (ExtendedParams) new ScoreDetailXmlParser("<scores><Score><lineIndex>3</lineIndex>\n"
				+ "<totleScore>88</totleScore>\n</Score></scores>").getScores().get(0);
		assertEquals("3:88", line.title + ":" + line.subtitle);

		ScoreXmlResponse total = new SentenceScoreDetailParserXml(xml("<returncode>0000</returncode><totleScore>91</totleScore>"
				+ "<rank>2</rank><beat>80</beat><cangrab>True</cangrab><cankick>no</cankick>")).getResult();
		// totleScore, rank and beat fill score, rank and beatPercent.
		assertEquals("91|2|80", total.score + "|" + total.rank + "|" + total.beatPercent);
		// The flags are parsed from text: True reads as set and no reads as unset.
		assertTrue(total.grabbable);
		assertFalse(total.kickable);
	}
}
