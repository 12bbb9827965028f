/*
 * Persists the logged-in user in the "com_synerel_session" SharedPreferences file and keeps one
 * UserEntity cached in a static field. writeAccessToken stores and caches, readAccessToken returns
 * the cache or fills a new entity from preferences, and clear drops the cache and wipes stored
 * values except the user name. Both the cache and the file are shared across the process, so a
 * write is seen by every later read.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.model.entity.UserEntity;

public class UserEntityKeeper {

    public static final String KEY_USER_SIG = "user_sig";
    public static final String KEY_IDENTIFIER = "identifier";
    // SharedPreferences文件名称
    private static final String PREFERENCES_NAME = "com_synerel_session";

    private static final String KEY_SAVE_TIME = "save_time";

    private static final String KEY_USER_TOKEN = "token";

    private static final String KEY_ID = "uid";

    private static final String KEY_TYPE = "type";

    private static final String KEY_NAME = "uname";

    private static final String KEY_USER_SECRET = "secret";

    private static final String KEY_CREATE_TIME = "createtime";

    private static final String KEY_UPDATE_TIME = "updatetime";

    // 用户信息实体
    private static UserEntity mUserEntity = null;



    /**
     * 写入用户的access_token信息
     *
     * @param user APP当前用户的UserEntity信息
     */
    public static void writeAccessToken(UserEntity user) {
        if (null == user) {
            return;
        }
        Context context = BaseApplication.getAppContext();
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_NAME, user.getUserName());
        // Non-auto users store only their name; token, secret, id, type and times are written only
        // when isAuto is true. Values left by an earlier save for those keys stay in the file.
        if (user.isAuto()) {
            editor.putString(KEY_USER_TOKEN, user.getUserToken());
            editor.putString(KEY_USER_SECRET, user.getUserSecret());
            editor.putLong(KEY_SAVE_TIME, user.getSaveTime());
            editor.putString(KEY_ID, user.getUserId());
            editor.putInt(KEY_TYPE, user.getType());
            editor.putLong(KEY_CREATE_TIME, user.getCreateTime());
            editor.putLong(KEY_UPDATE_TIME, user.getUpdateTime());
        }
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();

        // The passed object itself becomes the cache, so later reads return it with fields that
        // were never saved, and the caller's later changes to it show up in reads.
        mUserEntity = user;
    }

    /**
     * 从SharedPreferences中读取用户的acess_token信息
     *
     * @return 缓存或SharedPreferences中的UserEntity
     */
    public static UserEntity readAccessToken() {
        // After the first call the cache is returned without re-reading preferences, so file
        // changes are not seen until clear resets the cache.
        if (null != mUserEntity) {
            return mUserEntity;
        } else {
            // Missing keys fall back to empty strings and zero, so a user who never logged in
            // still gets a non-null entity with empty token and id.
            mUserEntity = new UserEntity();
        }

        Context context = BaseApplication.getAppContext();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        mUserEntity.setUserToken(pref.getString(KEY_USER_TOKEN, ""));
        mUserEntity.setUserSecret(pref.getString(KEY_USER_SECRET, ""));
        mUserEntity.setSaveTime(pref.getLong(KEY_SAVE_TIME, 0));
        mUserEntity.setUserId(pref.getString(KEY_ID, ""));
        mUserEntity.setUserName(pref.getString(KEY_NAME, ""));
        mUserEntity.setType(pref.getInt(KEY_TYPE, 0));

        mUserEntity.setCreateTime(pref.getLong(KEY_CREATE_TIME, 0));
        mUserEntity.setUpdateTime(pref.getLong(KEY_UPDATE_TIME, 0));
        return mUserEntity;
    }

    /**
     * 清空sharedPreference，保留用户名
     *
     */
    public static void clear() {
        // Dropping the cache makes the next readAccessToken rebuild from the file, where only the
        // name survives.
        mUserEntity = null;
        SharedPreferences pref = BaseApplication.getAppContext().
                getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor edit = pref.edit();
        // The name is read before clearing so the same commit can write it back.
        String username = pref.getString(KEY_NAME, "");
        edit.clear();
        edit.putString(KEY_NAME, username);
        edit.commit();
    }

}
