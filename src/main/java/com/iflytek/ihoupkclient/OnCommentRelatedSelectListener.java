package com.iflytek.ihoupkclient;

import com.iflytek.comment.httpmanager.CommentEntity;

/**
 * Callbacks from the comment list back to its host screen.
 */
public interface OnCommentRelatedSelectListener {
    /**
     * 点击某个评论回调此方法
     * 
     * @param commentEntity 评论信息
     */
    public void onSelectCommentButton(CommentEntity commentEntity);

    /**
     * 点击主楼的时候回调此方法，返回点击的主楼和回复列的对象
     * 
     * @param data1 主楼对象
     * @param data2 回复列对象
     */
    public void onSelectThread(CommentEntity data1, CommentEntity data2);

    /**
     * 获取更多回复列的时候回调
     * 
     * @param commentEntity 需要加载更多的回复列
     */
    public void onGetCommentMoreReplay(CommentEntity commentEntity);

    /**
     * 点击某个用户的头像回调
     * 
     * @param commentEntity 对应用户的评论实体
     */
    public void onUserImageClick(CommentEntity commentEntity);
}
