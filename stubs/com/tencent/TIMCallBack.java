package com.tencent;

/* Stand-in for the Tencent IM SDK (old v2 API, package com.tencent): an IM service that cannot be had here. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
