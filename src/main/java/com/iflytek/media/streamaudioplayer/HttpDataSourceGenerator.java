/*
 * Creates a new HttpDataSource with the default "mp3" content type.
 */
package com.iflytek.media.streamaudioplayer;

public class HttpDataSourceGenerator extends BaseProtocolGenerator {

	@Override
	public BaseDataSource newDataSource() {
		return new HttpDataSource();
	}

}
