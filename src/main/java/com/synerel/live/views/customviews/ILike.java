/*
 * Callback taking one int count for each like event.
 */
package com.synerel.live.views.customviews;

public interface ILike {
    public void onLike(int num);
}
