/*
 * Holds the one comment CommentDetailResponse parses; null when none found.
 */
package com.iflytek.comment.httpmanager;

public class CommentDetailResult {

    public CommentEntity comment = null;
}
