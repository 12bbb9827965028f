/*
 * One cart or order line, giving its size, quantity and how it was added, with stock, activity and
 * gift codes and the product's GoodsModel in productInfo. Codes are strings except isAntiBrushed,
 * and the methods turn them into booleans by exact match.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 商品尺码相关属性
 */
public class SizeInfo {
    /**
     * 购物车记录ID
     */
    public String id;

    /**
     * 购物车ID
     */
    public String cartId;

    /**
     * 品牌ID
     */
    public String brandId;

    /**
     * 商品对应Size尺码ID
     */
    public String productId;

    /**
     * 对应尺码名称
     */
    public String size;


    /**
     * size的操作类型。1：增加数量，2：去掉该尺码下数量，3：直接设置数量
     */
    public String addType;

    /**
     * 本次操作的购买数量
     */
    public String num;

    /**
     * 操作用户ID
     */
    public String userId;

    /**
     * 操作时间
     */
    public String addTime;

    public String brandGangAoTai;

    /**
     * 是否库存
     * 1为有库存，0为无库存
     */
    public String stockType;

    /**
     * 埋点字段
     */
    public String weight;

    /**
     * 0：普通商品 1:限时抢购 2:保利 3:亮丽彩妆
     */
    public String miaosha;

    /**
     * package
     * 0主商品 1商品包第一个商品....
     */
    public String suiteId;

    /**
     * 逻辑仓code
     */
    public String warehouse;

    /**
     * 限时抢购相关信息
     */
    public String areaFreightId;
    public String activeId;

    /**
     * 是否支持成团，null 不支持。 非null 表示成团ID。
     */
    public String endPrice;


    /**
     * 是否满赠赠品;  1 表示赠品， 0 正常品
     */
    public String isGift;

    /**
     * 活动ID
     */
    public String activeNo;

    /**
     * 活动限时抢购ID
     */
    public String activeLimitId;

    /**
     * 活动货品价格
     */
    public String activePrice;

    /**
     * 商品类型  0 正常  1 商品赠品  2 品牌赠品
     */
    public String goodsType;

    public int isAntiBrushed;

    /**
     * True only for the value 1; the default 0 and any other number give false.
     */
    public boolean isAntiBrushed() {
        return isAntiBrushed == 1;
    }

    /**
     * True only when stockType is "0", the value documented as out of stock; "1" or null give
     * false.
     */
    public boolean canReBuy() {
        return "0".equals(stockType);
    }

    /**
     * gangAoTai没有对应字段标识
     * 0：国内 1：国外
     */
    public String gangAoTai;


    /**
     * 是否支持抢拍评价
     */
    public String commentFlag;

    /**
     * Anything but "3" counts as commentable, so a null commentFlag returns true.
     */
    public boolean canComment() {
        return !"3".equals(commentFlag);
    }

    public boolean hasComment() {
        return "1".equals(commentFlag);
    }

    /**
     * Sets "1", after which hasComment and canComment both return true.
     */
    public void setHasComment() {
        commentFlag = "1";
    }

    /**
     * Tests goodsType only: "1" (product gift) gives true, while "2" (brand gift) and the separate
     * isGift field are not consulted.
     */
    public boolean isGift() {
        return goodsType != null && "1".equals(goodsType);
    }


    /**
     * 商品信息
     */
    public GoodsModel productInfo;
}
