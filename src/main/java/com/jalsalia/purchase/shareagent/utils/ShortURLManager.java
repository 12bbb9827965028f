/*
 * Asks the Weibo short-URL endpoint to shorten a long URL and hands the result to the caller's
 * callback. requestShoryUrlByWeibo fills a WeiboShortUrlParam with the URL and the app key from
 * BaseConfig. It then issues a GET through AQueryCallbackUtil that expects a JSON array, wrapping
 * the caller's callback so that each array element becomes a ShortUrlEntity before onSuccess runs.
 * Failures pass straight through to the caller.
 */
package com.jalsalia.purchase.shareagent.utils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortURLManager {

    public static void requestShoryUrlByWeibo(String longUrl, final VipAPICallback callBack) {
        WeiboShortUrlParam param = new WeiboShortUrlParam();
        param.url_long = longUrl;
        param.source = BaseConfig.WB_APP_KEY;
        VipAPICallback c = new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                ArrayList<ShortUrlEntity> list = null;
                // If the response is null or is not a JSON array, list stays null and the caller's
                // onSuccess still runs, with null.
                if (data != null && data instanceof JSONArray) {
                    int size = ((JSONArray) data).length();
                    list = new ArrayList<ShortUrlEntity>(size);
                    for (int i = 0; i < size; i++) {
                        JSONObject object = ((JSONArray) data).optJSONObject(i);
                        ShortUrlEntity entity = new ShortUrlEntity();
                        entity.url_long = object.optString("url_long");
                        entity.url_short = object.optString("url_short");
                        // optInt yields 0 when the type key is absent, and optString yields an
                        // empty string for a missing URL.
                        entity.type = object.optInt("type");
                        list.add(entity);
                    }
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }
        };
        // The JSONArray.class argument sets the response type that the instanceof check in
        // onSuccess expects.
        AQueryCallbackUtil.commonGet("https://api.t.sina.com.cn/short_url/shorten.json?", param, JSONArray.class, c);
    }

    public static class WeiboShortUrlParam extends BaseParam {
        public String url_long;
        public String source;
    }
}
