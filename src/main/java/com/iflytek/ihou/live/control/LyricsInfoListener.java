/*
 * Handles the reply to a lyrics-info HTTP request for one song. A reply is acted on only when its
 * returnCode is "0000": if its lyricsUpdatedTime equals the stored userId field, the song's
 * database row is stamped with the current time and the locally stored lyrics are loaded;
 * otherwise a new lyrics fetch is requested at once. On error, another info request is scheduled
 * after 500 while lyricsInfoRequestCount is below three.
 */
package com.iflytek.ihou.live.control;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.json.LyricsUpdateResponse;
import com.iflytek.ihou.live.db.LyricsDbHelper;
import com.iflytek.util.Util;

import java.io.ByteArrayOutputStream;

class LyricsInfoListener implements HttpRequestListener {
	final PkLiveActivity activity;
	final String songId;

	final String userId;

	LyricsInfoListener(PkLiveActivity activity2, String s, String s1) {
		activity = activity2;
		songId = s;
		userId = s1;
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest baseHttpRequest) {
	}

	@Override
	public void completeRequest(BaseHttpRequest baseHttpRequest,
			ByteArrayOutputStream byteArrayOutputStream) {
		// Reset before parsing, so any completed reply, even one with a failing code, clears the
		// count that requestError compares against three.
		activity.lyricsInfoRequestCount = 0;

		LyricsUpdateResponse lyricsUpdateResponse = new LyricsUpdateResponse(
				byteArrayOutputStream.toString());

		if ("0000".equals(lyricsUpdateResponse.returnCode)) {
			if (userId.equals(lyricsUpdateResponse.lyricsUpdatedTime)) {
				LyricsDbHelper.getInstance(activity).insertOrUpdate(songId,
						userId, String.valueOf(System.currentTimeMillis()));
				String lyricsByteArray = Util.loadPKLiveLyrics(songId);

				activity.loadLyrics(lyricsByteArray);

			} else {
				// /歌词有更新，需要请求新歌词
				activity.sendLyricsMessage(songId, userId, 0L);
			}
		}
	}

	@Override
	public void requestError(BaseHttpRequest baseHttpRequest, String error) {
		if (activity.lyricsInfoRequestCount < 3) {
			activity.sendLyricsInfoMessage(songId, userId, 500L);
		}
	}

	@Override
	public void startHttpRequest(BaseHttpRequest baseHttpRequest,
			String requestUrl) {
	}
}
