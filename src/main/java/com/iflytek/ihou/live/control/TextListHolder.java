/*
 * Keeps the single text view of one TextListAdapter row, stored in the row view's tag for reuse.
 */
package com.iflytek.ihou.live.control;

import android.widget.TextView;

class TextListHolder
{
    final TextListAdapter owner;
    TextView textView;

    /**
     * 构造函数
     * 
     * @param adapter
     *            所属的适配器
     */
    TextListHolder(TextListAdapter adapter)
    {
        this.owner = adapter;
    }
}
