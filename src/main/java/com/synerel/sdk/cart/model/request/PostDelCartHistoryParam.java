/*
 * Request parameters for deleting one entry from the recent add-to-cart history, naming a size and
 * a warehouse on top of the inherited base fields.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * "删除加购历史"接口的参数
 */
public class PostDelCartHistoryParam extends VipBaseSecretParam {

    public String sizeId;

    public String warehouse;
}
