package cn.weldabex.logic.friend.model;

public enum PkResultKind {

	/**
	 * The constant carries the string "6" and not an int, so callers compare or send it as text
	 * through getValue().
	 */
	PkResultType("6");

	private final String value;

	/**
	 * @param value
	 *            the value
	 */
	PkResultKind(String value) {

		this.value = value;
	}

	/**
	 * get value
	 * 
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
