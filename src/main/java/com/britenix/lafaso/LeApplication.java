package com.britenix.lafaso;

import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouse;
import com.pelneria.mobile.LFApplication;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceController;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceFlow;
import com.britenix.lafaso.acsservice.manager.PelneRiaAcsServiceManager;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.control.PelneRiaAdvertiseFlow;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.pay.control.PelneRiaPayController;
import com.britenix.lafaso.pay.control.PelneRiaPayManager;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.manager.LFSessionManager;

/**
 * The application: sets up the HTTP stack and registers the app's own controllers, managers,
 * flows and supports with the SDK facades, which the app's code casts back to its classes.
 * getAppContext and getHandler are BaseApplication's; LFApplication (the older generation's
 * application, which its screens cast to) hands it to DataServer.
 */
public class LeApplication extends LFApplication {

	/** The startup info of this run, as the splash fetched it. */
	private static StartUpInfo sStartUpInfo;

	public static StartUpInfo getStartUpInfo() {
		return sStartUpInfo;
	}

	public static void setStartUpInfo(StartUpInfo startUpInfo) {
		sStartUpInfo = startUpInfo;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initNetApi();
		registerModules();
		Session.init();
		WareHouse.init();
		// The chosen warehouse and delivery area of an earlier run.
		AppConfig.setWareHouse(WareHouse.getWareHouseKey(this));
		AppConfig.setDeliveryAreaId(WareHouse.getDeliveryAreaId(this));
	}

	private void initNetApi() {
		ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
		config.setNetApi(new OkHttpCallback());
		AQueryCallbackUtil.setConfig(config);
	}

	private void registerModules() {
		SessionCreator.setSessionManager(new LFSessionManager());
		SessionCreator.setSessionController(new LFSessionController());
		SessionCreator.setSessionFlow(new LFSessionFlow());

		AdvertiseCreator.setAdevertiseFlow(new PelneRiaAdvertiseFlow());

		PayCreator.setPayManager(new PelneRiaPayManager());
		PayCreator.setPayController(new PelneRiaPayController());

		AcsServiceCreator.setAcsServiceManager(new PelneRiaAcsServiceManager());
		AcsServiceCreator.setAcsServiceController(new PelneRiaAcsServiceController());
		AcsServiceCreator.setAcsServiceFlow(new PelneRiaAcsServiceFlow());
	}
}
