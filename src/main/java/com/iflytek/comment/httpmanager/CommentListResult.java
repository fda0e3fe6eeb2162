/*
 * Holds the parsed list, its optional parent comment, and the root total count.
 */
package com.iflytek.comment.httpmanager;

import java.util.ArrayList;

public class CommentListResult {

    public ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();

    public int totalCount = 0;
    public CommentEntity parent = null;
}
