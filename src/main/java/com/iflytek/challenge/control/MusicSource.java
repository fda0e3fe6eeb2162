/*
 * Chooses which player PlayerSeekListener pauses and seeks: local or web.
 */
package com.iflytek.challenge.control;

public enum MusicSource {
	LocalMusic, WebMusic
}
