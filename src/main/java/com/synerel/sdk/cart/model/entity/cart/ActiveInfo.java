package com.synerel.sdk.cart.model.entity.cart;

/**
 * 活动信息。包含凑单、减价信息。
 * 正常购物车结构下，包含凑单、减价、满减活动信息。 活动信息可几个同时存在。
 */
public class ActiveInfo {

    /**
     * 活动类型
     * 0 凑单活动
     * 1 减兑活动
     * 2 满减活动
     * 3 满赠活动
     * 4 仅商品活动
     */
    public String activeGivetype;

    /**
     * 凑单活动id
     */
    public String activeNo;

    /**
     * 凑单活动类型
     */
    public String activeField;

    /**
     * 凑单活动差价
     */
    public String activePrice;

    /**
     * 用优惠券好友金额
     */
    public String exFavMoney;

    /**
     * 其他金额
     */
    public String namfd;

    /**
     * 凑单提示
     */
    public String displayTitle;

    /**
     * 离参与条件的差价
     */
    public String needToBuyMore;

    /**
     * 是否已满足该活动条件，"1" 表示已满足
     */
    public String isEnough;

    /**
     * 提示描述信息
     */
    public String activeMsg;

    /**
     * 活动名称
     */
    public String activeName;

    /**
     * 活动类型
     * 0 凑单活动
     * 1 减兑活动
     * 2 满减活动
     * 3 满赠活动
     * 4 商品活动
     */
    public String activeType;

    /**
     * 活动相关的品牌ID
     */
    public String brandIds;

    /**
     * Only the exact string "1" counts as met. Null, empty, "true" or any other value returns
     * false.
     */
    public boolean isEnough() {
        return "1".equals(isEnough);
    }

}
