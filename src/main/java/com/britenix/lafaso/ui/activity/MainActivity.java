/*
 * Hosts the main tabbed page and sends incoming intents to a tab, an advert jump, a category page,
 * a push target or a browser scheme handler. handleIntent runs once from onCreate and again from
 * onNewIntent for each later launch, and it maps explicit or H5 tab values onto native tab
 * indexes. The activity also owns the cart refresh, the double-back exit and the version check. A
 * warehouse change flows through refreshAll, which updates the shared warehouse key before
 * reloading the fragments and the cart. The warehouse callback is registered in initData and
 * removed in onDestroy.
 */
package com.britenix.lafaso.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.britenix.lafaso.R;
import com.britenix.lafaso.alarm.AlarmControl;
import com.britenix.lafaso.cart.custom.CartControllerCustom;
import com.britenix.lafaso.cart.ui.activity.ICartNoticationListener;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.control.SwitchController;
import com.britenix.lafaso.main.fragment.BaseFlashSaleFragmentNew;
import com.britenix.lafaso.main.fragment.HomeMallFragment;
import com.britenix.lafaso.main.fragment.HomeSortFragment;
import com.britenix.lafaso.order.control.OrderUitls;
import com.britenix.lafaso.push.PushUtils;
import com.britenix.lafaso.utils.StringUtils;
import com.britenix.lafaso.utils.VersionManager;
import com.britenix.lafaso.webview.WebViewConfig;
import com.britenix.lafaso.webview.supportadvert.SupportAdvertUtils;

/**
 * 主页类
 */
public class MainActivity extends MainActivityBat implements View.OnClickListener, VersionManager.VersionCallback, IWareHouse {
	/**
	 * Broadcast action this activity registers for in provideBroadcastActions; receiving it sends
	 * the user to tab 0 and resets the city.
	 */
	public static final String ACTION_CHANGE_WAREHOUSE = "action_change_warehouse";
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
	 * press always shows it.
	 */
	private long mClickExitTime = 0;
	private Context mContext;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_mainpage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so any code reached from the base class's creation that uses
		// mContext sees this activity rather than null.
		mContext = this;
		super.onCreate(savedInstanceState);
		AlarmControl.getInstance().stopAlarmOrder();
		AlarmControl.getInstance().stopAlarmCart();
		// Handles the launch intent here; later intents delivered to the running instance go
		// through onNewIntent instead.
		handleIntent(getIntent());
		requestCartData();
		// Requests the switch configuration only when none is cached yet.
		if(SwitchController.getInstance().getSwithData() == null){	//如果无数据，则重新请求
			SwitchController.getInstance().requestSwitchData(null);
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		checkVersion();
		WareHouseHelper.addWareHouseCallback(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// An advert jump runs first and does not stop the tab and routing handling below, so one
		// intent can do both.
		if (intent.getBooleanExtra("from_ad_activity", false)) {
			if(!Utils.isNull(intent.getSerializableExtra("go_content"))){
				AdvertisementItem advertise = (AdvertisementItem) intent.getSerializableExtra("go_content");
				SupportAdvertUtils.handleADUrlJump(MainActivity.this, advertise);
			}
		}
        int bar = intent.getIntExtra("main_activity_bar", -1);
		String routeDataType = intent.getStringExtra("router_type");
		// An explicit main_activity_bar extra takes priority; router_type is consulted only when
		// that extra is absent.
		if(bar == -1){
			bar=getFromH5Bar(routeDataType);
		}
        // Any value other than -1 below 5 selects a tab directly; for example router_type "Cart"
        // yields 3 and selects the native cart tab.
        if (bar != -1 && bar < 5) {
            selectFragment(bar);
            boolean showUnPayOrder = intent.getBooleanExtra("show_unpay_order", false);
            if (showUnPayOrder) {
            	OrderUitls.refrshAndEnterOrderUnPaidList(mContext);
            }
        } else {
			// Category routes are checked only when no tab was resolved, and they return early so
			// the from extra is never read for them.
			if (bar == -1) {
				if ("ClassCategory".equals(routeDataType)) {
					gotoSortClass();
					return;
				}
				if ("BrandCategory".equals(routeDataType)) {
					gotoSortBrand();
					return;
				}
			}
        	// Reached for unresolved routes and for tab values of 5 or more; intents without a
        	// from extra do nothing further.
        	String from = intent.getStringExtra("from");
            if (from != null) {
                handleFrom(from, intent);
            }
        }
	
	}

    private void handleFrom(String from, Intent intent) {
    	// Push intents carry the type (default 0), value and special data that PushUtils uses to
    	// choose the target page; any from value other than f_push or f_browser is ignored.
    	if (from.equals("f_push")) {
            int pushType = intent.getIntExtra("type", 0);
            String pushValue = intent.getStringExtra("value");
            HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent.getSerializableExtra("special_data");
            PushUtils.onPageJump(specialData, pushType, pushValue, this);
        } else if (from.equals("f_browser")) {
            String uri = intent.getStringExtra("url");
            Cordova.handleSchemeUrl(this, uri);
        }
    }
	/**
	 * h5页面跳到native页面使用
     */
	private int getFromH5Bar(String stringExtra) {
		// Null, or a name outside the four known ones, returns -1, which handleIntent reads as "no
		// tab".
		int bar=-1;
		if(stringExtra!=null){
			switch (stringExtra) {
				case "Home":
					bar=0;
					break;
				case "Mall":
					bar=1;
					break;
				case "Cart":
					bar=2;
					break;
				case "PersonalCenter":
					bar=3;
					break;
				default:
					bar=-1;
					break;
			}
			//从h5跳转过来的bar和native bar对应
            //这里直接修改bar对应的index
			switch (bar){
                case 0://首页
                    bar=0;
                    break;
                case 1://商城
                    bar=2;
                    break;
                case 2://购物车
                    bar=3;
                    break;
                case 3://我的
                    bar=4;
                    break;
                default:
                    bar=-1;
                    break;
            }
		}
		return bar;
	}

	private synchronized void checkVersion() {
		// 是否检查新版本
		VersionManager.getInstance().checkAPK(this, false, this);
	}

	@Override
	public void versionResult(int result) {
		// Only the result code 1234 clears data and ends the app; every other result is ignored.
		switch (result) {
		case 1234:
			clearAllData();
			exit();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WareHouseHelper.removeWareHouseCallBack(this);
	}

	/**
	 * A missing cart detail, an empty count, or a count that fails to parse all yield 0.
	 */
	@Override
	public int cartNum() {
		if (Cart.getCartDetail() != null && !StringUtils.isEmpty(Cart.getCartDetail().count)) {
			try {
				return Integer.parseInt(Cart.getCartDetail().count);
			} catch (Exception e) {
			}
		}
		return 0;
	}

	@Override
	public void resetTitle(String title) {
	}

	@Override
	public void refreshAll() {
		// The new warehouse key is written to the app config, the statistics config and the web
		// view config before any fragment refreshes, so the reloads use it.
		AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
		CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
		WebViewConfig.updateWareHouse();
		if (mAllFragment != null && mAllFragment.length > 0) {
			for (Fragment fragment : mAllFragment) {
				if (fragment instanceof BaseFlashSaleFragmentNew) {
					((BaseFlashSaleFragmentNew) fragment).clickToTop();
					((BaseFlashSaleFragmentNew) fragment).refreshAll();
				} else if (fragment instanceof HomeMallFragment) {
					((HomeMallFragment) fragment).clickToTop();
					((HomeMallFragment) fragment).refreshAll();
				} else if (fragment instanceof HomeSortFragment){
					((HomeSortFragment) fragment).refreshAll();
				}
			}
		}
		// After refreshing, the home tab is shown and the cart is fetched again.
		selectFragment(0);
		requestCartData();
	}

	@Override
	protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH,
                "action_show_5min_dialog_main_page", ACTION_CHANGE_WAREHOUSE, "HOT_FIX_RECEIVED"};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
			updateCartBtnState();
		} else if ("action_show_5min_dialog_main_page".equals(action)) {
			// When the cart tab is already showing, only an informational dialog appears;
			// otherwise OK switches to tab 3, the native cart tab.
			if(currentFragment instanceof CartFragment){
				AlarmControl.getInstance().show5minCartKnowDialog(mContext, null);
			}else{
				AlarmControl.getInstance().show5minGoCartDialog(mContext, new ICartNoticationListener() {
					@Override
					public void onClickOK() {
						selectFragment(3);
					}

					@Override
					public void onClickCancle() {
					}
				});
			}
		} else if (ACTION_CHANGE_WAREHOUSE.equals(action)) {
			// 页面跳转统一为综合页
			goToSelectFragment(0);
			CartSupport.goResetCity(mContext);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double-press exit: a press at 10000 ms stores that time; a second press at 11500 ms
			// is within 2000 ms and exits, while one at 12500 ms shows the toast again.
			if ((System.currentTimeMillis() - mClickExitTime) > 2000) {
				ToastUtils.showToast(R.string.exit_confir);
				mClickExitTime = System.currentTimeMillis();
				return false;
			} else {
				clearAllData();
				exit();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		System.exit(0);
		System.gc();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(getPackageName());
	}

	public void clearAllData() {
	}

	public void requestCartData() {
		// Runs only for a logged-in session; the cast requires the cart factory to return a
		// CartControllerCustom.
		if (Session.isLogin()) {
			((CartControllerCustom) CartCreator.getCartController()).clearCartAndRefresh(BaseApplication.getAppContext());
		}
	}

}
