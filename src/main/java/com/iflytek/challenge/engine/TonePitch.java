package com.iflytek.challenge.engine;

/**
 * 音句参数
 */
public class TonePitch
{
    public float fRealPitch; // 真实音
    
    public float fBegTime; // 开始时间
    
    public float fEndTime; // 结束时间
    
    public float fAvgPitch; // 真实平均音
    
    public short nPitchType; // 音句所属的类型
    
    /**
     * Times here are float values, unlike the millisecond longs in AiSingInputToken.
     */
    public short nSeqNum; //序列号
}
