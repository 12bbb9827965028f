/*
 * Saves and restores a Weibo OAuth2 token in a private preferences file. writeAccessToken stores
 * the token's uid and token string, and readAccessToken rebuilds a token from them through
 * Oauth2AccessToken.parseAccessToken.
 */
package com.jalsalia.purchase.shareagent.shareImpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博分享的 token 保存在 SharedPreferences 中
 */
public class ShareSinaAccessTokenKeeper {
    private static final String PREFERENCES_NAME = "share_sina_token";

    /**
     * A null context or token writes nothing. Only uid and access_token are kept, so other token
     * details are not restored later. apply writes to disk in the background.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The presence of access_token marks a saved token; without it the method returns null
        // rather than building a token.
        if (!pref.contains("access_token")) {
            return null;
        }
        // parseAccessToken takes a Bundle, so the two saved strings are copied into one under the
        // same keys.
        Bundle values = new Bundle();
        values.putString("uid", pref.getString("uid", ""));
        values.putString("access_token", pref.getString("access_token", ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
