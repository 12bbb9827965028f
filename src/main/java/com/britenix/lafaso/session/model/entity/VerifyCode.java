/*
 * Holds an ssid from a verify-code reply, readable through its getter.
 */
package com.britenix.lafaso.session.model.entity;

public class VerifyCode {
    private String ssid;

    public String getSsid() {
        return ssid;
    }
}
