/*
 * Cart response payload that adds a modifyInfo block to the SDK CartInfo.
 */
package com.britenix.lafaso.cart.model.entity;

import com.synerel.sdk.cart.model.result.CartInfo;

public class AddToCardCustom extends CartInfo {
    public ModifyInfo modifyInfo;
}
