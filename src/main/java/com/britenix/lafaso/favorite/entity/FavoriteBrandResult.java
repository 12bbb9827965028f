/*
 * A brand store favorite flag with its own message and code.
 */
package com.britenix.lafaso.favorite.entity;

public class FavoriteBrandResult {
    public
    boolean brandStoreFavorite;
    public
    String msg;
    public
    int code;
}
