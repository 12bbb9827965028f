/*
 * EventBus event with a brand store serial; FavFramentBrand reloads its whole list when one
 * arrives.
 */
package com.britenix.lafaso.favorite.eventBus;

public class FavBrandRefreshEvent {
    public
    String brandStoreSn;

    public
    FavBrandRefreshEvent(String brandStoreSn){
        this.brandStoreSn = brandStoreSn;
    }
}
