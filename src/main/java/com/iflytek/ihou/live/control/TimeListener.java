package com.iflytek.ihou.live.control;

/**
 * 时间监听器
 * 
 * 
 * 
 */
public interface TimeListener
{
  /**
   * 返回当前的时间
   * 
   * @param pos
   *          当前播放的进度
   */
  void onCurrentTime(int pos);
}
