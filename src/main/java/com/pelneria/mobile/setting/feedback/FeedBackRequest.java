/*
 * Feedback request sent with GET to the given address, carrying uid and cotent.
 */
package com.pelneria.mobile.setting.feedback;

import com.pelneria.mobile.commons.data.BasicRequest;

public class FeedBackRequest extends BasicRequest {
    public FeedBackRequest(String urladdr) {
        super(urladdr, "GET");
    }

    public String uid; // 用户uid
    public String cotent; // 反馈内容
}
