/*
 * Holds the action strings for bank selection events and the addresses of the card agreement and
 * help pages.
 */
package com.britenix.lafaso.returngoods.control;

public class ReturnGoodsSelectBankActionConstants {
    /**
     * The class-name prefix keeps these actions apart from other actions, e.g.
     * "com.britenix.lafaso.returngoods.control.ReturnGoodsSelectBankActionConstants.UNBIND_BANK_SUCCESS".
     */
    private static final String PREFIX = ReturnGoodsSelectBankActionConstants.class.getName() + ".";

    /**
     * Both actions share PREFIX, so each one is this class's full name, a dot, then its own name.
     */
    public static final String RETURN_GOODS_ADD_BANK_ACTION = PREFIX + "RETURN_GOODS_ADD_BANK_ACTION";

    public static final String UNBIND_BANK_SUCCESS = PREFIX + "UNBIND_BANK_SUCCESS";

    //无卡支付协议地址
    public static final String BANK_AGRESSMENT_URL = "http://static.example/app-static/card-agreement.html";

    //常用问题地址

    public static final String BANK_HELP_URL = "http://static.example/app-static/refund-instruction.html";

}
