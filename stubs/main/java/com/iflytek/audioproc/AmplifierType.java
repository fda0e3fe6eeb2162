/*
 * Stand-in for the mixing engine's amplifier kinds (outside library), written from the app's callers.
 */
package com.iflytek.audioproc;

public enum AmplifierType {
	PLAY_AMPLIFIER, RECORD_AMPLIFIER
}
