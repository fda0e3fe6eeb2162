/*
 * Keeps the title and image views of one inflated grid cell, so ProgramGridAdapter can reuse them
 * through the view's tag.
 */
package com.iflytek.ihou.live.control;

import android.widget.ImageView;
import android.widget.TextView;

class ImageGridHolder
{
    final ProgramGridAdapter owner;
    public TextView titleView;
    public ImageView imageView;

    /**
     * 构造函数
     * 
     * @param owner
     *            所属的适配器
     */
    ImageGridHolder(ProgramGridAdapter owner)
    {
        this.owner = owner;
    }
}
