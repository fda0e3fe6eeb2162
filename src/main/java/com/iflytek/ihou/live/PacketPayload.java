/*
 * Holds the declared byte length and decoded text of a string packet.
 */
package com.iflytek.ihou.live;

class PacketPayload {
	public int length;
	public String text;
}
