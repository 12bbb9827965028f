/*
 * Holds the data part of GetPayTypeResponse: which payment options are enabled, the wallet state
 * and balance, the pollen deduction details, and a description text for each method. It is
 * Serializable so it can be passed between screens.
 */
package com.synerel.sdk.pay.model.entity;

import java.io.Serializable;

/**
 * GetPayTypeResponse里data实体类
 */
public class PayTypeSupportModel implements Serializable {

    /**
     * Initialised to false or 0, so a new instance starts with every option off and no balance.
     */
    public boolean isVipWalletEnable       = false;
    public boolean isVipWalletBind         = false;
    public int     vipWalletBalance        = 0;
    public String  pollenMoney;                            // 钻数抵扣信息
    public int     pollenConsumed;                           // 实际钻数抵扣的金额
    public boolean isWeiXinEnable          = false;
    public String  weixinPayDescription;
    public boolean isCODEnable             = false;
    public boolean isCODCashEnable         = false;       // 是否支持货到付款现金支付方式
    public boolean isCODPosEnable          = false;        // 是否支持货到付款刷卡支付方式
    public boolean isAliPayEnable          = false;
    public String  alipayDescription;
    public boolean isAliPayWebEnable       = false;
    public boolean isCardEnable            = false;
    public String  cardDesctiption;
    /**
     * Starts as an empty string rather than null, so callers can test it without a null check.
     */
    public String  lastCardName            = "";

}
