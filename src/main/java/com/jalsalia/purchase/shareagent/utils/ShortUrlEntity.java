/*
 * Plain holder for one short URL, its long URL and its type.
 */
package com.jalsalia.purchase.shareagent.utils;

public class ShortUrlEntity {
    public String url_short;
    public String url_long;
    public int type;
}
