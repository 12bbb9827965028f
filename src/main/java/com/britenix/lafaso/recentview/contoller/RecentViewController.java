/*
 * Serves recently viewed products a page at a time. The page is cut from a caller-supplied list of
 * stored items, then the recent-view manager turns it into a comma-joined gid string. That string
 * goes to the flash-sale controller's getProductListByGids along with the caller's callback. Each
 * empty case answers onSuccess(null) without calling that controller.
 */
package com.britenix.lafaso.recentview.contoller;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.britenix.lafaso.custom.FlashSaleCreator;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;

import java.util.List;

public class RecentViewController {

    /**
     * Get Product list
     *
     * @param pageSize
     * @param currentPage
     * @param recentProductList
     * @param apiCallback
     */
    public void getProductList(int pageSize, int currentPage, List recentProductList, VipAPICallback apiCallback) {
        // local data source is null or empty
        if (recentProductList == null || recentProductList.isEmpty()) {
            apiCallback.onSuccess(null);
            return;
        }

        if (pageSize > 0 && currentPage > 0) {
            // Pages are 1-based and the stop is exclusive: pageSize 10 and currentPage 3 over 25
            // items give start 20 and stop 30, which is clamped to 25, so items 20 to 24 are sent;
            // currentPage 4 gives start 30 > stop 25 and answers null.
            int start = (currentPage - 1) * pageSize;
            int stop = currentPage * pageSize;
            if (start < 0) start = 0;
            if (stop > recentProductList.size()) stop = recentProductList.size();
            // over index
            if (start > stop) {
                apiCallback.onSuccess(null);
                return;
            }
            // The list must hold PreferenceRecentViewItem elements because toGids reads each gid;
            // when start equals stop the sublist is empty, toGids returns "" and the check below
            // answers null.
            List subList = recentProductList.subList(start, stop);
            String subGids = RecentViewCreator.getRecentViewManager().toGids(subList);
            if (TextUtils.isEmpty(subGids)) {
                apiCallback.onSuccess(null);
                return;
            }

            this.getProductList(subGids, apiCallback);
        } else {
            // A non-positive pageSize or currentPage turns paging off and sends the whole list.
            String subGids = RecentViewCreator.getRecentViewManager().toGids(recentProductList);
            this.getProductList(subGids, apiCallback);
        }

    }


    /**
     * Get Product list, but don't use the local data source.
     *
     * @param gids
     * @param apiCallback
     */
    public void getProductList(String gids, VipAPICallback apiCallback) {
        if (TextUtils.isEmpty(gids)) {
            apiCallback.onSuccess(null);
            return;
        }
        FlashSaleCreator.getFlashSaleController().getProductListByGids(gids, apiCallback);
    }
}
