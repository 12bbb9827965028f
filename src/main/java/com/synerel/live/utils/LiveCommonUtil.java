/*
 * Shared helpers for the live module: one Gson instance, hiding the soft keyboard, choosing a
 * display name with phone numbers masked, and a small string store in SharedPreferences.
 */
package com.synerel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.model.entity.UserInfo;

public class LiveCommonUtil {

    /**
     * Shared parser that message handling reuses instead of creating a Gson per call.
     */
    public static Gson GSON = new Gson();

    public static void hideKeyboard(View view) {
        // Does nothing for a null view or a view without a context.
        if (view != null && view.getContext() != null) {
            if (!view.isFocused()) {
                view.requestFocus();
            }
            InputMethodManager inputManager = (InputMethodManager) view
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取用户昵称，先取nick-name，不存在取bindMobile，再不存在取userName，都不存在取当前登录用户名，手机号会打码</br>
     * 始终调用本方法来获取显示名字
     *
     * @param userInfo 用户信息
     * @return 有效昵称
     */
    public static String getNameToShow(UserInfo userInfo) {
        String nameToShow = "";
        if (userInfo != null) {
            // Only fallback names are masked. A nickname is returned unchanged, even if it looks
            // like a phone number, and a null userInfo falls straight to the session user's name.
            nameToShow = userInfo.getNickName();
            if (TextUtils.isEmpty(nameToShow)) {
                nameToShow = userInfo.getBindMobile();
                if (TextUtils.isEmpty(nameToShow)) {
                    nameToShow = userInfo.getUserName();
                }
                if (TextUtils.isEmpty(nameToShow)) {
                    nameToShow = Session.getUserEntity().getUserName();
                }
                nameToShow = addNameMask(nameToShow);
            }
        } else {
            nameToShow = Session.getUserEntity().getUserName();
            nameToShow = addNameMask(nameToShow);
        }

        return nameToShow;
    }

    private static String addNameMask(String name) {
        if (!TextUtils.isEmpty(name) && StringHelper.isPhone(name)) {
            // Keeps the first three and last three characters. For an 11-digit number the result
            // is 3 digits, five asterisks and the last 3 digits, still 11 characters long.
            return name.substring(0, 3) + "*****" + name.substring(name.length() - 3, name.length());
        } else {
            return name;
        }
    }

    public static class Storage {
        private final static String SHARE_PRE_FILE = "pelneria_live";

        private static SharedPreferences getSharePreference() {
            // Each call looks the preferences file up by name, passing MODE_APPEND as the mode
            // flag.
            return BaseApplication.getAppContext().getSharedPreferences(SHARE_PRE_FILE, Context.MODE_APPEND);
        }

        public static void save(String key, String value) {
            // apply() writes to disk asynchronously, but a get right after it already sees the new
            // value in memory.
            getSharePreference().edit().putString(key, value).apply();
        }

        public static String get(String key) {
            // Returns null when the key was never saved.
            return getSharePreference().getString(key, null);
        }
    }

}
