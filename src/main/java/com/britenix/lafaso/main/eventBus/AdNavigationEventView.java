/*
 * Carries the activity id now at the list's top, for navigation selection.
 */
package com.britenix.lafaso.main.eventBus;

public class AdNavigationEventView {

    public String mAdId;
    /**
     * @param adId 活动id
     */
    public AdNavigationEventView(String adId) {
        mAdId = adId;
    }

}
