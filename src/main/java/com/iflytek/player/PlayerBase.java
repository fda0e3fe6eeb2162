/*
 * Empty abstract root of the player class hierarchy, declaring no members.
 */
package com.iflytek.player;

public abstract class PlayerBase
{
}
