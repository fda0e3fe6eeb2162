/*
 * Holds one page of parsed comments and the root total count.
 */
package com.iflytek.comment.httpmanager;

import java.util.ArrayList;

public class CommentPageResult {

    public ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();

    public int totalCount = 0;
}
