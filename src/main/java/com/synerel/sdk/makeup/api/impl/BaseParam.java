/*
 * Serializable base for request parameter objects; its fields and those of its subclasses become
 * request parameters.
 */
package com.synerel.sdk.makeup.api.impl;

import java.io.Serializable;

public class BaseParam implements Serializable {

    /**
     * user token
     */
    public String userToken;
}
