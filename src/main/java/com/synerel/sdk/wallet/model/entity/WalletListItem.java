/*
 * One wallet record; money carries no sign, so its direction comes from type, and addTime is in
 * seconds.
 */
package com.synerel.sdk.wallet.model.entity;

/**
 * 钱包明细的一条：type 为 buy（消费）、return（退款）、withdraw（提现）、recharge（充值）
 */
public class WalletListItem {
    public String type;
    public String typeName;
    /** 金额（元），不带正负号 */
    public String money;
    /** 关联的订单号等 */
    public String target;
    /** 发生时间（秒） */
    public long addTime;
}
