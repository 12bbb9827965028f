/*
 * Small helpers for the chat module: an MD5 request signature built from a fixed salt and an
 * account number, and the app's version name.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalsalia.csc.chat.util.MD5Util;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 接口签名(apiSign2): MD5 of the salt and the account number, null without an account.
     */
    public static String getApiSign(String accountNum) {
        // Null and empty accounts give null, so a caller sending the sign must handle its absence.
        if (TextUtils.isEmpty(accountNum)) {
            return null;
        }
        try {
            // The salt comes before the account; reversing the order gives a different hash.
            return MD5Util.MD5("<API_SIGN_SALT>" + accountNum);
        } catch (Exception e) {
            // Any failure inside MD5Util is logged under the tag getApiSign and turned into null.
            LogUtils.e("getApiSign", e.getMessage());
            return null;
        }
    }

    /**
     * 客户端版本号
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, an empty string is returned rather than null.
            return "";
        }
    }
}
