package com.iflytek.ihou.live.control;

/**
 * Has no fields and a constructor that does nothing.
 */
class EmptyPlaceholderThree
{
  
  /**
   * 空初始化函数
   */
  public EmptyPlaceholderThree()
  {
    // do nothing.
  }
  
}
