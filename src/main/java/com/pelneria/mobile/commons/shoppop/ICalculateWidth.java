/*
 * Contract for blocks that report the width needed to show their widest entry.
 */
package com.pelneria.mobile.commons.shoppop;

/**
 * <p/>
 * ShopPopSubInfo、ShopPopSupInfo用来计算显示块的最大宽度。
 */
public interface ICalculateWidth {
    public float getMaxWidth();
}
