package com.pelneria.mobile.commons.settlement;

/**
 * 结算主体
 */
public class LFSettlement {
}
