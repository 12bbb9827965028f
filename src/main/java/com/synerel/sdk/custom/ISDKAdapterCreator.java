package com.synerel.sdk.custom;

import android.content.Context;

/**
 * app 自定义适配器管理
 * 
 * 
 */
public interface ISDKAdapterCreator {

    public static enum SDKAdapterType {
        /** 地区 适配器 */
        SDK_ADAPTER_TYPE_AREA,

        /** 购物车商品列表 */
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,
        /** 地址管理地址列表 */
        SDK_ADAPTER_TYPE_ADDRESS_LIST,
        /** 结算地址列表 */
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,

        /** 自定义进度条列表适配器 */
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,

        /** 物流信息列表 */
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,

        /** 全部订单列表 */
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,

        /** 订单中商品列表 */
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,
        /** 待付款订单列表 */
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,
        /** 待收货订单列表 */
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,

        /** 退货商品列表 */
        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST,

        /** 送货时间 */
        SDK_ADAPTER_TYPE_TRANSPORT_DAY,

        /** 银行列表 */
        SDK_ADAPTER_TYPE_BANK_LIST,

        /** 钱包 */
        SDK_ADAPTER_TYPE_WALLET_DETAIL,

        /** 钱包开户人 */
        SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER,

        /** 钱包银行类型 */
        SDK_ADAPTER_TYPE_WALLET_BANK_TYPE,

        /** 钱包银行省份 */
        SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE,

        /** 钱包开户地 */
        SDK_ADAPTER_TYPE_WALLET_BANK_CITY,

        /** 钱包开户行支行 */
        SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH,

        /** 仓库排序列表 */
        SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST,

        /** 优惠券列表 */
        SDK_ADAPTER_TYPE_COUPON,

        /** 可用优惠券 */
        SDK_ADAPTER_TYPE_USABLE_COUPON,

        /** 分享列表 */
        SDK_ADAPTER_TYPE_SHARE_LIST,

        /** 首页列表 */
        SDK_ADAPTER_TYPE_MAIN_PAGE_LIST,

        /** Search tip list. List adapter for search tips. */
        SDK_ADAPTER_TYPE_SEARCH_TIP_LIST,

        /** 客户服务列表 */
        SDK_ADAPTER_TYPE_ACS_MAIN_LIST,
        /** 问题列表 */
        SDK_ADAPTER_TYPE_ACS_QUESTION_LIST,
    }

    public <T> T createAdapter(Context context, SDKAdapterType type);
}
