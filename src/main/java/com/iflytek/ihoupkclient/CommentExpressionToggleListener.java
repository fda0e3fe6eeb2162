/*
 * Same toggle for the comment list screen: it shows or hides mIncludeExpressionLayout and swaps
 * mExpressionBtn between the keyboard and gift backgrounds.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 评论－表情显示隐藏事件
 *
 */
class CommentExpressionToggleListener implements View.OnClickListener {
    final IhouCommentActivity activity;

    CommentExpressionToggleListener(IhouCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; INVISIBLE is treated as shown.
        if(activity.mIncludeExpressionLayout.getVisibility() == View.GONE) {
            activity.mIncludeExpressionLayout.setVisibility(View.VISIBLE);
            activity.mExpressionBtn.setBackgroundResource(R.drawable.select_keyboard_bg);
        } else {
            activity.mIncludeExpressionLayout.setVisibility(View.GONE);
            activity.mExpressionBtn.setBackgroundResource(R.drawable.select_gift_whole_bg);
        }
    }
}
