/*
 * Serializable holder of comment totals per rating bucket, a picture-comment count, a float ratio
 * and a score list.
 */
package com.britenix.lafaso.comment.model.entity;

import java.io.Serializable;
import java.util.List;

public class CommentAmountModel implements Serializable {
    
    public int totalCount;

    public int goodCount;

    public int mediumCount;

    public int badCount;

    public float greatScale;

    public int showPicCount;

    public List<Integer> scoreList;
}
