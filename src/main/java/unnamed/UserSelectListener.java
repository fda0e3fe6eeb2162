package unnamed;

/**
 * Taps inside a row of the homepage's PK list: the opponent's avatar, or the work itself.
 */
public interface UserSelectListener {
	/**
	 * The position indexes the adapter's list, as passed to getView.
	 */
	void onFriendSelected(int position);

	void onUserSelected(int position);
}
