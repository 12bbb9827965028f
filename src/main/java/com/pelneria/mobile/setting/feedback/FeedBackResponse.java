/*
 * Feedback reply. code stays -1 unless set, and only 0 means success.
 */
package com.pelneria.mobile.setting.feedback;

import com.pelneria.mobile.commons.data.BasicResponse;

public class FeedBackResponse extends BasicResponse {

    public int code = -1;
    public String msg;

}
