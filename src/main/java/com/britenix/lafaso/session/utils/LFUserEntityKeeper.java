/*
 * Keeps one static LoginUserEntity as a lazily filled cache in front of two stores:
 * UserEntityKeeper holds the base user fields and this preferences file holds the four extra login
 * fields. writeAccessToken saves to both stores and then replaces the cache. readAccessToken reads
 * from storage only while the cache is empty. clear drops the cache and the base store, but wipes
 * the preferences file only in one case. Once filled, the cache is returned without reading the
 * file again, so a change written straight to the file is not seen until the cache is cleared.
 */
package com.britenix.lafaso.session.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.britenix.lafaso.session.model.entity.LoginUserEntity;

/**
 * Keeps the logged-in user in a static cache backed by the "com_synerel_session" preferences, adding
 * login token, old bound mobile, bind flag and dong mark to what UserEntityKeeper stores.
 */
public class LFUserEntityKeeper {

	private static final String PREFERENCES_NAME = "com_synerel_session";
	private static final String KEY_OLDBINDMOBILE = "oldBindMobile";
	private static final String KEY_LOGINTOKEN = "loginToken";
	private static final String KEY_ISBIND = "isBindPhone";
	private static final String KEY_DONG_MARK = "dongmark";
	/**
	 * Shared cache; null means not loaded yet or cleared, and readAccessToken takes null as the
	 * signal to rebuild it from both stores.
	 */
	private static LoginUserEntity mUserEntity;

	/**
	 * 写入用户信息到SharePreferences中
	 */
	public static void writeAccessToken(final UserEntity userEntity) {
		if (userEntity == null) {
			return;
		}
		UserEntityKeeper.writeAccessToken(userEntity);
		SharedPreferences pref = BaseApplication.getAppContext()
				.getSharedPreferences(PREFERENCES_NAME,
						Context.MODE_APPEND
				);
		SharedPreferences.Editor editor = pref.edit();
		// Only a LoginUserEntity carries the extra fields; for a plain UserEntity the extras
		// already in the file are left as they are.
		if (userEntity instanceof LoginUserEntity) {
			editor.putString(KEY_OLDBINDMOBILE,
					((LoginUserEntity) userEntity).getOldBindMobile());
			editor.putString(KEY_LOGINTOKEN,
					((LoginUserEntity) userEntity).getLoginToken());
			editor.putBoolean(KEY_ISBIND,
					((LoginUserEntity) userEntity).isHasBoundMobile());
			editor.putString(KEY_DONG_MARK,
					((LoginUserEntity) userEntity).getDongMark());
		}
		// commit writes synchronously; its boolean result is ignored, so a failed write goes
		// unnoticed here.
		editor.commit();

		// A plain UserEntity is wrapped and given the extras already saved in the file, so saving
		// only base fields keeps the earlier token, old mobile, bind flag and mark in the cache.
		if (!(userEntity instanceof LoginUserEntity)) {
			LoginUserEntity entity = new LoginUserEntity(userEntity);
			entity.setLoginToken(pref.getString(KEY_LOGINTOKEN, ""));
			entity.setOldBindMobile(pref.getString(KEY_OLDBINDMOBILE, ""));
			// A missing bind flag reads as true, which matters to clear: a user with no stored
			// flag counts as bound and keeps the file.
			entity.setHasBoundMobile(pref.getBoolean(KEY_ISBIND, true));
			entity.setDongMark(pref.getString(KEY_DONG_MARK, ""));
			mUserEntity = entity;
		} else {// 设置缓存
			mUserEntity = (LoginUserEntity) userEntity;
		}
	}

	/**
	 * 从SharePreferences中读取用户信息
	 */
	public static LoginUserEntity readAccessToken() {
		if (mUserEntity == null) {
			// The cache is assigned a newly built object, so the return below is not null once
			// this branch has run, whatever the base keeper holds.
			UserEntity userEntity = UserEntityKeeper.readAccessToken();
			mUserEntity = new LoginUserEntity(userEntity);
			SharedPreferences pref = BaseApplication.getAppContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_APPEND
					);
			mUserEntity.setLoginToken(pref.getString(KEY_LOGINTOKEN, ""));
			mUserEntity
					.setOldBindMobile(pref.getString(KEY_OLDBINDMOBILE, ""));
			mUserEntity.setHasBoundMobile(pref.getBoolean(KEY_ISBIND, true));

			mUserEntity.setDongMark(pref.getString(KEY_DONG_MARK, ""));
		}
		return mUserEntity;
	}

	public static void clear() {
		boolean needClearPref = false;
		// The file is wiped only when a user is cached, its type is not 2000 and it is not bound
		// to a mobile; with an empty cache nothing is wiped, because only the cache is checked,
		// not storage.
		if (mUserEntity != null && mUserEntity.getType() != 2000) {
			if (!mUserEntity.isHasBoundMobile()) {
				needClearPref = true;
			}
		}
		// The decision above must come first, because it reads the cache that is dropped here.
		mUserEntity = null;
		UserEntityKeeper.clear();
		if (needClearPref) {
			SharedPreferences pref = BaseApplication.getAppContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_APPEND
					);
			SharedPreferences.Editor editor = pref.edit();
			// Removes every key in this preferences file, not just the four extras.
			editor.clear();
			editor.commit();
		}
	}

	public static void setDongMarkKey(String dongMark) {
		// Null or empty marks are ignored, so this method cannot erase a stored mark.
		if (TextUtils.isEmpty(dongMark)) {
			return;
		}

		SharedPreferences pref = BaseApplication.getAppContext()
				.getSharedPreferences(PREFERENCES_NAME,
						Context.MODE_APPEND
				);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_DONG_MARK, dongMark);
		editor.commit();

		// 设置缓存
		if (mUserEntity != null) {
			// With an empty cache only the file changes, and the next readAccessToken picks the
			// mark up from it.
			mUserEntity.setDongMark(dongMark);
		}
	}
}
