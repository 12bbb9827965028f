/*
 * No-op callback; subclasses override only the result they need.
 */
package com.synerel.live.callback;

import com.tencent.TIMCallBack;

public class SimpleTIMCallBack implements TIMCallBack {
    @Override
    public void onError(int error, String errorMsg) {

    }

    @Override
    public void onSuccess() {

    }
}
