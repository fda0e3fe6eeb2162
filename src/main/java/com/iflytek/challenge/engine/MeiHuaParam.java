/*
 * Holds two mutable float settings, gain and decay, with defaults.
 */
package com.iflytek.challenge.engine;

public class MeiHuaParam
{
    //底数最高声音倍数
    public float gain = 2.0f;
    
    //渐弱的速度
    public float decay = 0.12f;
    
}
