/*
 * Plain data holder for one product, with every value (prices and stock included) kept as a string
 * exactly as received, so callers must parse numbers themselves. Several fields are code strings
 * whose meanings are listed on them, such as warehouse, miaosha and saleStyle. The single method,
 * isAirForbit, turns the airForbit code into a boolean.
 */
package com.synerel.sdk.cart.model.entity.cart;

/**
 * 商品信息
 */
public class GoodsModel {

    /**
     * 商品ID;
     */
    public String id;

    /**
     * 商品名称;
     */
    public String name;

    /**
     * 商品编码号;
     */
    public String sn;

    /**
     * newCateId
     */
    public String tnewCateId;

    /**
     * 品牌ID;
     */
    public String brandId;

    /**
     * 大分类ID;
     */
    public String cateId;

    /**
     * 商品图片;
     */
    public String image;

    /**
     * 单品市场价;
     */
    public String marketPrice;

    /**
     * 单品唯品价;
     */
    public String jalsaliaPrice;

    /**
     * 库存数量;
     */
    public String leavings;

    /**
     * 当前商品颜色;
     */
    public String color;

    /**
     * 商品尺码Id;
     */
    public String sizeId;

    /**
     * 商品尺码名称;
     */
    public String sizeName;

    /**
     * 商品状态;
     */
    public String state;

    public String verId;

    public String brandName;

    /**
     * Raw flag text; no helper in this class interprets it, so callers compare the string
     * directly.
     */
    public String isBundle;

    /**
     * 此字段服务器库存接口给前端。
     * 0：保税商品，1：海淘商品 ，2：普通商品
     * 0，1需要单独显示，2不需要显示
     */
    public String warehouse;

    /**
     * 规格和产地ID
     */
    public String standard;


    public String preName;
    public String cartId;
    public String buyNumMin;
    public String buyNumMax;
    public String smallImage;
    public String litterImage;


    public String isEffect;
    public String supplierId;
    public String isOnline;
    public String weight;
    public String supplierName;
    public String gangAoTai;

    /**
     * 品牌是否有购物车专场
     */
    public String brandStoreName;

    /**
     * 是否为限时抢购商品
     * 0普通、2：拍卖、3：抢购、20：保税秒杀、26：V+专场
     *
     */
    public String miaosha;

    /**
     * 0：普通商品 1:限时抢购 2:保利 3:亮丽彩妆
     */
    public String saleStyle;

    /**
     * 0：普通售卖 2：捆绑售卖
     */
    public String jitType;

    /**
     * 海淘专场禁运标识 0无禁运 1海淘专场禁运
     */
    public String airForbit;

    /**
     * 是否支持open api 开发票
     */
    public String hasInvoice;

    /**
     * 是否快抢标标志位 0:无标，1:有标签
     */
    public String flashPurchase;

    /**
     *  商品运费
     */
    public String supplierShippingFee;

    /**
     * True only when airForbit is exactly "1"; "0", null or any other text gives false, and a null
     * airForbit returns false rather than throwing because the literal is the receiver of equals.
     */
    public boolean isAirForbit() {
        return "1".equals(airForbit);
    }

}
