/*
 * Five movement values: four directions (left, right, top, down) plus Gradient.
 */
package com.iflytek.ihou.live.control;

enum Movement {
	Move2Left, Move2Right, Move2Top, Move2Down, Gradient
}
