/*
 * Direction of a typed animation: IN ends with the view shown, OUT ends with it gone.
 */
package cn.weldabex.ui.home.anima;

public enum AnimType {
	IN, OUT
}
