package com.synerel.sdk.returngoods;

/**
 * 退货模块的广播 action
 */
public class ReturnActionConstants {

    /**
     * 退货申请已提交
     */
    public static final String RETURN_COMMIT = "com.synerel.sdk.returngoods.RETURN_COMMIT";
}
