/* Stand-in for the WeChat open SDK's BaseReq: type 1 sign-in, 2 share. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
