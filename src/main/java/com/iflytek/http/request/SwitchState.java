/*
 * Switch states; the config retry handler waits while the state is SWITCHING.
 */
package com.iflytek.http.request;

public enum SwitchState {
    NOT_SWITCH,
    SWITCHING,
    SWITCH_OVER;
}
