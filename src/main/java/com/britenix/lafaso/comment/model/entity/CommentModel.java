/*
 * Serializable record of one product comment: its author, the order, goods, size and SKU it
 * concerns, its score, text, post time and attached images.
 */
package com.britenix.lafaso.comment.model.entity;

import java.io.Serializable;
import java.util.List;

public class CommentModel  implements Serializable {

    /**
     * Score levels 5, 3 and 1 mark the praise, average and negative grades.
     */
    public static final int SCORE_PRAISE = 5;//非常满意

    public static final int SCORE_AVERAGE = 3;//一般

    public static final int SCORE_NEGATIVE = 1;//很差

    public String id;//评论ID

    public String channelId;//渠道号

    public String catId;

    public String brandSn;

    public String brandName;

    public String brandId;

    public String goodsName;

    public String gooodsId;

    public String orderSn;

    public String orderGoodsId;

    public String sizeId;

    public int sizeSomatoType;

    public String skuId;

    public String spuId;

    public String tag;

    public int score;

    public int sizeFit;

    public String authorName;

    public String authorUid;

    public String authorLoginName;

    public String authorAvatar;

    public String postAt;// 评论时间

    public String content;

    public boolean isShared;

    public boolean anonymous;// true：匿名

    public int imageCount;

    public List<ImageInfo> imageList;

    public int useful;

    /**
     * ImageInfo is a non-static inner class, so creating one needs an enclosing CommentModel, and
     * serializing it writes that outer object too.
     */
    public class ImageInfo implements Serializable {

        public String url;

        public String imageId;
    }
}
