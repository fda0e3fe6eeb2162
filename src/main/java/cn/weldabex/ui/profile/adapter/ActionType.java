/*
 * Selects the branch ActionDispatchTask runs when a replay request completes.
 */
package cn.weldabex.ui.profile.adapter;

public enum ActionType {
	Export, Share, SetColorring;

	private ActionType() {
	}
}
