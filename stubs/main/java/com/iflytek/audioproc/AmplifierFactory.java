/*
 * Stand-in for the mixing engine's amplifiers (outside library), written from the app's callers.
 * A volume of 10 is unity gain; the gain is volume / 10, whatever the level given.
 */
package com.iflytek.audioproc;

public class AmplifierFactory {
	private final AmplifierType type;

	private AmplifierFactory(AmplifierType type) {
		this.type = type;
	}

	public static AmplifierFactory create(AmplifierType type) {
		return new AmplifierFactory(type);
	}

	public static AmplifierFactory getAmplifier(AmplifierType type) {
		return create(type);
	}

	public float computeGain(int volume, float level) {
		return volume / 10f;
	}

	public float getGain(int volume, float level) {
		return computeGain(volume, level);
	}
}
