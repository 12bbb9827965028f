/*
 * Carries an activity id that the flash-sale fragment scrolls its list to.
 */
package com.britenix.lafaso.main.eventBus;

public class AdNavigationEventFragment {

    public String mAdId;
    /**
     * @param adId 活动id
     */
    public AdNavigationEventFragment(String adId) {
        mAdId = adId;
    }

}
