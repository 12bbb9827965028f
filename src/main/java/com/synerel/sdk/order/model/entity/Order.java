/*
 * A data holder for one order: public fields for the order data, a private hourglass string
 * reached through a getter and a setter, and a Timer per instance. updateOrder copies another
 * order's fields into this one, and reset reuses it with a shared blank instance to clear them.
 * getHourglass runs the stored hourglass text through the Timer before returning it, and
 * OrderStatus.isUnPaid relies on that value. getGoodsIdListFromOrder builds an id string from
 * productList.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.common.Timer;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;

import java.util.List;

/**
 * 订单信息
 */
public class Order {
    /**
     * 订单ID，主键
     */
    public String orderId;
    /**
     * 订单编号
     */
    public String orderSn;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 用户名
     */
    public String userName;
    /**
     * 所在仓库
     */
    public String warehouse;
    /**
     * 来源
     */
    public String addType;
    /**
     * 创建时间
     */
    public String addTime;
    /**
     * 到期时间
     */
    public String expireTime;
    /**
     * 沙漏计时
     */
    private String hourglass;
    /**
     * 支付类型ID
     */
    public String payTypeId;
    /**
     * 支付方式ID
     */
    public String payId;
    /**
     * 支付类型
     */
    public String payType;
    /**
     * 支付类型名称
     */
    public String payTypeName;
    /**
     * 到哪个银行
     */
    public String bankId;
    /**
     * 是否使用了钱包
     */
    public String usePurse;
    /**
     * 支付状态
     */
    public String payStatus;
    /**
     * 支付状态名称
     */
    public String payStatusName;
    /**
     * 是否是代表vip
     */
    public String isVipOrder;
    /**
     * 是否是海淘订单
     */
    public String isHaitaoOrder;
    /**
     * 出库仓位代码
     */
    public String vipAwh;
    /**
     * 是否是JIT订单
     */
    public String jitType;
    /**
     * 自由拆单（第几包裹）
     */
    public String standBy;
    /**
     * 订单类型
     */
    public String orderType;
    /**
     * 订单类型
     */
    public String typeName;
    /**
     * 订单来源，1.APP 2.WAP 3.PC
     */
    public String source;
    /**
     * 促销活动类型（-1：无 101：减价 103：折扣 104：团购）
     * 当活动为“团购”时，活动为已过期，则判定为未享受活动，按原非活动价格继续购买
     */
    public String couponType;
    /**
     * 促销活动id（下单后退出也是显示团购）
     */
    public String favourabledId;
    /**
     * 仓库是否有货（是：1，否：0）（如果此值为否，促销类型和促销id全部以空位返回）
     */
    public String hasGoodsLeft;
    /**
     * 发票抬头
     */
    public String invoiceTitle;
    /**
     * 发票类型
     * |101|个人—增值税普通|101|
     * |102|个人—增值税专用|101|
     * |103|内购|101|
     * |104|内购—增值税专用|101|
     * |201|单位—增值税普通|101|
     * |202|单位—增值税专用|101|
     * |305|第三方|0,301,302,303,304,305|
     * |306|海淘增专|0,301,302,303,304,305|
     * |401|B2B增值专用发票|0,301,302,303,304,305|
     * |501|无需开发票|501|
     */
    public String invoiceType;
    /**
     * 发票Fm
     */
    public String invoiceFm;
    /**
     * 发票电话
     */
    public String invoicePhone;
    /**
     * 发票状态码
     * 1：生成 2：写入 3：写入失败 4：已删除 5：补开
     */
    public String invoiceStatus;
    /**
     * 发票状态
     * 发票状态中文描述
     */
    public String invoiceStatusStr;
    /**
     * 发票方式 1 集中保存 2 现在邮寄
     */
    public String invoiceMethod;
    /**
     * 纳税人识别号
     */
    public String taxId;
    /**
     * 订单状态码
     */
    public String status;
    /**
     * 订单状态
     */
    public String statusName;
    /**
     * 子订单商品列表
     */
    public List<SizeInfo> productList;
    /**
     * 地址信息
     */
    public AddressInfo userAddress;
    /**
     * 订单价格信息
     */
    public CheckoutInfo.AmountTotalInfo amounts;
    /**
     * 订单是否可以进行退货标识
     */
    public boolean canBackOrder;
    /**
     * 订单是否已申请过退货
     */
    public boolean hasBackOrder;
    /**
     * 退款方式 1->原路返回 2->退款至vip钱包 不存在表示无退款
     */
    public String backOrderRefundType;
    /**
     * 订单评论标记 0：不可评论 1：可评论 2：已评论
     */
    public String commentFlag;
    /**
     * 订单供应商ID(ucenter签约编号)
     */
    public String supplierId;
    /**
     * 是否可取消标识
     */
    public boolean eligibleToCancelFlag;
    /**
     * 是否取消订单标识
     */
    public boolean canceledOrderFlag;
    /**
     * 取消文案
     */
    public String cancelOrderTips;
    /**
     * 取消替代文案
     */
    public String cancelReplaceTips;
    /**
     * 是否被选中
     */
    public boolean isChecked;
    /**
     * 计时器
     */
    private Timer timer;
    /**
     * A blank instance whose fields hold Java defaults, null or false, shared by every Order;
     * reset copies from it, so any change to it would show up in every reset.
     */
    private static final Order EMPTY = new Order();

    {
        // Each Order gets its own Timer before any constructor body runs, so getHourglass never
        // meets a null timer and no two orders share one.
        timer = new Timer();
    }

    /**
     * 更新order对象的属性
     *
     * @param order 用于更新order对象的order实例对象
     */
    public void updateOrder(Order order) {
        // Shallow copy: the productList, userAddress and amounts references are taken as they are,
        // so both orders then share those objects. isChecked and timer are not copied and keep
        // their values. A null argument throws NullPointerException here.
        orderId = order.orderId;
        orderSn = order.orderSn;
        userId = order.userId;
        userName = order.userName;
        warehouse = order.warehouse;
        addType = order.addType;
        addTime = order.addTime;
        expireTime = order.expireTime;
        hourglass = order.hourglass;
        payTypeId = order.payTypeId;
        payId = order.payId;
        payType = order.payType;
        payTypeName = order.payTypeName;
        bankId = order.bankId;
        usePurse = order.usePurse;
        payStatus = order.payStatus;
        payStatusName = order.payStatusName;
        isVipOrder = order.isVipOrder;
        isHaitaoOrder = order.isHaitaoOrder;
        vipAwh = order.vipAwh;
        jitType = order.jitType;
        standBy = order.standBy;
        orderType = order.orderType;
        typeName = order.typeName;
        source = order.source;
        couponType = order.couponType;
        favourabledId = order.favourabledId;
        hasGoodsLeft = order.hasGoodsLeft;
        invoiceTitle = order.invoiceTitle;
        invoiceType = order.invoiceType;
        invoiceFm = order.invoiceFm;
        invoicePhone = order.invoicePhone;
        invoiceStatus = order.invoiceStatus;
        invoiceStatusStr = order.invoiceStatusStr;
        invoiceMethod = order.invoiceMethod;
        taxId = order.taxId;
        status = order.status;
        statusName = order.statusName;
        productList = order.productList;
        userAddress = order.userAddress;
        amounts = order.amounts;
        canBackOrder = order.canBackOrder;
        hasBackOrder = order.hasBackOrder;
        backOrderRefundType = order.backOrderRefundType;
        commentFlag = order.commentFlag;
        eligibleToCancelFlag = order.eligibleToCancelFlag;
        canceledOrderFlag = order.canceledOrderFlag;
        cancelOrderTips = order.cancelOrderTips;
        cancelReplaceTips = order.cancelReplaceTips;
        supplierId = order.supplierId;
    }

    /**
     * 还原订单对象属性至初始值
     */
    public void reset() {
        // Copies from EMPTY, so every field that updateOrder handles becomes null or false. For
        // example, after reset orderSn is null, and OrderManager.getOrderBySn can no longer find
        // this order by its old number.
        updateOrder(EMPTY);
    }

    /**
     * 方法作用：获取衍生沙漏时间
     * 返回值类型：String
     */
    public String getHourglass() {
        // The stored text is parsed and pushed into the timer on each call; for example, "120"
        // becomes 120L. A null or non-numeric value makes parseLong throw, the exception is
        // printed, and the timer keeps its previous state.
        try {
            timer.setHourglass(Long.parseLong(hourglass));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the timer's value turned into text, not the raw stored string.
        return timer.getHourglass() + "";
    }

    /**
     * 方法作用：设置沙漏时间
     * 参数1：hourglass
     * 返回值类型：void
     */
    public void setHourglass(String hourglass) {
        // Stores the raw text only; it is not checked or passed to the timer until getHourglass
        // runs.
        this.hourglass = hourglass;
    }

    @Override
    public String toString() {
        // Prints only some fields: the invoice fields after invoiceType, the return, comment,
        // cancel and supplier fields and isChecked are left out, and hourglass appears as raw
        // text.
        return "Order{" +
                "orderId='" + orderId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", warehouse='" + warehouse + '\'' +
                ", addType='" + addType + '\'' +
                ", addTime='" + addTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", hourglass='" + hourglass + '\'' +
                ", payTypeId='" + payTypeId + '\'' +
                ", payId='" + payId + '\'' +
                ", payType='" + payType + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", bankId='" + bankId + '\'' +
                ", usePurse='" + usePurse + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", payStatusName='" + payStatusName + '\'' +
                ", isVipOrder='" + isVipOrder + '\'' +
                ", isHaitaoOrder='" + isHaitaoOrder + '\'' +
                ", vipAwh='" + vipAwh + '\'' +
                ", jitType='" + jitType + '\'' +
                ", standBy='" + standBy + '\'' +
                ", orderType='" + orderType + '\'' +
                ", typeName='" + typeName + '\'' +
                ", source='" + source + '\'' +
                ", couponType='" + couponType + '\'' +
                ", favourabledId='" + favourabledId + '\'' +
                ", hasGoodsLeft='" + hasGoodsLeft + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", status='" + status + '\'' +
                ", statusName='" + statusName + '\'' +
                ", productList=" + productList +
                ", userAddress=" + userAddress +
                ", amounts=" + amounts +
                '}';
    }

    /**
     * 获取订单中所有商品的id，以逗号隔开
     *
     * @return 商品id列表，以","分隔
     */
    public String getGoodsIdListFromOrder() {

        // Utils.appendExtraCommaInListItem does the joining; this method only supplies productList
        // and a getter that picks each item's productInfo.id.
        return Utils.appendExtraCommaInListItem(productList, new Utils.IListItemPropertyGetter<SizeInfo>() {
            @Override
            public String getInterestProperty(SizeInfo sizeInfo) {
                // Each SizeInfo needs a non-null productInfo, or this throws NullPointerException.
                return sizeInfo.productInfo.id;
            }
        });
    }
}
