/*
 * Handles search keyword links. It reads "key" and an optional "order" with org.json instead of
 * Gson, then opens SearchListActivity with the keyword. The inherited className, url and title
 * play no part in launching.
 */
package com.pelneria.mobile.html5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.search.SearchListActivity;

import org.json.JSONObject;

public class SearchNativeIntentData extends NativeIntentData {

    private static final long serialVersionUID = 9097993582260384992L;

    /**
     * Stays null until jsonParse runs; it becomes "" if parsing throws.
     */
    private String key;

    public SearchNativeIntentData() {
        super();
        this.className = SearchListActivity.class.getName();
    }

    @Override
    public void jsonParse(BasicActivity mBasicActivity,String jsonstr) {
        try {
            // 产出相关参数
            if (Tools.stringIsWork(jsonstr)) {
                JSONObject json = new JSONObject(jsonstr);
                key = json.optString("key");
                if (json.has("order")) {
                    order = json.getString("order");
                    mBasicActivity.key_value(mBasicActivity.getClass().getName(), order);
                    _biPath = mBasicActivity.mBiPath;
                }
            }
        } catch (Exception e) {
            key = "";
        }
    }

    @Override
    public void nativeHtml5StartActivity(Context ctx) {
        // The keyword goes out as "wd". REORDER_TO_FRONT reuses an existing result list, and the
        // BI event is logged before the screen starts.
        Intent gotosearchList = new Intent(ctx, SearchListActivity.class);
        gotosearchList.putExtra("wd", key);
        gotosearchList.putExtra("from", "search");
        gotosearchList.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (_biPath != null) {
            Bundle b = new Bundle();
            b.putSerializable("bipath", _biPath);
            gotosearchList.putExtras(b);
        }
        MALLBI.getInstance(NativeHtml5.mBasicActivity).event_dianjiremensousuoci(key);
        ctx.startActivity(gotosearchList);
    }

}
