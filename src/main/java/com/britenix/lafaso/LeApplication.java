package com.britenix.lafaso;

import com.pelneria.mobile.LFApplication;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.warehouse.WareHouse;
import com.britenix.lafaso.cart.custom.CartControllerCustom;
import com.britenix.lafaso.cart.custom.CartManagerCustom;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceController;
import com.britenix.lafaso.acsservice.manager.PelneRiaAcsServiceManager;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.control.PelneRiaWalletFlow;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.search.controller.SearchControllerEx;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.pay.control.PelneRiaPayController;
import com.britenix.lafaso.pay.control.PelneRiaPayManager;
import com.britenix.lafaso.pay.custom.PelneriaPaySupport;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.manager.LFSessionManager;
import com.britenix.lafaso.vippms.control.PelneRiaVipPMSController;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;

/**
 * The application: sets up the HTTP stack, the warehouse module and the chosen warehouse and
 * delivery area of an earlier run. getAppContext and getHandler are BaseApplication's;
 * LFApplication (the older generation's application, which its screens cast to) hands it to
 * DataServer.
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
		initSession();
		initCart();
		initPay();
		initAcsService();
		initSearch();
		// the cart and the account screens cast the coupon/gift card controller back to the app's own
		VipPMSCreator.setVipPMSController(new PelneRiaVipPMSController());
		// the wallet opens the app's own wallet screens
		PelneriaWalletCreator.setWalletFlow(new PelneRiaWalletFlow());
		WareHouse.init();
		AppConfig.setWareHouse(WareHouse.getWareHouseKey(this));
		AppConfig.setDeliveryAreaId(WareHouse.getDeliveryAreaId(this));
	}

	/** The session module runs on the app's own manager, flow and controller (the code casts back to them). */
	private void initSession() {
		Session.init();
		// the controller takes the manager when it is built
		SessionCreator.setSessionManager(new LFSessionManager());
		SessionCreator.setSessionFlow(new LFSessionFlow());
		SessionCreator.setSessionController(new LFSessionController());
	}

	/** The cart module runs on the app's own manager and controller (CartUtils and the cart screens cast back to them). */
	private void initCart() {
		CartCreator.setCartManager(new CartManagerCustom());
		CartCreator.setCartController(new CartControllerCustom());
	}

	/** The pay module runs on the app's own manager and controller (haitao pay types, the wallet row) and shows its tips the app's way. */
	private void initPay() {
		// the controller takes the manager when it is built
		PayCreator.setPayManager(new PelneRiaPayManager());
		PayCreator.setPayController(new PelneRiaPayController());
		PaySupport.setPaySupport(new PelneriaPaySupport());
	}

	/** Customer service: the help centre's questions are kept by the app's controller (its screens cast back to it). */
	private void initAcsService() {
		AcsServiceCreator.setAcsServiceManager(new PelneRiaAcsServiceManager());
		AcsServiceCreator.setAcsServiceController(new PelneRiaAcsServiceController());
	}

	/** The search's empty page asks the app's controller for recommendations (it casts back to it). */
	private void initSearch() {
		SearchCreator.setController(new SearchControllerEx());
	}

	/** Requests go out through OkHttp (AQueryCallbackUtil asks the config for its NetApi). */
	private void initNetApi() {
		ManagerConfig<OkHttpCallback> config = new ManagerConfig<OkHttpCallback>();
		config.setNetApi(new OkHttpCallback());
		AQueryCallbackUtil.setConfig(config);
	}
}
