/*
 * Password red-packet data: a status flag, a message and a pass code.
 */
package com.synerel.sdk.cart.model.entity;

/**
 * 口令红包实体类
 */

public class PwdRedPackageEntity {
    public String msg;

    public String passCode;

    public boolean status;
}
