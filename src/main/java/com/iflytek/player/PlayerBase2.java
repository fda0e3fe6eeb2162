package com.iflytek.player;

/**
 * An item that a player opens.
 */
public interface PlayerBase2
{
}
