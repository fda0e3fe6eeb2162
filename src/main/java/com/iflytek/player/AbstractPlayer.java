/*
 * Empty abstract layer between PlayerBase and AudioTrackPlayer that adds no members.
 */
package com.iflytek.player;

public abstract class AbstractPlayer extends PlayerBase
{
}
