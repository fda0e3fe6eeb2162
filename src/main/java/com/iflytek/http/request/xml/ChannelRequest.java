/*
 * Writes a single channelno element inside param from the channel number stored at construction.
 */
package com.iflytek.http.request.xml;

import com.iflytek.util.MusicLog;

import java.io.IOException;

public class ChannelRequest extends BaseRequestXml {
	private String channelNo;

	public ChannelRequest(String channelNo) {
		this.channelNo = channelNo;
	}

	@Override
	protected void writeBody() {
		try {
			serializer.startTag(null, "param");
			// 频道Id
			serializer.startTag(null, "channelno");
			// The raw value goes to serializer.text unchanged, with no emptyIfNull step, so
			// whatever channelNo holds, null included, reaches the serializer as is.
			serializer.text(channelNo);
			serializer.endTag(null, "channelno");
			serializer.endTag(null, "param");
		} catch (IllegalArgumentException e) {
			// Each of the three serializer exception types is logged under the iHouPkClient tag
			// and not rethrown.
			MusicLog.printLog("iHouPkClient", e);
		} catch (IllegalStateException e) {
			MusicLog.printLog("iHouPkClient", e);
		} catch (IOException e) {
			MusicLog.printLog("iHouPkClient", e);
		}
	}

}
