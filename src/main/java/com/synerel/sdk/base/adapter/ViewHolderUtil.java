/*
 * Finds a child by id and returns null for a null view. The unchecked cast fails only at the
 * caller's assignment.
 */
package com.synerel.sdk.base.adapter;

import android.view.View;

/**
 * 在 view 下按 id 查找子 view，返回调用处所需的类型。
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        if (view == null)
            return null;
        return (T) view.findViewById(id);
    }
}
