package com.iflytek.ihoupkclient;

import cn.weldabex.logic.pk.PkEventType;

class PkTypeSwitchMapHolder {
	/**
	 * Maps PkEventType ordinals to switch case numbers; unmapped entries stay 0.
	 */
	static final int[] SWITCH_MAP;

	static {
		SWITCH_MAP = new int[PkEventType.values().length];
		// A missing enum constant is skipped so the rest of the table still fills.
		try {
			SWITCH_MAP[PkEventType.REGION_ROOM.ordinal()] = 1;
		} catch (java.lang.NoSuchFieldError ignored) {
		}
		try {
			SWITCH_MAP[PkEventType.ROOM_ADDRESS.ordinal()] = 2;
		} catch (java.lang.NoSuchFieldError ignored) {
		}
	}
}
