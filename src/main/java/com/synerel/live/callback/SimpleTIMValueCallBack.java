/*
 * No-op value callback for type T; both results are ignored unless a subclass overrides them.
 */
package com.synerel.live.callback;

import com.tencent.TIMValueCallBack;

public class SimpleTIMValueCallBack<T> implements TIMValueCallBack<T> {
    @Override
    public void onError(int error, String errorMsg) {

    }

    @Override
    public void onSuccess(T data) {

    }
}
