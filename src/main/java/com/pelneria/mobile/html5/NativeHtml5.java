/*
 * Bridges JavaScript in a WebView page to the native app. One shared instance is registered with a
 * WebView, and its @JavascriptInterface methods turn calls from the page into native actions. Page
 * commands arrive in one of three forms: a bare key for toNative, a pipe-separated string through
 * h5_2_android, or JSON through h5_2_androidx. The JSON form first stores order and sequence
 * values, which the later dispatch passes to the activity's BI path. Keys found in the
 * constructor's map are posted to the current activity as message 1401, while the piped forms
 * start activities directly. Other methods report BI events, return user and device data, write
 * history and cart entries, keep a static touch flag, and show dialogs or a coupon-sharing popup;
 * getInstance must run first, because the constructor and most methods read the static activity it
 * sets.
 */
package com.pelneria.mobile.html5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelneria.mobile.LFAccountManager;
import com.pelneria.mobile.LFAppInfoConfig;
import com.pelneria.mobile.LFProperty;
import com.pelneria.mobile.addressmgr.AddressMgrActivity;
import com.pelneria.mobile.bi.MALLBI;
import com.pelneria.mobile.category.CategoryActivity;
import com.pelneria.mobile.commons.BasicActivity;
import com.pelneria.mobile.commons.bi.path.BIPathDBManager;
import com.pelneria.mobile.commons.data.DataServer;
import com.pelneria.mobile.commons.log.LFLog;
import com.pelneria.mobile.commons.onekeytopay.OneKeyShopCarItem;
import com.pelneria.mobile.commons.onekeytopay.OneKeyToShopCarManager;
import com.pelneria.mobile.commons.utils.AppUtils;
import com.pelneria.mobile.commons.utils.DeviceUtils;
import com.pelneria.mobile.commons.utils.PreferUtils;
import com.pelneria.mobile.commons.utils.Tools;
import com.pelneria.mobile.commons.utils.UGson;
import com.pelneria.mobile.customlist.CustomListActivity;
import com.pelneria.mobile.customlist.MovementActivity;
import com.pelneria.mobile.expertbrand.ExpertBrandActivity;
import com.pelneria.mobile.home.MallActivity;
import com.pelneria.mobile.home.jump.GuessULoveActivity;
import com.pelneria.mobile.list.ProductListActivity;
import com.pelneria.mobile.list.SpecialsProductListActivity;
import com.pelneria.mobile.moreapp.MoreAppActivitiy;
import com.pelneria.mobile.mylefeng.BeautifulFootprintsActivity;
import com.pelneria.mobile.mylefeng.MyBuyHistory;
import com.pelneria.mobile.mylefeng.MyFavoriteActivity;
import com.pelneria.mobile.orderform.OrderFormListActivity;
import com.pelneria.mobile.professionalshop.ProfessionalShopActivity;
import com.pelneria.mobile.reglogin.LFLoginActivity;
import com.pelneria.mobile.reglogin.RegisterActivity;
import com.pelneria.mobile.sale.SaleActivity;
import com.pelneria.mobile.sale.SingleProductSaleActivity;
import com.pelneria.mobile.sale.SisterhoodActivity;
import com.pelneria.mobile.search.SearchListActivity;
import com.pelneria.mobile.setting.SettingActivity;
import com.pelneria.mobile.shake.ShakeActivity;
import com.pelneria.mobile.viewhistory.ViewHistoryActivity;
import com.pelneria.mobile.viewhistory.db.ViewHistoryBean;
import com.pelneria.mobile.viewhistory.db.ViewHistoryDBManager;
import com.pelneria.mobile.voucher.MyVoucherActivity;
import com.britenix.lafaso.R;
import com.britenix.lafaso.wxapi.share.WeixinShareHandle;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * h5用于通知native的接口
 ******************************************************/
public class NativeHtml5 implements NativeHtml5Interface {

	
	/**
	 * Single shared instance, created on the first getInstance call and reused for every later
	 * activity and WebView.
	 */
	private static NativeHtml5 mNativeHtml5;
	/**
	 * Activity that receives messages, starts intents and hosts dialogs; each getInstance call
	 * overwrites it, so callbacks go to whichever activity registered last.
	 */
	public static BasicActivity mBasicActivity;
    /**
     * WebView used by toUrl and handed to NativeProxyObject for login; isWebviewSupport reports
     * whether one is set.
     */
    private static WebView mWebView;
	/**
	 * Share data filled by shareCoupon and read by the popup buttons at click time, so a click
	 * uses the most recent coupon.
	 */
	private Bundle jsonBundle ;
    /** H5触屏标识 **/
    private static boolean isTouchDownForHtml5 = false;
    
	/**
	 * Rebinds the static activity and WebView on every call, before the instance is created,
	 * because the constructor reads mBasicActivity to build its map; a null WebView here clears
	 * the field, unlike SetWebView.
	 */
	public static synchronized NativeHtml5 getInstance(BasicActivity activity,
			WebView webView) {
		mBasicActivity = activity;
        mWebView = webView;

		if (mNativeHtml5 == null) {
            mNativeHtml5 = new NativeHtml5();
		}
		return mNativeHtml5;
	}

    /**
     * Guards each use of mWebView; true once a non-null WebView has been stored through
     * getInstance or SetWebView.
     */
    public boolean isWebviewSupport(){
        return mWebView != null;
    }

	/**
	 * Command keys the page sends, either as the first pipe-separated token of h5_2_android or as
	 * the activityKey of toNative; they must match the page's strings exactly.
	 */
	public static final String H5_2_Android_category = "H5_2_Android_category";

	public static final String H5_2_Android_Brand = "H5_2_Android_Brand";
	public static final String H5_2_Android_group = "H5_2_Android_group";

	public static final String H5_2_Android_homehome = "H5_2_Android_homehome";
	public static final String H5_2_Android_search = "H5_2_Android_search";
	
	public static final String H5_2_Android_major = "H5_2_Android_major";	//专业店（市场品牌）
	public static final String H5_2_Android_starbrand = "H5_2_Android_starbrand"; //明星品牌
	
	public static final String H5_2_Android_moreapp = "H5_2_Android_moreapp";
	public static final String H5_2_Android_giftpack = "H5_2_Android_giftpack";
	public static final String H5_2_Android_orderformlist = "H5_2_Android_orderformlist";
	public static final String H5_2_Android_vocherlist = "H5_2_Android_vocherlist";
	public static final String H5_2_Android_FavoriteActivity = "H5_2_Android_FavoriteActivity";
	
	public static final String H5_2_Android_shake = "H5_2_Android_shake";
	public static final String H5_2_Android_webview = "H5_2_Android_webview";
	public static final String H5_2_Android_browser= "H5_2_Android_browser";
	public static final String H5_2_Android_custom = "H5_2_Android_custom";	//自定义
	public static final String H5_2_Android_bigprodimg = "H5_2_Android_bigprodimg";
	public static final String H5_2_Android_recomm = "H5_2_Android_recomm";
	
	public static final String H5_2_Android_rich = "H5_2_Android_rich";	//运营->专题
	public static final String H5_2_Android_solution = "H5_2_Android_solution";	//运营->推荐商品
	public static final String H5_2_Android_brandstreet = "H5_2_Android_brandstreet";	//运营->品牌街
	
	public static final String H5_2_Android_active = "H5_2_Android_active";	//热点
	
	public static final String H5_2_Android_mayyoulove = "H5_2_Android_mayyoulove";	//猜你喜欢
	public static final String H5_2_Android_myaddress= "H5_2_Android_myaddress";	//我的收货地址列表
	public static final String H5_2_Android_sortlist= "H5_2_Android_sortlist";		//分类列表
	public static final String H5_2_Android_brandlist= "H5_2_Android_brandlist";	//品牌列表
	public static final String H5_2_Android_searchlist= "H5_2_Android_searchlist";	//搜索列表
	public static final String H5_2_Android_setting= "H5_2_Android_setting";
	public static final String H5_2_Android_seckill= "H5_2_Android_seckill";
	public static final String H5_2_Android_seckilldetail= "H5_2_Android_seckilldetail";
	public static final String H5_2_Android_seckillsubmit= "H5_2_Android_seckillsubmit";	//秒杀
	public static final String H5_2_Android_promotions= "H5_2_Android_promotions";
	public static final String H5_2_Android_productcomments= "H5_2_Android_productcomments";	//商品评论列表
	
	public static final String H5_2_Android_buyhistory= "H5_2_Android_buyhistory";	
	public static final String H5_2_Android_browerhostory= "H5_2_Android_browerhostory";	
	public static final String H5_2_Android_register= "H5_2_Android_register";	
	public static final String H5_2_Android_login= "H5_2_Android_login";	
	
	public static final String H5_2_Android_procdetail= "H5_2_Android_procdetail";	//从首页跳到产品详情页
	public static final String H5_2_Android_groupdetail= "H5_2_Android_groupdetail";	//从首页跳到产品详情页
	public static final String H5_2_Android_HaiTaoDetail= "H5_2_Android_haitaodetail";//海淘商品详情
	public static final String H5_2_Android_SingleProductSale = "H5_2_Android_SingleProductSale";
	public static final String H5_2_Android_ViewLogistics = "H5_2_Android_ViewLogistics";
	
	/**
	 * These two values start with H5_2_Native rather than the Android form of their names, so the
	 * page must send the value, not the constant name.
	 */
	public static final String H5_2_Android_BeautifulFootprints= "H5_2_Native_beautifulfoot";
	public static final String H5_2_Android_VoucherbySisterhood = "H5_2_Native_voucherbysisterhood";
	
	/**
	 * Maps each activityKey accepted by toNative to the descriptor that parses the page JSON and
	 * names the target; the same descriptor object is reused for every call with that key.
	 */
	private HashMap<String, NativeIntentData> hashmap = new HashMap<String, NativeIntentData>();

	/**
	 * Registers the descriptors toNative can open; keys are either plain activity names or
	 * H5_2_Android constants, and several targets are reachable under both.
	 */
	public NativeHtml5() {
		// 初始化所有的页面和所需数据
		hashmap.put("ProductDetailActivity", new NativeIntentData("", //参数名
				"商品详情", ProductDetailActivity.class.getName())); //标题，目的页面

		hashmap.put(H5_2_Android_HaiTaoDetail, new NativeIntentData("", //参数名
				"海淘商品详情", ProductDetailActivity.class.getName())); //标题，目的页面
		
		hashmap.put("ProductReviewsActivity", new NativeIntentData("", //参数名
				"用户评论", BasicWebviewActivity.class.getName())); //标题，目的ACTIVITY的类对象
		hashmap.put("HDBigImageActivity", new NativeIntentData("",
				"浏览图片", BasicWebviewActivity.class.getName()));
		hashmap.put("ProductDetailWebActivity", new NativeIntentData("",
				"图文详情", ProductImageTextDetail.class.getName()));

		//地址管理列表
		hashmap.put("AddressMgrActivity", new NativeIntentData("地址列表"));
		//收藏夹
		hashmap.put("FavoriteActivity", new NativeIntentData("收藏夹"));
		
		//搜索列表
		hashmap.put("SearchListActivity", new SearchNativeIntentData());
		
		hashmap.put("LoginActivity", new NativeIntentData("", "登录页",
				LFLoginActivity.class.getName()));
		
		hashmap.put("AppendPaymentActivity", new NativeIntentData("", "",
				SpecialsProductListActivity.class.getName()));
		
		hashmap.put("SeckillListActivity", new NativeIntentData("", "",
                SeckillListActivity.class.getName()));
		hashmap.put("SeckillDetailActivity", new NativeIntentData("", "秒杀详情",
                BasicWebviewActivity.class.getName()));
		hashmap.put("SeckillCheckCodeActivity", new NativeIntentData("", "秒杀", SecKillCheckCodeActivity.class.getName()));
		hashmap.put("LFGroupListActivity", new NativeIntentData("","", SaleActivity.class.getName()));
		hashmap.put("ShopCarActivity", new NativeIntentData("", "购物车",
				ShopCarActivity.class.getName()));

		hashmap.put(H5_2_Android_orderformlist, new NativeIntentData("", "",OrderFormListActivity.class.getName()));
		hashmap.put(H5_2_Android_browerhostory,new NativeIntentData("", "",ViewHistoryActivity.class.getName()));
		hashmap.put(H5_2_Android_FavoriteActivity, new NativeIntentData("", "",MyFavoriteActivity.class.getName()));
		hashmap.put(H5_2_Android_vocherlist, new NativeIntentData("", "", MyVoucherActivity.class.getName()));
		hashmap.put(H5_2_Android_myaddress, new NativeIntentData("", "",AddressMgrActivity.class.getName()));
		hashmap.put(H5_2_Android_buyhistory,new NativeIntentData("", "", MyBuyHistory.class.getName()));
		hashmap.put(H5_2_Android_shake, new NativeIntentData("", "",ShakeActivity.class.getName()));
		hashmap.put(H5_2_Android_seckill,new NativeIntentData("", "",SeckillListActivity.class.getName()));
		hashmap.put(H5_2_Android_moreapp,new NativeIntentData("", "",MoreAppActivitiy.class.getName()));
		hashmap.put(H5_2_Android_setting,new NativeIntentData("", "",SettingActivity.class.getName()));
		
		hashmap.put(H5_2_Android_starbrand,new NativeIntentData("", "",ExpertBrandActivity.class.getName()));
		hashmap.put(H5_2_Android_major,new NativeIntentData("", "",ProfessionalShopActivity.class.getName()));
		
		//商品分类页面，需要传类型，1：分类  2：品牌
		hashmap.put(H5_2_Android_category,new NativeIntentData("","1",CategoryActivity.class.getName()));
		hashmap.put(H5_2_Android_Brand,new NativeIntentData("","2",CategoryActivity.class.getName()));
		hashmap.put(H5_2_Android_group,new NativeIntentData("","",SaleActivity.class.getName()));
		
		hashmap.put(H5_2_Android_login, new NativeIntentData("", "",LFLoginActivity.class.getName()));
		hashmap.put(H5_2_Android_register, new NativeIntentData("", "",RegisterActivity.class.getName()));
		
		//运营相关的入口，需要传参type给首页
		hashmap.put(H5_2_Android_rich,new HomeNativeIntentData(4));//专题
		hashmap.put(H5_2_Android_brandstreet,new HomeNativeIntentData(3));//品牌街
		hashmap.put(H5_2_Android_recomm,new HomeNativeIntentData(6));
		hashmap.put(H5_2_Android_solution,new HomeNativeIntentData(5));//推荐商品
		hashmap.put(H5_2_Android_homehome,new HomeNativeIntentData(1));
		//拓扑中的搜索入口，需要传参数type，0：搜索栏
		hashmap.put(H5_2_Android_search,new HomeNativeIntentData(0));
		
		
		hashmap.put(H5_2_Android_seckilldetail, new NativeIntentData("",//参数名
				"秒杀详情",BasicWebviewActivity.class.getName()));
		hashmap.put(H5_2_Android_seckillsubmit,new NativeIntentData("",//参数名
                "秒杀验证",SecKillCheckCodeActivity.class.getName()));

		// Reads a string resource from mBasicActivity, so construction only works after
		// getInstance has stored an activity.
		hashmap.put(H5_2_Android_mayyoulove,new NativeIntentData(LFProperty.PELNERIA_GUESSULOVE, mBasicActivity.getString(R.string.maybe),
                GuessULoveActivity.class.getName()));//乐蜂发现
		
		hashmap.put(H5_2_Android_SingleProductSale,new NativeIntentData("", "单品特卖", SingleProductSaleActivity.class.getName()));
		hashmap.put(H5_2_Android_BeautifulFootprints, new NativeIntentData("", "美丽足迹",BeautifulFootprintsActivity.class.getName()));
		hashmap.put(H5_2_Android_VoucherbySisterhood, new NativeIntentData("","", SisterhoodActivity.class.getName()));
	}

	/**
	 * Loads a URL into the registered WebView and does nothing when none is registered.
	 */
	@Override
	@JavascriptInterface
	public void toUrl(final String url) {
		LFLog.log4format("toUrl=%s", url);
		if(isWebviewSupport()){
		    // The WebView is copied to a local before posting, so the load goes to the view
		    // current at call time even if getInstance swaps mWebView before the runnable runs;
		    // the post is needed because bridge calls do not arrive on the UI thread, where
		    // WebView methods must be called.
		    final WebView webView = mWebView;
		    mBasicActivity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            webView.loadUrl(url);
		        }
		    });
        }
	}
	
	/**
	 * Opens a native page named by activityKey. Pending order and sequence values from
	 * h5_2_androidx are applied to the activity first; a known key's descriptor then parses the
	 * JSON and is posted to the activity as message 1401, while unknown or blank keys open
	 * nothing.
	 */
	@Override
	@JavascriptInterface
	public void toNative(String activityKey, String json) {	//HTML向native跳转
		LFLog.log4important("toNative-->activity=" + activityKey + "  json=%s"
				+ json);
		// orderValue is applied here but not cleared, so it stays in effect until the piped path
		// of h5_2_android resets it or h5_2_androidx stores a new one.
		if (!TextUtils.isEmpty(orderValue))
			mBasicActivity.key_value(mBasicActivity.getClass().getName(),
					orderValue);
		// Unlike h5_2_android, this path leaves Sequence set after copying it.
		if (!TextUtils.isEmpty(Sequence))
			mBasicActivity.mBiPath.sequence = Sequence;
		if (Tools.stringIsWork(activityKey)
				&& hashmap.containsKey(activityKey)) {
			NativeIntentData data = hashmap.get(activityKey);
			data.jsonParse(mBasicActivity, json);
			// 发送到主UI线程进行处理
			mBasicActivity.sendMessage(1401, data);
		}
		// Runs for every key, mapped or not, so BI is recorded even when no page opens.
		h5BI(activityKey, json);
	}

	/**
	 * Records BI page and click events for a navigation key; the JSON may supply an order value
	 * passed to the events and a sequence that overrides the activity's BI path sequence.
	 */
	@JavascriptInterface
	public void h5BI(String activitykey, String json) {
		Log.i("chc", "acitivitykey is " + activitykey + " json : " + json);

		String order = "";
		// Empty or null JSON leaves order as the empty string; malformed JSON is logged, and order
		// keeps whatever was read before the failure.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jObj = new JSONObject(json);
				if (jObj != null && jObj.has("order")) {
					order = jObj.getString("order");
				}
				if (jObj != null && jObj.has("sequence")) {
					mBasicActivity.mBiPath.sequence = jObj
							.getString("sequence");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Some keys exist in both a plain activity-name form and an H5_2_Android form, and both
		// are tested; the single-product sale event is sent only when the current activity is
		// SaleActivity.
		if ("HDBigImageActivity".equals(activitykey)) {
			MALLBI.getInstance(mBasicActivity).event_dianjichakandatu();
			MALLBI.getInstance(mBasicActivity).page_shangpindatuye(order);
		} else if ("ProductDetailWebActivity".equals(activitykey)) {
			MALLBI.getInstance(mBasicActivity).page_shangpintuwenxiangqingye(
					order);
		} else if ("ProductReviewsActivity".equals(activitykey)) {
			MALLBI.getInstance(mBasicActivity).page_shangpinyonghupinglunye(
					order);
		} else if (activitykey.equals("SeckillListActivity")||activitykey.equals(H5_2_Android_seckill)) {
		} else if (activitykey.equals("SeckillDetailActivity")||activitykey.equals(H5_2_Android_seckilldetail)) {
			MALLBI.getInstance(mBasicActivity)
					.event_miaoshaliebiaodianjilijimiaosha(order);
			MALLBI.getInstance(mBasicActivity).page_miaoshaxiangqingye(order);
		} else if (activitykey.equals("SeckillCheckCodeActivity")) {
			MALLBI.getInstance(mBasicActivity)
					.event_miaoshaxiangqingyedianjilijimiaosha(order);
		} else if (H5_2_Android_rich.equals(activitykey)
				|| H5_2_Android_solution.equals(activitykey)) {
		} else if (activitykey.equals(H5_2_Android_mayyoulove)) {
			MALLBI.getInstance(mBasicActivity).page_cainixihuan();//乐蜂发现
		}else if (H5_2_Android_shake.equals(activitykey)) {
			
		}else if (H5_2_Android_SingleProductSale.equals(activitykey)&&SaleActivity.class.getName().equals(mBasicActivity.getClass().getName())) {
			MALLBI.getInstance(mBasicActivity).event_dianjidapaitemaiye(order);
		}
	  }


	/**
	 * Posts the text to the activity under code 1402; showProgress and disProgress below post
	 * codes 1403 and 1404 the same way, with no payload.
	 */
	@Override
	@JavascriptInterface
	public void showMsg(String msg) {
		LFLog.log4important("showMsg-->msg=" + msg);
		mBasicActivity.sendMessage(1402, msg);
	}

	@Override
	@JavascriptInterface
	public void showProgress() {
		LFLog.log4important("showProgress");
		mBasicActivity.sendMessage(1403);
	}

	@Override
	@JavascriptInterface
	public void disProgress() {
		LFLog.log4important("disProgress");
		mBasicActivity.sendMessage(1404);
	}

	/**
	 * 获取用户信息
	 */
	@Override
	@JavascriptInterface
	public String getUser() {
		// Returns the encoded JSON of account, location and device data, or the empty string if
		// building it throws; null account and address values are written as empty strings rather
		// than left out.
		String res = "";		
		try {
			JSONObject json = new JSONObject();
			String userid=LFAccountManager.getUserId();
			String usersign=LFAccountManager.getUserSign();
			String myAreaAddress=LFAccountManager.getUserLocal();//cityid
			String gpsAddress=LFAccountManager.getGpsAddress();		
			String shippingInfo=PreferUtils.getReceiveAddr();//shippingInfo			
			int platform = 1;
			int appSource = 0;
			int orderSource = 17;
			
			json.put("version", AppUtils.getVersionNameInManifest());//app版本号
			json.put("platform", platform);//1
			json.put("appSource", appSource);
			json.put("orderSource", orderSource);//17
			json.put("uid", userid==null?"":userid);
			json.put("usign", usersign==null?"":usersign);
			json.put("area", myAreaAddress==null?"":myAreaAddress);
			json.put("gps", gpsAddress==null?"":gpsAddress);
			json.put("address", shippingInfo==null?"":shippingInfo);
			json.put("platform_n", "android");
			json.put("operateSystem", "android " + DeviceUtils.getAndroidSDKVersion());
			json.put("model", DeviceUtils.getPhoneModel());			
			json.put("screenWidth", DeviceUtils.getScreenWidth() + "");
			json.put("screenHeigh", DeviceUtils.getScreenHeight() + "");
			// 保证返回String,不会因为null返回OBJECT
			json.put("imei", (DeviceUtils.readTelephoneSerialNum() != null && !""
					.equals(DeviceUtils.readTelephoneSerialNum())) ? DeviceUtils
					.readTelephoneSerialNum() : "NaN");
			// As with imei, a null or empty MAC address becomes "NaN"; each getter may be called
			// up to three times.
			json.put("macid", (DeviceUtils.getLocalMacAddress() != null && !""
					.equals(DeviceUtils.getLocalMacAddress())) ? DeviceUtils
					.getLocalMacAddress() : "NaN");			
		    json.put("applicationName", DataServer.getLFApplication().getString(R.string.pelneria_store_en));
		    json.put("sourceid", LFAppInfoConfig.SORUCEID);
		    json.put("sourcesubid", LFAppInfoConfig.SUB_SORUCEID);
		    json.put("channelSource", "17");
			// The JSON text goes through Tools.getEncoderString before it is returned, so the page
			// must decode it; getDevicesAndAppInfo returns its JSON unencoded.
			res = Tools.getEncoderString(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * 直接获得设备和App相关信息给H5
	 * @return
	 */
	@JavascriptInterface
	public String getDevicesAndAppInfo() {
		// Builds device and app JSON without the area, gps or address fields. Unlike getUser, it
		// uses the keys userid and usersign, writes "NaN" for a missing user, and returns the
		// empty string if a put throws.
		String revalue = "";
		JSONObject json = new JSONObject();
		try {
			json.put("platform_n", "android");
			json.put("operateSystem", "android " + DeviceUtils.getAndroidSDKVersion());
			json.put("model", DeviceUtils.getPhoneModel());
			json.put("screenWidth", DeviceUtils.getScreenWidth() + "");
			json.put("screenHeigh", DeviceUtils.getScreenHeight() + "");
			// 保证返回String,不会因为null返回OBJECT
			json.put("imei", (DeviceUtils.readTelephoneSerialNum() != null && !""
					.equals(DeviceUtils.readTelephoneSerialNum())) ? DeviceUtils
					.readTelephoneSerialNum() : "NaN");
			json.put("macid", (DeviceUtils.getLocalMacAddress() != null && !""
					.equals(DeviceUtils.getLocalMacAddress())) ? DeviceUtils
					.getLocalMacAddress() : "NaN");
			json.put("applicationName", DataServer.getLFApplication().getString(
					R.string.pelneria_store_en));
			json.put("version", AppUtils.getVersionNameInManifest());
			String userid = LFAccountManager.getUserId();
			json.put("userid", userid == null ? "NaN" : userid);
			String usersign = LFAccountManager.getUserSign();
			json.put("usersign", usersign == null ? "NaN" : usersign);
			json.put("sourceid", LFAppInfoConfig.SORUCEID);
	        json.put("sourcesubid", LFAppInfoConfig.SUB_SORUCEID);
	        json.put("channelSource", "17");
			revalue = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return revalue;
	}

	@JavascriptInterface
	public boolean getLoginStatus() {
		return LFAccountManager.hasLogin();
	}
	
	/**
	 * Passes any message code and JSON payload straight to the activity, so the page can trigger
	 * any handler case directly.
	 */
	@Override
	@JavascriptInterface
	public void sendMessage(int msg, String json) {
		LFLog.log4important("sendMessage msg=%s" + msg + ",json=%s" + json);

		mBasicActivity.sendMessage(msg, json);
	}

	/**
	 * 通过新格式接口
	 */
	@Override
	@JavascriptInterface
	public void h5_2_android(String artstr) {
        // Dispatches a command of the form key|arg1|arg2. A string without a pipe goes straight to
        // toNative with empty JSON; otherwise the first token selects a branch, most of which
        // build an Intent from arg1 and start it.
        System.out.println("h5_2_android "+artstr);
        LFLog.log4important("h5_android  arg is "+ artstr + " and orderValue is " + orderValue);
		if (!artstr.contains("|")) {
			toNative(artstr, "");
		} else {
			// Pipes are turned into # before splitting, so a literal # inside an argument also
			// splits it; String.split drops trailing empty tokens, so "key|" yields one token and
			// "|" yields none.
			String[] h2a_args = artstr.replace("|", "#").split("#");
			// For any non-empty split, the BI bookkeeping runs once, with the first token as the
			// clicked module.
			if (h2a_args.length > 0) {
				if (!TextUtils.isEmpty(orderValue))
					mBasicActivity.key_value(mBasicActivity.getClass()
							.getName(), orderValue);
				// Sequence is consumed and cleared here, so it applies to this one navigation
				// only.
				if (!TextUtils.isEmpty(Sequence)) {
					mBasicActivity.mBiPath.sequence = Sequence;
					Sequence = "";
				}
				// The click event depends on the host: SaleActivity sends the sale-page click
				// event, and any other activity sends the custom-module click event.
				if (SaleActivity.class.getName().equals(
						mBasicActivity.getClass().getName()))
					MALLBI.getInstance(mBasicActivity)
							.event_dianjidapaitemaiye(h2a_args[0]);
				else
					MALLBI.getInstance(mBasicActivity).event_zidingyimokuaidianji(h2a_args[0]);
			}
			// A single token, for example from "H5_2_Android_shake|", falls back to the map lookup
			// in toNative.
			if (h2a_args.length == 1) {
				toNative(h2a_args[0], "");
			}	//多参进来
			else if (h2a_args.length >= 2) {
				// An order stored by h5_2_androidx takes priority; only when none is pending does
				// arg1 become the order value for the BI path.
				if (TextUtils.isEmpty(orderValue))
					orderValue = h2a_args[1];
				
				// This login branch takes exactly two tokens, and a three-token login is handled
				// further down; the registered activity and WebView are handed to
				// NativeProxyObject before the login page starts.
				if (H5_2_Android_login.equals(h2a_args[0])&&h2a_args.length == 2) {
					if (isWebviewSupport()) {
						NativeProxyObject.getInstance().setBasicActivity(mBasicActivity);
						NativeProxyObject.getInstance().setWebView(mWebView);
					}
					Intent intent = new Intent(mBasicActivity, LFLoginActivity.class);
					intent.putExtra("willgotoactivity", 33);
					intent.putExtra("args", h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				//赠送礼品包->商品详情
				else if (H5_2_Android_giftpack.equals(h2a_args[0])) {
					// arg1 is split on '-', and only the part before the first '-' becomes the
					// page URL; for example "p.php?id=7" gives the host URL plus "p.php?id=7".
					String[] argarr = h2a_args[1].split("-");
					Intent intent = new Intent(mBasicActivity,ProductDetailActivity.class);
					intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,
							LFProperty.HTML5_HOST_URL + argarr[0]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					// The product id is the text between the first and second '=' of arg1, so
					// "p.php?id=7" gives "7"; with no '=' it stays empty.
					String[] ids = h2a_args[1].split("=");
					String productId = "";
					if (ids.length >= 2)
						productId = ids[1];
					MALLBI.getInstance(mBasicActivity)
							.event_dianjijinrulibaoshangpinxiangqing(productId);
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY,
							mBasicActivity.getResources().getString(R.string.gift_name));
					mBasicActivity.startActivity(intent);
				}				
				//商品详情
				else if(H5_2_Android_procdetail.equals(h2a_args[0]) 
							|| H5_2_Android_groupdetail.equals(h2a_args[0])
							|| H5_2_Android_HaiTaoDetail.equals(h2a_args[0])){
					// All three detail keys share this Intent; later putExtra calls with the same
					// key replace the URL and title set here, so the branch below decides the
					// final values.
					Intent intent = new Intent(mBasicActivity, ProductDetailActivity.class);
					intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					String productId ="";
					String [] ids =h2a_args[1].split("=");
					if (ids.length>=2)
						productId=ids[1];
					intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, mBasicActivity.getResources().getString(R.string.productdetail));
					if (H5_2_Android_procdetail.equals(h2a_args[0])){
						MALLBI.getInstance(mBasicActivity).event_dianjijinruputongshangpinxiangqing(productId,"","");
						intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
					}
					else if (H5_2_Android_groupdetail.equals(h2a_args[0])){
						MALLBI.getInstance(mBasicActivity).event_dianjijinrutuangoushangpinxiangqing(productId);
						// Group products load the special-sale detail page instead, so
						// "tuan.php?id=3" becomes the host plus "spec_sell_detail.php?id=3".
						intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+h2a_args[1].replace("tuan.php", "spec_sell_detail.php"));
					}
					else if (H5_2_Android_HaiTaoDetail.equals(h2a_args[0])){
						intent.putExtra(ProductDetailActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
						intent.putExtra(ProductDetailActivity.TITLECONTENT_INTENT_KEY, mBasicActivity.getResources().getString(R.string.haitaodetail));
					}
					mBasicActivity.startActivity(intent);
				}
				// 自定义
				else if (H5_2_Android_custom.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,CustomListActivity.class);
					intent.putExtra("id", h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				// 活动
				else if (H5_2_Android_active.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,MovementActivity.class);
					intent.putExtra("id", h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				// 分类列表
				else if (H5_2_Android_sortlist.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,ProductListActivity.class);
					intent.putExtra("from", "category");
					intent.putExtra("sortid", h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				// 品牌列表
				else if (H5_2_Android_brandlist.equals(h2a_args[0])) {
                    Intent intent = new Intent(mBasicActivity,ProductListActivity.class);
					intent.putExtra("from", "brandlist");
					intent.putExtra("brandid", h2a_args[1]);
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				// 搜索列表
				else if (H5_2_Android_searchlist.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,SearchListActivity.class);
					// Search words arrive URL-encoded and are decoded with the platform default
					// charset before use.
					intent.putExtra("wd", URLDecoder.decode(h2a_args[1]));
					intent.putExtra("from", "search");
					mBasicActivity.putBiPath(intent, null, orderValue);
					mBasicActivity.startActivity(intent);
				}
				// 浏览器：第一参数URL,不需要Title
				else if (H5_2_Android_browser.equals(h2a_args[0])) {
					if (!h2a_args[1].startsWith("http://")){
						h2a_args[1] = "http://" + h2a_args[1];
                    }
					Uri url = Uri.parse(h2a_args[1]) ;
					Intent broswer = new Intent(Intent.ACTION_VIEW,url);
					mBasicActivity.startActivity(broswer);
				}
				// WEBVIEW内联
				else if (H5_2_Android_webview.equals(h2a_args[0])) {
					String[] strArgument = null;
					String inLinkUrl,inLinkTitle = "";
					// With a '-', arg1 is read as url-title, and neither part gets the http
					// prefix; without one, arg1 is the whole URL and the title stays empty.
					if(h2a_args[1].contains("-")){
						strArgument = h2a_args[1].split("-");
					}
					if(strArgument == null){
						if (!h2a_args[1].startsWith("http://"))
							inLinkUrl = "http://" + h2a_args[1];
						else
							inLinkUrl = h2a_args[1];
					} else {
						inLinkUrl = strArgument[0];
						inLinkTitle = strArgument[1];
					}
					//只做内联，不影响上层的H5页面
					Intent intent = new Intent(mBasicActivity,H5NeiLianActivity.class);
					intent.putExtra(H5NeiLianActivity.LOADURL_INTENT_KEY,inLinkUrl);
					intent.putExtra(H5NeiLianActivity.TITLECONTENT_INTENT_KEY, inLinkTitle);
					// An optional third token sets show_nav; Boolean.valueOf yields true only for
					// "true" in any letter case.
					if (h2a_args.length > 2)
						intent.putExtra ("show_nav", Boolean.valueOf(h2a_args[2]));
					mBasicActivity.putBiPath(intent, null, orderValue);
					if(MallActivity.class.getName().equals(mBasicActivity.getClass().getName())){
						MALLBI.getInstance(mBasicActivity).page_shouyezidingyiqukuaidakaizidingyih5yemian(inLinkUrl);
					}
					// Opened through gotoActivity rather than startActivity; the home-page BI
					// event above is sent only when the host is MallActivity.
					mBasicActivity.gotoActivity(intent);
				}
				// 跳转登录 ，传两个参
				else if (H5_2_Android_login.equals(h2a_args[0])&&h2a_args.length == 3) {
					// Three-token login: both arguments are rejoined with '|' into the single args
					// extra, and unlike the two-token branch, no BI path is attached.
					if (isWebviewSupport()) {
						NativeProxyObject.getInstance().setBasicActivity(mBasicActivity);
						NativeProxyObject.getInstance().setWebView(mWebView);
					}
					Intent intent = new Intent(mBasicActivity,LFLoginActivity.class);
					intent.putExtra("willgotoactivity", 33);
					intent.putExtra("args", h2a_args[1]+"|"+h2a_args[2]);
					mBasicActivity.startActivity(intent);
				}
				// 商品评论
				else if (H5_2_Android_productcomments.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,BasicWebviewActivity.class);
					intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
					intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,"商品评论");
					mBasicActivity.gotoActivity(intent);
				}
				// 商品大图
				else if (H5_2_Android_bigprodimg.equals(h2a_args[0])) {
					Intent intent = new Intent(mBasicActivity,BasicWebviewActivity.class);
					intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
					intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,"商品大图");
					mBasicActivity.gotoActivity(intent);
				} else{
					// Any other key, including a login with more than three tokens, opens arg1
					// relative to the HTML5 host in the generic web page.
					Intent intent = new Intent(mBasicActivity,	BasicWebviewActivity.class);
					intent.putExtra(BasicWebviewActivity.LOADURL_INTENT_KEY,LFProperty.HTML5_HOST_URL+ h2a_args[1]);
					intent.putExtra(BasicWebviewActivity.TITLECONTENT_INTENT_KEY,"乐蜂网");
					mBasicActivity.gotoActivity(intent);
				}
			} else {
				// Reached only when the split gives no tokens, as for an input made only of pipes.
				LFLog.error("r u kidding me , honney?");
			}
			
			// Clears the pending order after every piped command, whether or not a page opened.
			orderValue ="";
		}
	}

	/**
	 * Saves a viewed product to history. id, name, star, marketPrice, salePrice, url and
	 * evaluation are all required; if any is missing, the JSONException is logged and nothing is
	 * inserted.
	 */
	@JavascriptInterface
	public void insertHisToryRecordToDB(String json) {
		ViewHistoryDBManager dbManager = ViewHistoryDBManager.getInstance(mBasicActivity);
		try {
			JSONObject jsonObj = new JSONObject(json);
			ViewHistoryBean bean = new ViewHistoryBean();

			bean.id = jsonObj.getString("id");
			bean.name = jsonObj.getString("name");
			bean.star = jsonObj.getString("star");
			bean.marketPrice = jsonObj.getString("marketPrice");
			bean.salePrice = jsonObj.getString("salePrice");
			bean.url = jsonObj.getString("url");
			bean.evaluation = jsonObj.getString("evaluation");
			// itemtype is optional; when it is absent, the failure is ignored and the bean keeps
			// its default goods type.
			try {
				bean.setGoodsType(jsonObj.getString("itemtype"));//type 0表示普通商品，2表示组合商品。
			} catch (Exception e) {
			}
			dbManager.insert(bean);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Adds a product to the cart in one step. Every field read here is required, so a missing one
	 * logs the error and adds nothing; specPrice counts as true only when its text is "true",
	 * ignoring case.
	 */
	@JavascriptInterface
	public void h5Onekey2ShopCar(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			OneKeyShopCarItem item = new OneKeyShopCarItem(jsonObj.getString("id"), 
					jsonObj.getString("skuId"), jsonObj.getString("skuNum"), 
					jsonObj.getString("name"), jsonObj.getString("userPrice"), 
					jsonObj.getString("imageUrl"), 
					Boolean.parseBoolean(jsonObj.getString("specPrice")), 2);
			OneKeyToShopCarManager.getInstance().onekeyToShop(mBasicActivity, item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the touch flag; because it is static, it is one value shared by every activity and
	 * WebView.
	 */
	@JavascriptInterface
	public static boolean isHtml5OnTouchDown(){
		LFLog.log("isTouchDownForHtml5 = "+isTouchDownForHtml5);
		return isTouchDownForHtml5;
	}
    /**
     * 设置触屏标识
     *
     * @param isDown
     *             true代表触屏开始事件，false代表触屏结束事件
     */
    @Override
    @JavascriptInterface
    public void setHtml5OnTouchDown(boolean isDown) {
        // Stores the page's touch-down or touch-up state for native code that reads
        // isHtml5OnTouchDown.
        LFLog.log("isDown = "+isDown);
        isTouchDownForHtml5 = isDown;
    }

    /**
     * h5触摸开关
     */
    @JavascriptInterface
    public static void setHtml5OnTouchDownEnable(boolean enable){
        // Writes the same static flag as setHtml5OnTouchDown, so whichever of the two calls runs
        // last wins.
        LFLog.log("isDown = "+enable);
        isTouchDownForHtml5 = enable;
    }

    /**
     * Callable from the page, but records nothing.
     */
    @JavascriptInterface
    public void BI_jiarugouwuche(String productid,String skuid,String amount) { }

	/**
	 * 首页转区_点击推荐模块
	 * @param op_value  模块编号，用于区分模块
	 */
	@JavascriptInterface
	public void BI_tuijianzhuanquyedianjituijianmokuai(String op_value) {

		MALLBI.getInstance(mBasicActivity).event_tuijianzhuanquyedianjituijianmokuai(op_value);
	}

	/**
	 * 品牌街页_点击品牌模块
	 * @param op_value 品牌ID，用于区分不同模块
	 */
	@JavascriptInterface
	public void BI_pinpaijieyedianjipinpaimokuai(String op_value) {

		MALLBI.getInstance(mBasicActivity).event_pinpaijieyedianjipinpaimokuai(op_value);
	}

	/**
	 * 购物车页面_ 进入购物车统计
	 */
	@JavascriptInterface
	public void BI_jinrugouwuchewushangpin() {
		MALLBI.getInstance(mBasicActivity).event_jinrugouwuchewushangpin();

		// After the empty-cart event, BIPathDBManager.deleteAll resets the stored BI path.
		BIPathDBManager.getInstance().deleteAll();
	}

	/**
	 * 购物车页面_ 购物车删除商品统计
	 * @param pid 商品id    sku_id：商品sku
	 */
	@JavascriptInterface
	public void BI_gouwucheshanchuItem (String pid,String sku_id) {
		MALLBI.getInstance(mBasicActivity).event_gouwucheshanchushangpin(pid,sku_id);
	}

	/**
	 * Stores the clicked URL as the activity's key value on any host, but sends the home
	 * focus-image event only when the host is MallActivity.
	 */
	@JavascriptInterface
	public void BI_homejiaodiantudianji( String tourl){
		mBasicActivity.key_value(mBasicActivity.getClass().getName(), tourl);
		if(MallActivity.class.getName().equals(mBasicActivity.getClass().getName())){
			MALLBI.getInstance(mBasicActivity).event_shouyejiaodiantudianji(tourl);
		}
	}

	/*
   * h5 页面调用函数,统计切换颜色
   * */
	@JavascriptInterface
	public void BI_shangpinyansexuanze( String productID, String color){
		MALLBI.getInstance(mBasicActivity).event_shangpinyansexuanze(productID,color);
	}

	@JavascriptInterface
	public void BI_xiangqingyediangongxiao( String keyword , String productid){
		MALLBI.getInstance(mBasicActivity).event_xiangqingyedianjigongxiaobianqian(keyword, productid);

	}
	/**
	 * @param productid 商品id
	 */
	@JavascriptInterface
	public void BI_jinruxiangqingyeshudiquehuo(String productid ){
		MALLBI.getInstance(mBasicActivity).event_jinruxiangqingyeshudiquehuo(productid);
	}

	/**
	 * Shortcut for a dialog without buttons; passes null for both button labels and listeners.
	 */
	@JavascriptInterface
	public void showH5_2_androidDialog(int msg ,int time,String title, String message) {
		this.showH5_2_androidDialog(msg,time, title, message,null,null);
	}

	/**
	 * Shortcut for a one-button dialog; the right label and listener are passed as null.
	 */
	@JavascriptInterface
	public void showH5_2_androidDialog(int msg,int time ,String title,
			String message, String leftStr, String leftListener) {
		this.showH5_2_androidDialog(msg, time, title, message, leftStr, leftListener, null,null);
	}


	/**
	 * 弹出对话框
	 * @param msg
	 * @param time
	 * @param title
	 * @param message
	 * @param leftStr
	 * @param leftListener javascript
	 * @param rightStr
	 * @param rightListener
	 */
	@JavascriptInterface
	public void showH5_2_androidDialog(int msg,
			int time, String title, String message, String leftStr,
			String leftListener, String rightStr, String rightListener) {
		// Packs all arguments into a NativeDialogStructure and hands it to the activity; this
		// bridge is stored in the structure so the dialog side can reach back to it.
		LFLog.log("AA", "sendMessage msg="+msg+" ,time="+time+",title="+title+",message="+message+" ,leftStr="+leftStr+" ,leftListener="+leftListener +" ,rightStr="+rightStr+",rightListener="+rightListener);
		NativeDialogStructure nds = new NativeDialogStructure();
		nds.setWhat(msg);
		nds.setTime(time);
		nds.setTitle(title);
		nds.setMessage(message);
		nds.setLeftStr(leftStr);
		nds.setLeftListener(leftListener);
		nds.setRightStr(rightStr);
		nds.setRightListener(rightListener);
		nds.setNativeHtml5(this);
		mBasicActivity.showH5_2_androidDialog(nds);
	}

	/**
	 * 仅供native使用
	 * @return
	 */
	@JavascriptInterface
	public BasicActivity getBasicActivity(){
		// Returns the static activity most recently set by getInstance.
		return mBasicActivity;
	}

	/**
	 * Yields null when no WebView is registered.
	 */
	@JavascriptInterface
	public WebView getWebView(){
		return isWebviewSupport() ? mWebView : null ;
	}
	
	/**
	 * Replaces the WebView only when given a non-null one, so this method can never clear it.
	 */
	public void SetWebView(WebView webview){
		if(webview!=null)
			mWebView  = webview;
	}

	/**
	 * 定制mobanId 的title
	 * @param title
	 */
	@JavascriptInterface
	public void setWebViewTitle(String title){
		// Sets the title on the activity, then records a BI page visit for two specific title
		// strings; any other title records nothing.
		LFLog.log("AA","title  = "+title);
		mBasicActivity.setContentMessage(title);


		if (!TextUtils.isEmpty(title)) {
			if ("姐妹赠券".equals(title)) {
				MALLBI.getInstance(mBasicActivity).page_jiemeitaoyemian();
			} else if ("移动专享区".equals(title)) {
				MALLBI.getInstance(mBasicActivity).page_yidongzhuangxiangshangpinye();
			}
		}

	}


	/**
	 * Order value stored by h5_2_androidx and read by toNative and h5_2_android; toNative applies
	 * it without clearing, while the piped path of h5_2_android resets it.
	 */
	private String orderValue;
	/**
	 * Sequence stored by h5_2_androidx for the next dispatch; only the piped path of h5_2_android
	 * clears it.
	 */
	private String Sequence;
	/**
	 * Accepts JSON with optional order, sequence and command fields. Order and sequence are stored
	 * before the command runs, so the dispatch below already sees them; without a command, nothing
	 * else happens.
	 */
	@Override
	@JavascriptInterface
	public void h5_2_androidx(String json) {
        System.out.println("h5_2_androidx "+json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("order")) {
				orderValue = jsonObj.getString("order");
			}if (jsonObj.has("sequence")) {
				Sequence = jsonObj.getString("sequence");
			}

			if (jsonObj.has("command")){
				String params = jsonObj.getString("command");
				// Any command that contains the single-product-sale key, even inside a longer
				// string, takes the special path, which can keep the full JSON.
				if(params.contains(H5_2_Android_SingleProductSale)){
					//单品特卖页面入口单独处理
					getSingleSaleActivityData(params,json);
				}else{
					h5_2_android(params);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles single-product-sale commands. A piped command must have exactly five tokens,
	 * command|url|title|time|promDesc, which are packed into an H5AndroidXParam and sent to
	 * toNative as Gson JSON; a command without a pipe is sent with the original JSON.
	 */
	private  void getSingleSaleActivityData(String params,String json){
			String commandArg = "";
			if(params.contains("|")){
				String[] paramArray = params.replace("|", "#").split("#");;
				// Any other token count, such as four or six, is dropped without a log.
				if(5 == paramArray.length){
					H5AndroidXParam	h5AndroidXParam = new H5AndroidXParam();
					h5AndroidXParam.setCommand(paramArray[0]);
					h5AndroidXParam.setUrl(paramArray[1]);
					h5AndroidXParam.setTitle(paramArray[2]);
					// The time token must parse as a long; otherwise Long.valueOf throws
					// NumberFormatException, which the JSONException handler in h5_2_androidx does
					// not catch.
					h5AndroidXParam.setTime(Long.valueOf(paramArray[3]));
					h5AndroidXParam.setPromDesc(paramArray[4]);
				
					commandArg = UGson.toJson(h5AndroidXParam);
					toNative(paramArray[0], commandArg);
				}
			}else{
				toNative(params, json);
			}
			
			
	}
	/**
	 * Returns the manifest version name, the same value getUser puts under version.
	 */
	@JavascriptInterface
	public String getVersion(){
		LFLog.log("BB", AppUtils.getVersionNameInManifest());
		return AppUtils.getVersionNameInManifest();
	}

	/**
	 * Posts code 3400 to the activity; the next method posts 3401 the same way.
	 */
	@JavascriptInterface
	public void h5_2_androidTitleRightINVisibility(){
		mBasicActivity.sendMessage(3400);
	}

	@JavascriptInterface
	public void h5_2_androidTitleRightVisibility(){
		mBasicActivity.sendMessage(3401);
	}

	/**
	 *
	 * 分享优惠券的 JS 调用的 native 方法
	 *
	 * json 字段：
	 *  shareBy : 分享方式 weixinfenxiang | weixinsuoqu
	 *  title : 优惠券标题
	 *  url : 优惠券的目标 Url
	 *  couponName ：优惠券类型
	 *  imageUrl ： 优惠券图片
	 *
	 */
	@JavascriptInterface
	public void shareCoupon(String json) {
		// Fills jsonBundle from the page JSON and shows the share popup on the UI thread; a
		// missing, empty or unknown shareBy, or malformed JSON, returns without a popup.
		LFLog.log(json);
		try {
			JSONObject jsonObj = new JSONObject(json);
			// A new bundle is created before validation, so even a rejected call discards the
			// previous coupon data.
			jsonBundle = new Bundle();
			if (!jsonObj.has("shareBy") || TextUtils.isEmpty(jsonObj.getString("shareBy"))) {
				LFLog.error(mBasicActivity.getResources().getString(R.string.share_platform_wrong));
				return;
			}
			String shareBy = jsonObj.getString("shareBy") ;

			if("weixinfenxiang".equals(shareBy)){
				MALLBI.getInstance(mBasicActivity).event_dianjifenxiangquan();
				// weixinfenxiang maps to voucherType 0 and weixinsuoqu to 1, each with its own BI
				// click event.
				jsonBundle.putInt("voucherType", 0);
			}else if("weixinsuoqu".equals(shareBy)){
				MALLBI.getInstance(mBasicActivity).event_dianjisuoququan();
				jsonBundle.putInt("voucherType", 1);
			}else{
				return;
			}

			// Missing optional fields become empty strings, and the page's imageUrl key is stored
			// as imgUrl, the key gotoCouponWXShare reads.
			jsonBundle.putString("title", jsonObj.has("title") ? jsonObj.getString("title") : "");
			jsonBundle.putString("url", jsonObj.has("url") ? jsonObj.getString("url") : "");
			jsonBundle.putString("couponName", jsonObj.has("couponName") ? jsonObj.getString("couponName") : "");
			jsonBundle.putString("imgUrl", jsonObj.has("imageUrl")?jsonObj.getString("imageUrl") : "");


		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// The static flag on ProductDetailActivity is set before the popup shows, whichever button
		// is later chosen.
		ProductDetailActivity.isWXShare = true;
		mBasicActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSharePopwin();
			}
		});
	}
	/**
	 * Builds the share payload from the bundle; shareType is 0 from the first popup button and 1
	 * from the second, and only title gets an empty-string default when absent.
	 */
	private void gotoCouponWXShare(Activity context, Bundle bundle, int shareType) {
		WeixinShareHandle weixinShareHandle = WeixinShareHandle.getInstance(context);
		weixinShareHandle.share(weixinShareHandle.new ShareDataVoucher(bundle.containsKey("title")?bundle.getString("title"):"",
				bundle.getString("couponName"), bundle.getString("url"),
				bundle.getString("imgUrl"), bundle.getInt("voucherType"),
				shareType));
	}


	/**
	 * Created lazily and set back to null whenever a popup button dismisses it, so the next
	 * showSharePopwin inflates a fresh layout.
	 */
	private PopupWindow mPopupWindow;
	private View contentView;
	/**
	 * Builds the popup only when none exists, sized to the full display width and height, then
	 * sets its backdrop and focus and shows it at the bottom center.
	 */
	private void showSharePopwin() {
		if (mPopupWindow == null) {
			contentView = LayoutInflater.from(mBasicActivity).inflate(R.layout.customsharedialog, null);
			LinearLayout btn_sharewx =(LinearLayout)contentView.findViewById(R.id.share_sharewx_layout);
			btn_sharewx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// jsonBundle is read at click time, so the share uses the data from the latest
					// shareCoupon call.
					gotoCouponWXShare(mBasicActivity,jsonBundle, 0);
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			});
			LinearLayout share_sharewxfriends =(LinearLayout)contentView.findViewById(R.id.share_sharewxfriends_layout);
			share_sharewxfriends.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoCouponWXShare(mBasicActivity, jsonBundle, 1);
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			});
			
		TextView tv_cannel_share =(TextView)contentView.findViewById(R.id.tv_cannel_share);
		tv_cannel_share.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
		});		

			// 初始化一个 pop
			mPopupWindow = new PopupWindow(
					contentView,
					mBasicActivity.getWindowManager().getDefaultDisplay().getWidth(),
					mBasicActivity.getWindowManager().getDefaultDisplay().getHeight());
		}
		mPopupWindow.setBackgroundDrawable(mBasicActivity.getResources().getDrawable(R.drawable.common_rectangle_transparent_black));
		mPopupWindow.setFocusable(true);
		// Touches outside the popup do not close it; the three buttons dismiss it and reset the
		// field.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	
		mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
