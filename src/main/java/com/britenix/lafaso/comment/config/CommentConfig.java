/*
 * Constants shared by the pager, the fragments and the controller: bundle keys for the comment
 * type, size and product id, and the score filter codes.
 */
package com.britenix.lafaso.comment.config;

public class CommentConfig {

    //评论类型
    public static final String TYPE_COMMENT = "comment_type";

    //评价级别
    public static final int VIEW_SCORE_ALL = 0;//查看所有
    public static final int VIEW_SCORE_BAD = 1;//差评
    public static final int VIEW_SCORE_MIDDLE = 2;//中评
    public static final int VIEW_SCORE_GOOD = 3;//好评

    //size Id
    public static final String SIZE_ID = "size_id";
    public static final String SPU_ID = "spuId";

}
