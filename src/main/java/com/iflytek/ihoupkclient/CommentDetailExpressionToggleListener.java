/*
 * Shows or hides the expression panel on the comment detail screen, and swaps the button
 * background between the keyboard and gift drawables to match the panel.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 评论详情-表情显示隐藏
 *
 */
class CommentDetailExpressionToggleListener implements View.OnClickListener {
    final IhouCommentDetailActivity activity;

    CommentDetailExpressionToggleListener(IhouCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; a panel that is INVISIBLE is treated as shown and is set to
        // GONE.
        if(activity.mIncludeExpressionLayout.getVisibility() == View.GONE) {
            activity.mIncludeExpressionLayout.setVisibility(View.VISIBLE);
            activity.mExpressionBtn.setBackgroundResource(R.drawable.select_keyboard_bg);
        } else {
            activity.mIncludeExpressionLayout.setVisibility(View.GONE);
            activity.mExpressionBtn.setBackgroundResource(R.drawable.select_gift_whole_bg);
        }
    }
}
