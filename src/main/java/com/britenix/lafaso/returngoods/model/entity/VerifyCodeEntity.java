/*
 * Holds a mobile number and an SMS code.
 */
package com.britenix.lafaso.returngoods.model.entity;

public class VerifyCodeEntity {

    public String mobile;
    public String smsCode;

}
