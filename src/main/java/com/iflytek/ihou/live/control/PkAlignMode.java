/*
 * Two alignment modes: a default one and a centred one.
 */
package com.iflytek.ihou.live.control;

public enum PkAlignMode {
	ALIGN_DEFAULT, ALIGN_CENTER 
}
