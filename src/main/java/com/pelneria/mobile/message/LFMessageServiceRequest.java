/*
 * Base POST request for message endpoints; its constructor fixes the URL and copies the current
 * user id and sign from LFAccountManager once, at construction.
 */
package com.pelneria.mobile.message;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.commons.data.BasicRequest;

/**
 * 我的消息请求bean
 */
public class LFMessageServiceRequest extends BasicRequest {
    public String userid;
    public String usersign;

    public LFMessageServiceRequest(String urladdr) {
        super(urladdr, "POST");
        userid = LFAccountManager.getUserId();
        usersign = LFAccountManager.getUserSign();
    }
}
