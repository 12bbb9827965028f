package com.britenix.lafaso.comment.model.entity;

import java.io.Serializable;

/**
 * 用来表示评论的数量信息的数据结构
 */
public class CommentCountModel implements Serializable {
    //好评率
    public String greatScale;
    //评论总数
    public int totalCount;
    //好评数
    public int goodCount;
    //中评数
    public int mediumCount;
    //差评数
    public int badCount;
}
