/*
 * Factory contract that creates a fresh data source for one protocol.
 */
package com.iflytek.media.streamaudioplayer;

public abstract class BaseProtocolGenerator {
	public abstract BaseDataSource newDataSource();
}
