/*
 * Serializable record of one comment: product, order and author identifiers, a score on the 5/3/1
 * scale named by the constants, the text, a post time and a list of images.
 */
package com.britenix.lafaso.comment.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 *  评论的数据结构
 */
public class CommentContentModel implements Serializable{
    //好评
    public final static int SCORE_PRAISE = 5;
    //中评
    public final static int SCORE_AVERAGE = 3;
    //差评
    public final static int SCORE_NEGATIVE = 1;//5：好评，3：中评，1：差评

    public String id;
    public String brandId;
    public String brandName;
    public String brandSn;
    public String catId;
    public String tag;
    public List<ImageInfo> imageList;
    public int imageCount;
    public String channelId;
    public int score;
    public int useful;
    public String orderSn;
    public String orderGoodsId;
    public int sizeSomatoType;  //尺码反馈描述
    public int sizeFit;
    public String sizeId;
    public String goodsName;
    public String content;
    public long postAt;
    public String authorUid;
    public String authorLoginName;
    public boolean isShared;
    public boolean anonymous;
    public String skuId;
    public String spuId;
    public String gooodsId;
    public String authorAvatar;
    public String authorName;

    /**
     * Non-static inner class, so each image holds a reference to its enclosing
     * CommentContentModel, which is serialized along with it.
     */
    public class ImageInfo implements Serializable {
        public String imageId;
        public String url;
    }

}
