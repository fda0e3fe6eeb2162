/*
 * Creates a fresh LocalFileDataSource for each request.
 */
package com.iflytek.media.streamaudioplayer;

public class LocalFileDataSourceGenerator extends BaseProtocolGenerator {
	@Override
	public BaseDataSource newDataSource() {
		return new LocalFileDataSource();
	}
}
