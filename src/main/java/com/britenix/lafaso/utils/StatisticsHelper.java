/*
 * Creates one instance on first use, and that instance fills the static fields of CpConfig with
 * app, channel, warehouse and device identifiers. It then sets the user id field from the current
 * session. Calling updateUserInfo again later refreshes that field after the session changes.
 */
package com.britenix.lafaso.utils;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.config.CpConfig;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.push.PushUtils;

import java.util.UUID;

public class StatisticsHelper {


	private static StatisticsHelper instance = null;
	private StatisticsHelper() {
		CpConfig.app_source = AppConfig.UMENG_CHANNEL;
		CpConfig.campain_id = AppConfig.CPS_ID;
		CpConfig.user_group = "";
		CpConfig.user_class = "";
		CpConfig.app_name = "pelneria_android";
		CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
		CpConfig.device_token  = getToken(BaseApplication.getAppContext());
		CpConfig.setAppShort("pelneria");
		CpConfig.active_backstage_wake = CpConfig.event_prefix + "backstage_wake";
		CpConfig.active_switching_back = CpConfig.event_prefix + "switching_back";
		
		UserEntity userEntity = Session.getUserEntity();
		updateUserInfo(userEntity);	

	}

	public static StatisticsHelper getInstance() {
		// The first call runs the constructor, and with it every CpConfig assignment. Later calls
		// return the same object.
		if (instance == null) {
			instance = new StatisticsHelper();
		}
		return instance;
	}

	public void updateUserInfo(UserEntity userEntity) {
		boolean isLogin = false;
		// A token that is non-null and not empty counts as logged in. In that case vipruid gets
		// the user id; otherwise vipruid is reset to null.
		if (userEntity.getUserToken() != null
				&& userEntity.getUserToken().length() > 0) {
			isLogin = true;
		}
		if (isLogin) {

			CpConfig.vipruid = userEntity.getUserId();
		} else {
			CpConfig.vipruid = null;
		}
	}
	
	public String getToken(Context context) {
		String deviceToken;
		try {
			// A name-based (version 3) UUID of mid + "pelneria_android". The same mid always yields
			// the same token. If encoding fails, the fallback is the raw concatenated string.
			deviceToken =
					UUID.nameUUIDFromBytes(
							( PushUtils.getMid(context) + "pelneria_android").getBytes("utf8")).toString();
		} catch(Exception exception){
			// SHOULD NEVER HAPPEN!
			deviceToken = PushUtils.getMid(context) + "pelneria_android";
		}
        return deviceToken;
    }

}
