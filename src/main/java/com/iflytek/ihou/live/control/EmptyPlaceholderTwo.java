package com.iflytek.ihou.live.control;

/**
 * Has no fields and a constructor that does nothing.
 */
class EmptyPlaceholderTwo
{
  
  /**
   * 空初始化函数
   */
  public EmptyPlaceholderTwo()
  {
    // do nothing.
  }
  
}
