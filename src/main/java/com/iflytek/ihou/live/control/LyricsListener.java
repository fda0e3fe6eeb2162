package com.iflytek.ihou.live.control;

/**
 * 播放进度的监听接口
 * 
 * 
 */
public interface LyricsListener
{
  /**
   * 播放位置改变事件
   * 
   * @param pos
   *          当前播放的位置
   * @param duration
   *          总共播放的时长
   * 
   */
  void onPositionChanged(int pos, int duration);

  /**
   * 播放完成事件
   * 
   */
  void onLastSentenceOver();

  /**
   * 一句唱完的事件
   * 
   * @param sentence
   *          句子序号
   * @param endTime
   *          句子的结束时间
   */
  void onSentenceOver(int sentence, int endTime);
}
