package cn.weldabex.logic.kickhall.model;

/**
 * One tag of a kick-hall work (tag list, tag 217). checked starts as the state the server sent and
 * is flipped by the user; initiallyChecked keeps the starting state.
 */
public class KickhallTagModel {

	private String id;

	private String code;

	private String name;

	private boolean checked;

	private boolean initiallyChecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isInitiallyChecked() {
		return initiallyChecked;
	}

	/**
	 * This also resets checked, so a call after the user has toggled the tag discards that change.
	 * Compare checked with initiallyChecked to find what changed.
	 */
	public void setInitiallyChecked(boolean initiallyChecked) {
		this.initiallyChecked = initiallyChecked;
		this.checked = initiallyChecked;
	}
}
