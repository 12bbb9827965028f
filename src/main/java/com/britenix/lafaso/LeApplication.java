package com.britenix.lafaso;

import com.pelneria.mobile.LFApplication;
import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.HttpsUtils;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.custom.AcsServiceFragmentCreator;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PayFragmentCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.okhttp.OkHttpCallback;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.bugly.TencentBuglyUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.base.utils.DeviceUuidFactory;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceController;
import com.britenix.lafaso.acsservice.control.PelneRiaAcsServiceFlow;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceFragmentCreator;
import com.britenix.lafaso.acsservice.manager.PelneRiaAcsServiceManager;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.custom.SDKSupport;
import com.britenix.lafaso.cart.custom.FragmentCreatorCustom;
import com.britenix.lafaso.cart.ui.adapter.CartAdapterCreatorCustom;
import com.britenix.lafaso.chectout.control.PelneRiaCheckoutController;
import com.britenix.lafaso.chectout.control.PelneRiaCheckoutManager;
import com.britenix.lafaso.control.PelneRiaCartFlow;
import com.britenix.lafaso.order.control.PelneRiaOrderController;
import com.britenix.lafaso.sdkwrapper.LeAppSupport;
import com.britenix.lafaso.sdkwrapper.PelneRiaCartSupport;
import com.britenix.lafaso.vippms.control.PelneRiaCouponController;
import com.britenix.lafaso.vippms.control.PelneRiaCouponManager;
import com.britenix.lafaso.cart.custom.CartControllerCustom;
import com.britenix.lafaso.cart.custom.CartManagerCustom;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.control.PelneRiaAdvertiseFlow;
import com.britenix.lafaso.control.LeFentPMSFlow;
import com.britenix.lafaso.control.PelneRiaWalletFlow;
import com.britenix.lafaso.model.entity.StartUpInfo;
import com.britenix.lafaso.search.controller.SearchControllerEx;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.pay.control.PelneRiaPayController;
import com.britenix.lafaso.pay.control.PelneRiaPayManager;
import com.britenix.lafaso.pay.custom.PelneriaPayFragmentCreator;
import com.britenix.lafaso.pay.custom.PelneriaPaySupport;
import com.britenix.lafaso.push.PushCallbackImp;
import com.britenix.lafaso.session.control.LFSessionController;
import com.britenix.lafaso.session.control.LFSessionFlow;
import com.britenix.lafaso.session.manager.LFSessionManager;
import com.britenix.lafaso.vippms.control.PelneRiaVipPMSController;
import com.britenix.lafaso.wallet.control.PelneriaWalletCreator;
import com.britenix.lafaso.webview.WebViewConfig;

import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.britenix.lafaso.control.PelneRiaLogisticsFlow;
import com.britenix.lafaso.control.PelneRiaReturnFlow;
import com.britenix.lafaso.order.control.PelneRiaOrderManager;
import com.britenix.lafaso.control.PelneRiaOrderFlow;
import com.britenix.lafaso.returngoods.control.PelneRiaReturnController;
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
		// the SDK's requests (BaseParam, adverts, pay, share, the request signature) carry the app's version and key; its classes copy them when loaded
		BaseConfig.APP_VERSION = BuildConfig.VERSION_NAME;
		BaseConfig.API_KEY = AppConfig.API_KEY;
		ParametersUtils.API_KEY = AppConfig.API_KEY;
		super.onCreate();
		// crash reporting first, so that what goes wrong in the rest of the start is reported; with
		// the app pointed at a server (lafaso.server) the reports go there, not to Bugly's own host
		if (System.getProperty(HttpsUtils.SERVER_PROPERTY) != null) {
			CrashReport.setServerUrl(HttpsUtils.getRedirectUrl("https://android.bugly.qq.com/rqd/async"));
		}
		TencentBuglyUtil.config(this, AppConfig.BUGLY_APP_ID, DeviceUuidFactory.getMid(this),
				AppConfig.UMENG_CHANNEL, BuildConfig.VERSION_NAME, BuildConfig.DEBUG);
		initNetApi();
		initSession();
		initAcsService();
		initCart();
		initPay();
		initOrder();
		initCheckout();
		initSearch();
		// the cart and the account screens cast the coupon/gift card controller back to the app's own
		VipPMSCreator.setVipPMSController(new PelneRiaVipPMSController());
		// the coupon/gift card entries open the app's own coupon screens
		VipPMSCreator.setVipPMSFlow(new LeFentPMSFlow());
		// the wallet opens the app's own wallet screens
		PelneriaWalletCreator.setWalletFlow(new PelneRiaWalletFlow());
		WareHouse.init();
		AppConfig.setWareHouse(WareHouse.getWareHouseKey(this));
		AppConfig.setDeliveryAreaId(WareHouse.getDeliveryAreaId(this));
		// after the warehouse: the web pages' app info and the push registration carry it
		initWebAndAdverts();
		initPush();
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
		CartCreator.setCartFlow(new PelneRiaCartFlow());
		CartSupport.setCartSupport(new PelneRiaCartSupport());
		SDKSupport.setSDKSupport(new LeAppSupport());
		// the cart, order, address and checkout pages and their lists are the app's own
		FragmentCreator.setFragmentCreator(new FragmentCreatorCustom());
		SDKAdapterFactory.setCartCustomAdapterCreator(new CartAdapterCreatorCustom());
		// the cart list and the checkout page cast the coupon manager and controller back to the app's own
		CouponCreator.setCouponManager(new PelneRiaCouponManager());
		CouponCreator.setCouponController(new PelneRiaCouponController());
	}

	/** Checkout: the app's requests (haitao totals, invoices) and its order creation (wallet, pollen, invoice). */
	private void initCheckout() {
		CheckoutCreator.setCheckoutManager(new PelneRiaCheckoutManager());
		CheckoutCreator.setCheckoutController(new PelneRiaCheckoutController());
	}

	/** The pay module runs on the app's own manager and controller (haitao pay types, the wallet row) and shows its tips the app's way. */
	private void initPay() {
		// the controller takes the manager when it is built
		PayCreator.setPayManager(new PelneRiaPayManager());
		PayCreator.setPayController(new PelneRiaPayController());
		PaySupport.setPaySupport(new PelneriaPaySupport());
		// the checkout casts the pay-type fragment back to the app's PelneriaPayTypeSelectFragment
		PayFragmentCreator.setFragmentCreator(new PelneriaPayFragmentCreator());
	}

	/** Push: messages become the app's notifications (PushCallbackImp); the device registers with the push service. */
	private void initPush() {
		NotificationManage.setPushCallback(new PushCallbackImp());
		NotificationManage.register(this);
	}

	/** Web pages and the H5 router run on the app's routes and bridge; advert clicks go where the app's flow sends them. */
	private void initWebAndAdverts() {
		WebViewConfig.initWebViewConfig();
		AdvertiseCreator.setAdevertiseFlow(new PelneRiaAdvertiseFlow());
	}

	/** Customer service: the help centre runs on the app's controller, flow and screens (the code casts back to them). */
	private void initAcsService() {
		AcsServiceCreator.setAcsServiceManager(new PelneRiaAcsServiceManager());
		AcsServiceCreator.setAcsServiceController(new PelneRiaAcsServiceController());
		AcsServiceCreator.setAcsServiceFlow(new PelneRiaAcsServiceFlow());
		AcsServiceFragmentCreator.setFragmentCreator(new PelneRiaAcsServiceFragmentCreator());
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

	/** Orders, returns and delivery tracking run on the app's own parts (the order and return screens cast back to them). */
	private void initOrder() {
		OrderCreator.setOrderManager(new PelneRiaOrderManager());
		OrderCreator.setOrderController(new PelneRiaOrderController());
		OrderCreator.setOrderFlow(new PelneRiaOrderFlow());
		ReturnCreator.setReturnController(new PelneRiaReturnController());
		ReturnCreator.setReturnFlow(new PelneRiaReturnFlow());
		LogisticsCreator.setLogisticsFlow(new PelneRiaLogisticsFlow());
	}
}
