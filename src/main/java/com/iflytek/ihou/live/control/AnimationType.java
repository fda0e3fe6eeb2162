/*
 * The six animation kinds; PkLiveHandler maps each one to a screen effect and a sound file.
 */
package com.iflytek.ihou.live.control;

public enum AnimationType {
	AnimationClap, AnimationFlower, AnimationEgg, AnimationFireWork, AnimationLip, AnimationSlipper
}
