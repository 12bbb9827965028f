/*
 * Contract for factories that build a Fragment for a given SDK screen type;
 * AcsServiceFragmentCreator builds only the three SDK_ACS_* screens and returns null for the rest.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {

    /**
     * Screen keys grouped by module: addresses, cart, checkout, returns, payment, orders, coupons
     * and gift cards, session, search, ads, sharing, wallet and customer service.
     */
    public static enum SDKFragmentType {
        SDK_AddAddressFragment,

        SDK_AddressAdminFragment,
        SDK_AddressSelectFragment,
        SDK_CartFragment,
        SDK_NewCheckoutMainFragment,

        // 退换货 模块
        SDK_ReturnGoodsListFragment,
        SDK_ReturnExplainFragment,
        SDK_ReturnDetailFragment,
        SDK_ReturnSuccessFragment,

        SDK_UpdateAddressFragment,

        // 支付方式选择
        SDK_PayTypeSelectFragment,
        SDK_SelectPayTypeFragment,

        // 订单相关页面
        SDK_OrderAllFragment,
        SDK_OrderUnPaidFragment,
        SDK_OrderUnReceiveFragment,

        SDK_OrderDetailFragment,
        SDK_OrderUnPaidDetailFragment,
        SDK_OrderUnReceiveDetailFragment,

        // 优惠券,礼品卡相关页面
        SDK_PMS_CouponListFragment,
        SDK_PMS_UsableCouponFragment,

        SDK_PMS_GiftCardFragment,
        SDK_PMS_UsableGiftCardFragment,

        // session 模块
        SDK_SESSION_FindPWDFragment,
        SDK_SESSION_LoginFragment,
        SDK_SESSION_RegisterFragment,

        // 搜索页面
        SDK_SearchFragment,

        // 第三广告
        SDK_AD_AdFragment,

        // 分享
        SDK_Share_Fragment,

        // wallet 钱包
        SDK_WALLET_WITHDRAW, // 提现
        SDK_WALLET_WITHDRAW_DESC, // 提现申请返回的结果
        SDK_WALLET_WITHDRAW_DETAIL,// 提现记录
        SDK_WALLET_BIND_BANKCARD,// 绑定银行卡信息
        SDK_WALLET_BIND_BANKCARD_VERIFY,// 解绑验证
        //客户服务
        SDK_ACS_MAIN,//客服main fragment
        SDK_ACS_QUESTION_LIST,//服务问题列表
        SDK_ACS_QUESTION_DETAIL,//服务问题详情
    }

    /**
     * AcsServiceFragmentCreator.getFragment reads a null return as "not built" and then tries its
     * default creator.
     */
    public Fragment creatorFragment(SDKFragmentType type);

}
