/*
 * Keeps a per-warehouse list of recently viewed product gids with their view times, stored as JSON
 * in a private SharedPreferences file under PRODUCT_LIST_ plus AppConfig.WAREHOUSE_KEY. Every read
 * parses the JSON, drops entries older than seven days and writes the pruned list back. addProduct
 * builds on that read: it moves or inserts the gid at the front and caps the list at 100. toGids
 * turns such a list into the comma-joined string that the controller sends.
 */
package com.britenix.lafaso.recentview.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.common.AppConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecentViewManager {
    private final String TAG = "recent";
    //保存记录商品id的sharedPreferences的文件名
    private static final String FILE_RECENT_VIEW_PRODUCTS = "RECENT_VIEW_PRODUCTS";
    //保存商品id列表的key值
    private static final String PRODUCT_LIST = "PRODUCT_LIST";
    //缓存的商品最大数量
    private static final int MAX_RECENT_PRODUCT_SIZE = 100;
    /**
     * Seven days is 604,800,000 ms, which still fits in an int, so the int multiplication does not
     * overflow before widening to long.
     */
    private static final long SEVEN_DAY = 24 * 60 * 60 * 1000 * 7;
    /**
     * Gson needs this runtime Type of ArrayList<PreferenceRecentViewItem> to rebuild the generic
     * list from JSON.
     */
    private Type recordTypeToken;

    public RecentViewManager() {
        init();
    }

    private void init() {
        recordTypeToken = recordTypeToken != null ? recordTypeToken
                : (new TypeToken<ArrayList<PreferenceRecentViewItem>>() {
        }.getType());
    }

    public void addProduct(String gid) {
        PreferenceRecentViewItem item = new PreferenceRecentViewItem(gid, System.currentTimeMillis());
        List<PreferenceRecentViewItem> recentList = getRecentListObject();
        if (recentList != null) {
            // remove matches by gid through equals, so a gid viewed again moves to the front with
            // the new time instead of appearing twice.
            recentList.remove(item);
        } else {
            recentList = new ArrayList<>();
        }
        recentList.add(0, item);
        // The list grows by at most one per call, so dropping the last (oldest) entry once keeps
        // it at 100.
        if (recentList.size() > MAX_RECENT_PRODUCT_SIZE) {
            recentList.remove(recentList.size() - 1);
        }
        addProductList(recentList);
    }

    private void addProductList(List<PreferenceRecentViewItem> recentList) {
        SharedPreferences.Editor mEditor = getEditor();
        mEditor.putString(getRecordKey(), (new GsonBuilder()).create().toJson(recentList, recordTypeToken)).apply();
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences sp = LeApplication.getAppContext().getSharedPreferences(FILE_RECENT_VIEW_PRODUCTS,
                Context.MODE_PRIVATE);
        return sp.edit();
    }

    public PreferenceRecentViewItem getItem(List<PreferenceRecentViewItem> list, String gid) {
        if (list == null || list.isEmpty()) return null;
        for (PreferenceRecentViewItem item : list) {
            if (item.gid.equals(gid)) {
                return item;
            }
        }
        return null;
    }

    public List<PreferenceRecentViewItem> getRecentListObject() {
        return getRecentListObject(getRecordKey());
    }

    private List<PreferenceRecentViewItem> getRecentListObject(String recordKey) {
        SharedPreferences sp = LeApplication.getAppContext().getSharedPreferences(FILE_RECENT_VIEW_PRODUCTS,
                Context.MODE_PRIVATE);
        String recentListJson = sp.getString(recordKey, null);
        List<PreferenceRecentViewItem> recentList = null;
        // With no stored JSON this returns null rather than an empty list, and addProduct relies
        // on that to start a new list.
        if (recentListJson != null) {
            final Gson mGson = new Gson();
            recentList = mGson.fromJson(recentListJson, recordTypeToken);
            // Expired items are collected first and removed afterwards, because removing while
            // iterating would throw ConcurrentModificationException.
            List<PreferenceRecentViewItem> deleteList = new ArrayList<PreferenceRecentViewItem>();
            long currentTime = System.currentTimeMillis();
            for (PreferenceRecentViewItem item : recentList) {
                // Example: an item viewed eight days ago is about 691,200,000 ms old, above
                // SEVEN_DAY, so it is dropped and the shorter list is saved.
                if (currentTime - item.date > SEVEN_DAY) {
                    deleteList.add(item);
                }
            }

            for (PreferenceRecentViewItem item : deleteList) {
                recentList.remove(item);
            }
            if (!deleteList.isEmpty()) {
                addProductList(recentList);
            }

        }
        return recentList;
    }

    public void clearRecent() {
        // Removes only the current warehouse's key; lists stored under other warehouse keys stay
        // in the file.
        LeApplication.getAppContext().getSharedPreferences(FILE_RECENT_VIEW_PRODUCTS, Context.MODE_PRIVATE).edit().remove(getRecordKey()).apply();
    }

    public String getRecentGids() {
        return getRecentGids(getRecordKey());
    }

    private String getRecentGids(String recordKey) {
        List<PreferenceRecentViewItem> itemList = getRecentListObject(recordKey);
        return toGids(itemList);
    }

    public String toGids(List<PreferenceRecentViewItem> itemList) {
        String gids = "";
        // Null or empty input returns "", which callers test with TextUtils.isEmpty.
        if (itemList != null && !itemList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (PreferenceRecentViewItem item : itemList) {
                sb.append(item.gid).append(",");
            }
            // Each gid gets a trailing comma and the last comma is cut off, so gids a and b give
            // "a,b".
            gids = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
        }
        return gids;
    }


    private String getRecordKey() {
        return PRODUCT_LIST + "_" + AppConfig.WAREHOUSE_KEY;
    }

    public static class PreferenceRecentViewItem {
        public PreferenceRecentViewItem(String g, long d) {
            gid = g;
            date = d;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality compares gid only and ignores date, and hashCode agrees with it; any other
            // object falls back to identity.
            if (obj instanceof PreferenceRecentViewItem) {
                PreferenceRecentViewItem tmp = (PreferenceRecentViewItem) obj;
                return this == obj || tmp.gid.equals(this.gid);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return gid != null ? gid.hashCode() : 0;
        }

        public String gid;
        public long date;
    }
}
