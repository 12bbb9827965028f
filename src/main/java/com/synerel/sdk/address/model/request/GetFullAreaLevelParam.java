/*
 * Holds only the area id whose full level chain is wanted, with no token or secret.
 */
package com.synerel.sdk.address.model.request;

/**
 * 取一个地区完整层级的参数（逐级请求 GetAreaListParam）
 */
public class GetFullAreaLevelParam {

    public String areaid;
}
