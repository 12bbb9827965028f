/* Stand-in for the Weibo SDK's BaseResponse: the result code and message of a share. */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
