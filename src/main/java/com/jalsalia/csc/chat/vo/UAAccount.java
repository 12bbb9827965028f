/*
 * Holds four login values as strings. The snake_case field names match the JSON keys, so renaming
 * a field stops it from being filled.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 登录返回的账号: the sender id and token the chat server issues at login (JSON keys = field names).
 */
public class UAAccount {
    /**
     * Every value is kept exactly as received; none is parsed or checked here.
     */
    private String ua_account_num;
    private String ua_token;
    private String ua_name;
    private String ua_vd_num;

    public String getUa_account_num() {
        return ua_account_num;
    }

    public void setUa_account_num(String ua_account_num) {
        this.ua_account_num = ua_account_num;
    }

    public String getUa_token() {
        return ua_token;
    }

    public void setUa_token(String ua_token) {
        this.ua_token = ua_token;
    }

    public String getUa_name() {
        return ua_name;
    }

    public void setUa_name(String ua_name) {
        this.ua_name = ua_name;
    }

    public String getUa_vd_num() {
        return ua_vd_num;
    }

    public void setUa_vd_num(String ua_vd_num) {
        this.ua_vd_num = ua_vd_num;
    }
}
