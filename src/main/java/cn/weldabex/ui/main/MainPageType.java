/*
 * Enum of three page kinds: MENU, MAIN and DYNAMIC.
 */
package cn.weldabex.ui.main;

public enum MainPageType {
	MENU, MAIN, DYNAMIC;
}
