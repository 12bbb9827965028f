/*
 * Serializable response envelope with a numeric code, a message and a typed data payload.
 */
package com.synerel.sdk.makeup.api.impl;

import java.io.Serializable;

public class BaseResult<T> implements Serializable {

    public int code;
    public String msg;
    public T data;
}
