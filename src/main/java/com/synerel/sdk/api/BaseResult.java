package com.synerel.sdk.api;

/**
 * 接口返回的外层 {code, msg, data}，即 makeup 的 BaseResult。
 */
public class BaseResult<T> extends com.synerel.sdk.makeup.api.impl.BaseResult<T> {
}
