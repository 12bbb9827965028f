/*
 * Exposes a product's end and server times in milliseconds, and its prices.
 */
package com.pelneria.mobile.list;

public interface IProductBean {
    public long getEndTimeMillis();

    public long getServTimeMillis();

    public String getMarketPrice();

    public boolean getIsSpecPrice();

    public String getOrgiPrice();
}
