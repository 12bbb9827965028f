/*
 * Fetches the remote configuration, parses its "config" field into a ConfigBean and caches a valid
 * result in static fields shared by all callers. Any network, parse or status failure is logged
 * and yields null rather than an exception.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.util.Log;

import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.vchat.bean.ConfigBean;

import org.json.JSONObject;

public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    private static ConfigBean bean = null;
    private static long updateTime = 0l;

    public static ConfigBean getConfig(Context context, String url) {
        try {
            // Because updateTime starts at 0, the first call always fetches. A success at t=5000
            // ms serves cached calls through t=14999 ms. The url argument plays no part in this
            // check.
            if (System.currentTimeMillis() - updateTime < 10000l) {
                return bean;
            }
            String result = OkHttpUtil.httpGet(true, url, null, 10000, null, context);
            LogUtils.i("getConfig result=" + result);
            JSONObject obj = new JSONObject(result);
            // The response code must be the string "200"; any other code returns null and leaves
            // the cache untouched.
            if (!"200".equals(obj.getString("code"))) {
                Log.e(TAG, "getConfig error code=" + obj.getString("code"));
                return null;
            }
            String configStr = obj.getString("config");
            ConfigBean bean = JsonUtil.formatJSON(configStr, ConfigBean.class);
            if (bean != null && "1".equals(bean.getCf_flag())) {
                // Only a bean whose cf_flag is "1" refreshes the cache, so within the next 10 s
                // the cache never returns a bean with any other flag.
                ConfigUtil.bean = bean;
                updateTime = System.currentTimeMillis();
            }
            if (!"1".equals(bean.getCf_flag())) {
                Log.e(TAG, "getConfig error cf_flag=" + bean.getCf_flag());
                return null;
            }

            return bean;

        } catch (Exception e) {
            Log.e(TAG, "getCofnig exception", e);
        }

        return null;
    }
}
