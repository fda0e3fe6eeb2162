package com.iflytek.ihou.live;

/**
 * Holds no members.
 */
class LiveHelper {
}
