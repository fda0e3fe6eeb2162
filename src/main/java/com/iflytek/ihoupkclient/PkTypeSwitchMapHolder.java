package com.iflytek.ihoupkclient;

import cn.weldabex.logic.pk.PkType;

class PkTypeSwitchMapHolder {
	/**
	 * Maps PkType ordinals to switch case numbers; unmapped entries stay 0.
	 */
	static final int[] SWITCH_MAP;

	static {
		SWITCH_MAP = new int[PkType.values().length];
		// A missing enum constant is skipped so the rest of the table still fills.
		try {
			SWITCH_MAP[PkType.REGION_ROOM.ordinal()] = 1;
		} catch (java.lang.NoSuchFieldError ignored) {
		}
		try {
			SWITCH_MAP[PkType.ROOM_ADDRESS.ordinal()] = 2;
		} catch (java.lang.NoSuchFieldError ignored) {
		}
	}
}
