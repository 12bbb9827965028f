/*
 * Immutable event that pairs a goods id with a favorite flag. The constructor sets both fields and
 * getters expose them, with no setters.
 */
package com.britenix.lafaso.favorite.eventBus;

public class FavProductEvent {

    private
    String mGid;

    private
    boolean mFavorite;

    public
    FavProductEvent(String gid, boolean favorite) {
        mGid = gid;
        mFavorite = favorite;
    }

    public
    String getGid() {
        return mGid;
    }

    public
    boolean getFavorite() {
        return mFavorite;
    }
}
