/*
 * Declares an empty public class with no fields or methods.
 */
package com.iflytek.ihou.live;

public class LiveHelper {
}
