package com.iflytek.ihou.live.control;

/**
 * Has no fields and a constructor that does nothing.
 */
class EmptyPlaceholderOne
{
  
  /**
   * 空初始化函数
   */
  public EmptyPlaceholderOne()
  {
    // do nothing.
  }
  
}
