/*
 * Serializable holder for one order line's product display fields and ids, passed as an intent
 * extra into the comment editor.
 */
package com.britenix.lafaso.comment.model.entity;

import java.io.Serializable;

/**
 * 包装商品信息。提供添加评论时展示
 */
public class CommentAddTempModel implements Serializable {
    public String productImg;       // 商品图片
    public String brandName;        // 品牌名字
    public String productName;      // 商品名字
    public String productPrice;     // 商品价格
    public String goodsId;           // 商品编号
    public String ordersn;
    public String sizeId;
    public String orderGoodsId;
}
