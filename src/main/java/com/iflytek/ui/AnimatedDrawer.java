package com.iflytek.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 动态绘制器接口
 * 
 * 
 */
public interface AnimatedDrawer {
	/**
	 * 开始绘制
	 */
	void start();

	/**
	 * 停止绘制
	 */
	void stop();

	/**
	 * 绘制
	 * 
	 * @param canvas
	 *            画布
	 * @param rect
	 *            绘制区域
	 */
	void draw(Canvas canvas, Rect rect);

	/**
	 * 前进
	 */
	void advance();
	
	/**
	 * 获取绘制器尺寸
	 */
	int getSize();

}
