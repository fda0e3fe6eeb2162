package com.iflytek.ihou.live.managercenter;

import java.io.Serializable;

/**
 * The room a live PK screen enters: its name and id, handed over in the intent.
 */
public class PkLiveParams implements Serializable {
	private String name;
	private String id;

	/**
	 * Both values are stored as given, with no check for null or empty.
	 */
	public PkLiveParams(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}
}
