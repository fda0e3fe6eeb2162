package com.iflytek.ihou.live.control;

/**
 * 得分监听器
 * 
 * 
 * 
 */
public interface ScoreListener
{

  /**
   * 实时返回当前的得分情况
   * 
   * @param index
   *          当前序号
   * @param score
   *          当前得分情况
   */
  void onScore(int index,float score);

}
