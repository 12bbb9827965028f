/*
 * Sets up the app's embedded web container. It registers route tables that map app-scheme URIs to
 * native screens or flows, publishes device and app info for web pages, and installs one callback
 * that answers JavaScript bridge events for sharing, share config, installed-app checks and
 * add-to-cart. initWebViewConfig must run before the container reads CordovaWebConfig, because it
 * stores the scheme, root activity, both route tables and the bridge callback there. Each
 * ClassInfo entry pairs a detach test on the URI with an optional call override that navigates and
 * returns whether it handled the URI. getParmByName is the shared query reader for the handlers,
 * and doShare turns a bridge share request into a native share whose outcome reaches the page
 * later.
 */
package com.britenix.lafaso.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;
import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.webview.JsCallMessage;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInstalled;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.utils.Constants;
import com.britenix.lafaso.LeApplication;
import com.britenix.lafaso.R;
import com.britenix.lafaso.acsservice.custom.PelneRiaAcsServiceCreator;
import com.britenix.lafaso.cart.custom.CartUtils;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.favorite.ui.FavActivity;
import com.britenix.lafaso.pollen.ui.PollenActivity;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.recentview.creator.RecentViewCreator;
import com.britenix.lafaso.search.custom.SearchCreator;
import com.britenix.lafaso.search.ui.activity.SearchActivity;
import com.britenix.lafaso.share.PelneRiaShareUtil;
import com.britenix.lafaso.ui.activity.FeedBackActivity;
import com.britenix.lafaso.ui.activity.HaitaoActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;
import com.britenix.lafaso.ui.activity.SettingActivity;
import com.britenix.lafaso.warehouse.PelneRiaWareActivity1;

import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:初始化URI跳转配置及h5与native安全访问接口 <br>
 */
public class WebViewConfig {
    /** * Scheme type */
    public static final String APP_SCHEME     = "vslefeng";

    public static final String KEY_TYPE       = "router_type";

    /** ROUTER_USER */
    public static final String ROUTER_USER    = "user";

    /** USER */
    public static final String ROUTER_USER_LOGIN   = "/login";
    /** USER */
    public static final String ROUTER_USER_REG     = "/register";
    /** USER */
    public static final String ROUTER_USER_RSTPW   = "/resetpw";

    /** ROUTER_PRODUCT_DETAIL */
    public static final String ROUTER_GOODS_DETAIL = "showGoodsDetail";
    /** ROUTER_ORDERS */
    public static final String ROUTER_All_ORDERS   = "AllOrders";

    /**ROUTER_USER_CENTER*/
    public static final String ROUTER_USER_CENTER="PersonalCenter";
    /**ROUTER_HOME*/
    public static final String ROUTER_HOME="Home";
    /**ROUTER_LIVE*/
    public static final String ROUTER_LIVE="live";
    /** ROUTER_CLASS_CATEGORY */
    public static final String ROUTER_CLASS_CATEGORY="ClassCategory";
    /** ROUTER_BRAND_CATEGORY */
    public static final String ROUTER_BRAND_CATEGORY="BrandCategory";
    /**ROUTER_LeaveMessage*/
    public static final String ROUTER_LeaveMessage="LeaveMessage";
    /** ROUTER_MALL */
    public static final String ROUTER_MALL="Mall";
    /** ROUTER_CART */
    public static final String ROUTER_CART="Cart";
    /** ROUTER_CustomerService */
    public static final String ROUTER_CustomerService="CustomerService";
    /**ROUTER_ABOUT */
    public static final String ROUTER_ABOUT = "about";

    /** ROUTER_BRAND_PRODUCTS */
    public static final String ROUTER_BRAND_PRODUCTS = "Brand";

    /** ROUTER_CLASS_PRODUCTS */
    public static final String ROUTER_CLASS_PRODUCTS = "Class";

    /**ROUTER_BEAUTYVIDEO */
    public static final String ROUTER_BEAUTYVIDEO = "BeautyVideo";

    /**ROUTER_BEAUTYVIDEODETAIL */
    public static final String ROUTER_BEAUTYVIDEODETAIL = "BeautyVideoDetail";

    /**ROUTER_BEAUTYMASK */
    public static final String ROUTER_BEAUTYMASK = "BeautyMask";

    /** coupon */
    public static final String ROUTER_coupon = "coupon";//优惠券
    /** pollen */
    public static final String ROUTER_pollen = "pollen";//花粉博搜
    /** record */
    public static final String ROUTER_record = "record";//浏览记录
    /** about */
    public static final String ROUTER_about = "about";//关于发发
    /** setting */
    public static final String ROUTER_setting = "setting";//设置
    /** address */
    public static final String ROUTER_address = "address";//地址
    /** favorite */
    public static final String ROUTER_favorite = "favorite";//收藏

    /** warehouse */
    public static final String ROUTER_warehouse = "warehouse";//仓库
    /**
     * Main route table, handed to CordovaWebConfig.setRouterClass. Most entries match on the URI
     * authority alone; for example, a URI whose authority is Cart matches the ROUTER_CART entry.
     * Entries that do not override call leave navigation to the base ClassInfo behaviour for their
     * target class. Many entries name MainActivity as the target while their call starts some
     * other flow, so the class given is not always where the user lands.
     */
    private static final RouterConfigData.ClassInfo[] routerClass = {
            new RouterConfigData.ClassInfo(MainActivity.class) {
                // Matches any URI that has a remote configuration. It looks up a config path,
                // resolves a class from that path and stores it in this entry's routerClass field
                // for call to inspect. Any exception during lookup is printed and counts as no
                // match.
                @Override
                public boolean detach(URI routerUri) {
                    // 远程配置
                    boolean isDetch = false;
                    try {
                        String configpath = Cordova.getRemoteConfig(routerUri);
                        // A null path means no remote mapping exists for this URI, so the entry
                        // declines it.
                        if (configpath != null) {
                            // routerClass here is this ClassInfo's own target class
                            routerClass = Cordova.getRemoteConfigClass(routerUri, configpath);
                            // The entry matches only when a class is resolved; a path with no
                            // class leaves isDetch false.
                            if (routerClass != null) {
                                isDetch = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return isDetch;
                }

                // call acts only when the class resolved in detach is the common web activity,
                // compared by class name, and then has Cordova open the remote page. For any other
                // resolved class it returns false and reports the URI as unhandled.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    // 解析routerUri获取对应的配置
                    boolean isCall = false;
                    // Reads the routerClass that detach just set, so detach must run on the same
                    // URI before call.
                    if (routerClass.getName().equals(CommonWebActivity.class.getName())) {
                        // webview
                        isCall = Cordova.startRemoteWebActivity(routerUri, context);
                    }

                    return isCall;
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                // Claims every URI whose authority is user; call then uses the path to choose
                // login, registration or password reset.
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals("user");
                }

                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    boolean isCall = false;
                    // Paths are compared exactly, so /login matches but /login/ does not; for an
                    // unknown path call returns false and opens nothing.
                    if (routerUri.getPath().equals(ROUTER_USER_LOGIN)) {
                        // login
                        SessionCreator.getSessionFlow().enterNormalLogin(context);
                        isCall = true;
                    } else if (routerUri.getPath().equals(ROUTER_USER_REG)) {
                        // regiest
                        SessionCreator.getSessionFlow().enterRegister(context);
                        isCall = true;
                    } else if (routerUri.getPath().equals(ROUTER_USER_RSTPW)) {
                        // rstpw
                        SessionCreator.getSessionFlow().enterFindPassword(context);
                        isCall = true;

                    }
                    return isCall;

                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    // The authority comparison is exact and case-sensitive, so a URI with
                    // authority home does not match ROUTER_HOME.
                    return routerUri.getAuthority().equals(ROUTER_HOME);
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_CLASS_CATEGORY);
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_BRAND_CATEGORY);
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_MALL);
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_CART);
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_USER_CENTER);
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_All_ORDERS);
                }

                // Returns true at once, although the order screens open only later inside the
                // login callback and only if a session exists by then. A user who cancels login
                // sees nothing, and the URI still counts as handled.
                @Override
                public boolean call(final URI routerUri, String msg, final Context context) {
                    Session.startNormalLogin(
                            context,
                            new SessionCallback() {
                                @Override
                                public void callback(UserEntity entity) {
                                    if (Session.isLogin()) {
                                        Order.refreshOrder(context);
                                        Order.showOrderAll(context);
                                    }
                                }
                            });

                    return true;
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    return routerUri.getAuthority().equals(ROUTER_GOODS_DETAIL);
                }

                // Reads goodsId and a brand id, trying brand_id first, then brandId, then falling
                // back to an empty string. For example, goodsId=12&brandId=7 opens detail 12 with
                // brand 7. Without goodsId it returns false.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    String goodsIdString = getParmByName(routerUri,"goodsId");
                    String brandId = getParmByName(routerUri, "brand_id");
                    if(brandId == null){
                        brandId = getParmByName(routerUri, "brandId");
                        if(brandId == null){
                            brandId = "";
                        }
                    }
                    if(goodsIdString != null){
                        ProductDetails.enterProductDetails(context,
                                goodsIdString,
                                brandId,
                                "5",
                                "",
                                "");
                        return true;
                       }
                    return false;
                }
            },
            new RouterConfigData.ClassInfo(ProductListActivity.class) {
                // Matches either the Brand or the Class authority, so both kinds of product list
                // share one target activity.
                @Override
                public boolean detach(URI routerUri) {
                    String type = routerUri.getAuthority();
                    return (type.equals(ROUTER_BRAND_PRODUCTS) ||type.equals(ROUTER_CLASS_PRODUCTS));
                }
            },
            new RouterConfigData.ClassInfo(FeedBackActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_LeaveMessage));
                }

                // Puts the feedback screen behind login. The activity starts only from the login
                // callback when a session exists, yet call reports success immediately.
                @Override
                public boolean call(URI routerUri, String msg, final Context context) {
                    Session.startNormalLogin(context, new SessionCallback() {
                        @Override
                        public void callback(UserEntity entity) {
                            if (Session.isLogin()) {
                                Intent intent = new Intent(context, FeedBackActivity.class);
                                // Starting an activity from a context that is not an Activity
                                // needs FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity
                                // context starts it in its own task.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            }
                        }
                    });
                    return true;
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_coupon));
                }

                // Opens the coupon flow with no login check in this code and always reports the
                // URI as handled.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    VipPMSCreator.getVipPMSController().enterPMS(context);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(PollenActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_pollen));
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_record));
                }

                @Override
                public boolean call(URI routerUri, String msg, final Context context) {
                    // Browsing history opens only after login, through the same callback pattern
                    // as the orders entry.
                    Session.startNormalLogin(
                            context,
                            new SessionCallback() {
                                @Override
                                public void callback(UserEntity entity) {
                                    if (Session.isLogin()) {
                                        RecentViewCreator.getRecentViewFlow().enterRecentViewList(
                                                context);
                                    }
                                }
                            });
                    return true;
                }
            },

            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_CustomerService));
                }

                // Starts the customer-service flow directly and always returns true.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    PelneRiaAcsServiceCreator.getPelneRiaAcsServiceFlow().enterAcsService(context);
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_about));
                }

                // Opens a fixed web page titled with the localized about string, rather than a
                // native screen.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    // 跳转webview
                    Cordova.startCommonWebActivity(context,
                            "http://h5.shop.example/apps/about/about.html", context
                                    .getString(R.string.account_about));
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_about));
                }

                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    // 跳转webview
                    Cordova.startCommonWebActivity(context,
                            "http://h5.shop.example/apps/about/about.html", context
                                    .getString(R.string.account_about));
                    return true;
                }
            },
            new RouterConfigData.ClassInfo(SettingActivity.class) {
                // Settings has no call override, so opening SettingActivity is left to the base
                // ClassInfo behaviour.
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_setting));
                }
            },
            new RouterConfigData.ClassInfo(MainActivity.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_address));
                }

                // Opens address management directly, with no login check in this code.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    Address.manageAddress(context);
                    return true;
                }
            },

            new RouterConfigData.ClassInfo(PelneRiaWareActivity1.class) {
                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_warehouse));
                }
            },

            new RouterConfigData.ClassInfo(FavActivity.class) {

                @Override
                public boolean detach(URI routerUri) {
                    String authority = routerUri.getAuthority();
                    return (authority.equals(ROUTER_favorite));

                }

                // Reports the URI as handled at once, while FavActivity.startMe runs only if the
                // login callback finds a logged-in session.
                @Override
                public boolean call(URI routerUri, String msg, final Context context) {
                    Session.startNormalLogin(context, new SessionCallback() {

                        @Override
                        public void callback(UserEntity entity) {
                            if (Session.isLogin()) {
                                FavActivity.startMe(context);
                            }
                        }
                    });

                    return true;
                }
            }
    };

    /**
     * Secondary table, passed to setExtraRouterClass. Its entries match on query parameters or the
     * host instead of the authority alone. For example, a URI with m=brand and brand_id=3 is
     * claimed by the product-list entry below.
     */
    private static final RouterConfigData.ClassInfo[] extraRouterClass = {
            new RouterConfigData.ClassInfo(MainActivity.class) {
                // Requires an m parameter equal to product or produc and also a product_id. A URI
                // with m=product but no product_id is not claimed.
                @Override
                public boolean detach(URI routerUri) {
                    String productId = getParmByName(routerUri, "product_id");
                    String param = getParmByName(routerUri,
                            "m");
                    return param != null && (param.equals("product") || param.equals("produc")) && productId != null;
                }

                // Unlike the goods-detail entry in the main table, brand_id is passed exactly as
                // read, so it is null when absent, and the fourth argument is an empty string
                // instead of 5.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    boolean isCall = false;
                    String goodsIdString = getParmByName(routerUri,"product_id");
                    String brandId = getParmByName(routerUri, "brand_id");
                            // detach already required product_id, so this guard matters only if
                            // call is reached without detach.
                            if(goodsIdString != null){
                        ProductDetails.enterProductDetails(context,
                                goodsIdString,
                                 brandId,
                                 "",
                                 "",
                                 "");
                        isCall = true;
                    }

                    return isCall;
                }
            },

            new RouterConfigData.ClassInfo(ProductListActivity.class) {
                // Claims the URI only when m is exactly brand and brand_id is present. Opening the
                // list is left to the base behaviour for ProductListActivity.
                @Override
                public boolean detach(URI routerUri) {
                    String brandID = getParmByName(routerUri, "brand_id");
                    String param = getParmByName(routerUri,
                            "m");

                    return param != null && (param.equals("brand")) && brandID != null;
                }
            },

            new RouterConfigData.ClassInfo(SearchActivity.class) {
                // Uses getHost rather than getAuthority, so a port in the authority does not stop
                // a match on Search. A missing or empty keyword leaves the URI unclaimed.
                @Override
                public boolean detach(URI routerUri) {
                    String host = routerUri.getHost();

                    if ("Search".equals(host)) {
                        String keyword = getParmByName(routerUri, "keyword");
                        if (!TextUtils.isEmpty(keyword)) {
                            return true;
                        }
                    }

                    return false;
                }

                // Reads keyword again and repeats the emptiness check, so call returns false
                // instead of opening an empty search.
                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    boolean isCall = false;
                    String keyword = getParmByName(routerUri, "keyword");
                    if (!TextUtils.isEmpty(keyword)) {
                        SearchCreator.getSearchFlow().enterSearch(context, keyword);
                        isCall = true;
                    }

                    return isCall;
                }
            },

            new RouterConfigData.ClassInfo(HaitaoActivity.class) {
                // Matches the Global host alone; no query parameters are needed.
                @Override
                public boolean detach(URI routerUri) {
                    String host = routerUri.getHost();
                    return "Global".equals(host);
                }

                @Override
                public boolean call(URI routerUri, String msg, Context context) {
                    // No new-task flag is added here, so the context passed in must be an Activity
                    // for the start to succeed.
                    context.startActivity(new Intent(context, HaitaoActivity.class));
                    return true;
                }
            }
    };

    /**
     * Stores all web-container settings as static state on CordovaWebConfig. Call it before any
     * web page opens, since the scheme, route tables and bridge callback are read from there.
     */
    public static void initWebViewConfig() {
        // The app name and version set below are fixed literals; only the H5 version and warehouse
        // key come from AppConfig.
        CordovaWebConfig.h5Version = AppConfig.H5_VERISON;

        JsAppInfo jsAppInfo = new JsAppInfo();
        jsAppInfo.setApp_name("pelneria_android");
        jsAppInfo.setApp_version("6.0.1");
        jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
        // The network type is captured once, here; only the warehouse field has a refresh method,
        // updateWareHouse.
        jsAppInfo.setApp_net(Utils.getNetWorkType(LeApplication.getAppContext()));
        // Resolution is sent as width*height; a 1080 by 1920 display gives 1080*1920. The leading
        // empty string makes + join strings instead of adding the two ints.
        jsAppInfo.setApp_resolution(""
                + AndroidUtils.getDisplayWidth()
                + "*" + AndroidUtils.getDisplayHeight());
        CordovaWebConfig.jsAppInfo = jsAppInfo;
        CordovaWebConfig.scheme = APP_SCHEME;
        CordovaWebConfig.setRouterClass(routerClass);
        CordovaWebConfig.setRootActivity(MainActivity.class);
        CordovaWebConfig.setExtraRouterClass(extraRouterClass);
        // The one bridge callback for events the container hands to the app. Any event name not
        // listed falls through and returns null.
        CordovaWebConfig.mCommonRouterCallBack = new RouterWebChromeClient.RouterCallBack() {
            @Override
            public BaseJsResponse<?> jsCall(WebView webView, String message,
                                            String args,
                                            final JsCallMessage jsCallMessage) {
                BaseJsResponse<?> response = null;
                // The immediate reply for share:share has code -1, and the share outcome follows
                // later from doShare's listener through jsCallMessage. With no WebView, the
                // application context is used for the share.
                if (jsCallMessage.eventName.equals("share:share")) {
                    response = new BaseJsResponse<String>();
                    response.setCode(-1);
                    if (webView != null) {
                        doShare(webView.getContext(), args, jsCallMessage);
                    } else {
                        doShare(LeApplication.getAppContext(), args, jsCallMessage);
                    }
                } else if (jsCallMessage.eventName.equals("share:config")) {
                    // Parses shareId and shareUrl from the message, each defaulting to an empty
                    // string, and stores them on the hosting CommonWebActivity. The response stays
                    // at 1 unless parsing or storing throws, which sets it to 0.
                    response = new BaseJsResponse<String>();
                    response.setCode(1);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsCallMessage.message);
                        String shareId = "";
                        String shareUrl = "";
                        if (jsonObject.has("shareId")) {
                            shareId = jsonObject.getString("shareId");
                        }
                        if (jsonObject.has("shareUrl")) {
                            shareUrl = jsonObject.getString("shareUrl");
                        }

                        // Only a CommonWebActivity host keeps the config. In any other context the
                        // values are parsed and dropped, yet the response still says 1.
                        if (webView.getContext() instanceof CommonWebActivity) {
                            CommonWebActivity activity = (CommonWebActivity) webView.getContext();
                            if (activity != null) {
                                activity.saveShareConfig(shareId, shareUrl);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.setCode(0);
                    }
                } else if (jsCallMessage.eventName.equals("share:isAppInstalled")) {
                    // Answers with all three share apps marked 1 without checking what is
                    // installed on the device.
                    BaseJsResponse<JsAppInstalled> installedResponse = new BaseJsResponse<JsAppInstalled>();
                    installedResponse.setCode(1);
                    JsAppInstalled jsAppInstalled = new JsAppInstalled();

                    jsAppInstalled.setQq("1");
                    jsAppInstalled.setWeibo("1");
                    jsAppInstalled.setWeixin("1");
                    installedResponse.setData(jsAppInstalled);
                    response = installedResponse;
                } else if (jsCallMessage.eventName.equals("api:addCart")) {
                    // Reads addCartStatus, sizeId and stock as required keys. If any is missing,
                    // JSONException is printed and the response is returned with no code set.
                    response = new BaseJsResponse<String>();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(jsCallMessage.message);
                        int addCartStatus = jsonObject.getInt("addCartStatus");
                        String sizeId = jsonObject.getString("sizeId");
                        String sizeNum = jsonObject.getString("stock");
                        // isAntiBrushed is optional. If it is missing or not an int, it stays 0
                        // and the flag passed on is false.
                        int isAntiBrushed=0;
                        try {
                            isAntiBrushed=jsonObject.getInt("isAntiBrushed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // addCartStatus 1 becomes true and any other value, such as 0 or 2,
                        // becomes false. The result comes back asynchronously through
                        // jsCallMessage.
                        CartUtils.addToCart(
                                LeApplication.getAppContext(),
                                addCartStatus == 1,
                                false,
                                sizeId,
                                sizeNum,
                                0,0,isAntiBrushed == 1,
                                new VipAPICallback() {

                                    @Override
                                    public void onSuccess(Object response) {

                                        // Success is wrapped twice: outer code 1 means the bridge
                                        // call finished, and the inner data carries code 200 and
                                        // the message success.
                                        BaseJsResponse<Object> jsResponse = new BaseJsResponse<Object>();
                                        jsResponse.setCode(1);
                                        jsResponse.setMsg("success");
                                        BaseJsResponse<Object> datares=new BaseJsResponse<Object>();
                                        datares.setCode(200);
                                        datares.setMsg("success");
                                        jsResponse.setData(datares);
                                        jsCallMessage.sendAyncMessage(jsResponse);

                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus exception) {
                                        // Failure also uses outer code 1, so the page must read
                                        // the inner code and message, copied from the API status,
                                        // to see that adding failed.
                                        BaseJsResponse<Object> jsResponse = new BaseJsResponse<Object>();
                                        jsResponse.setCode(1);

                                        BaseJsResponse<Object> data = new BaseJsResponse<Object>();
                                        data.setCode(exception.getCode());
                                        data.setMsg(exception.getMessage());

                                        jsResponse.setData(data);
                                        jsCallMessage.sendAyncMessage(jsResponse);
                                    }

                                });
                        // Set after addToCart starts, so the synchronous reply is -1 and the real
                        // outcome follows through sendAyncMessage.
                        response.setCode(-1);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                return response;
            }

        };
    }

    /**
     * Builds the share from the page's JSON: url, img, sign (with a fixed fallback) and a params
     * object flattened into key=value pairs joined by &. A parse failure is printed and no share
     * starts, so the page then gets no later reply.
     */
    private static void doShare(Context context, String args, final JsCallMessage jsCallMessage) {
        try {
            JSONObject json = new JSONObject(args);
            String url = json.optString("url");
            String img = json.optString("img");
            String sign = json.optString("sign", "5641dacff3a15");
            String params = "";
            JSONObject paramsJson = json.optJSONObject("params");
            if (paramsJson != null) {
                Iterator<String> iterator = paramsJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values are joined as raw text in the order keys() yields them. For example,
                    // {"a":"1","b":"2"} builds a=1&b=2&, and the trailing & is removed below.
                    params += key + "=" + paramsJson.getString(key) + "&";
                }

                // Cuts the trailing &. An empty params object leaves params empty, and nothing is
                // cut.
                if (params.length() > 1) {
                    params = params.substring(0, params.length() - 1);
                }
            }

            PelneRiaShareUtil.startShare(context, sign, params, img, url,
                    ShareAgentController.CP_TYPE_SHARE_OTHER, new IShareListener() {

                        @Override
                        public void onShareCB(int result, String message, int appId) {
                            // A null jsCallMessage means no page waits for the result, so it is
                            // dropped.
                            if (jsCallMessage == null) {
                                return;
                            }
                            BaseJsResponse<String> jsResponse = new BaseJsResponse<String>();
                            // Maps the share result to bridge codes: OK gives 1, cancel gives 101,
                            // and anything else gives 0.
                            if (result == Constants.ERR_OK) {
                                jsResponse.setCode(1);
                            } else if (result == Constants.ERR_CANCLE) {
                                jsResponse.setCode(101);
                            } else {
                                jsResponse.setCode(0);
                            }
                            // appId picks the channel name sent to the page; any id not listed
                            // below keeps no-select.
                            String type = "no-select";
                            switch (appId) {
                                case Constants.SHARE_BY_WX_FRIENDS:
                                    type = "weixinFriend";
                                    break;
                                case Constants.SHARE_BY_WX_ZONE:
                                    type = "weixinTimeline";
                                    break;
                                case Constants.SHARE_BY_QQ_FRIENDS:
                                    type = "qq";
                                    break;
                                case Constants.SHARE_BY_QQ_ZONE:
                                    type = "qzone";
                                    break;
                                case Constants.SHARE_BY_WEIBO:
                                    type = "weibo";
                                    break;
                                default:
                                    break;

                            }
                            // data is a JSON string built by hand, for example {"type":
                            // "no-select"}. type only ever holds one of the fixed names above,
                            // none of which contains a quote.
                            jsResponse.setData("{\"type\": \"" + type + "\"}");
                            try {
                                // Exceptions from sending are printed and not passed on, so a
                                // failed delivery does not break the share listener.
                                jsCallMessage.sendAyncMessage(jsResponse);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current warehouse key into the shared app info. It must run after
     * initWebViewConfig, because jsAppInfo is only set there.
     */
    public static void updateWareHouse() {
        CordovaWebConfig.jsAppInfo.setWarehouse(AppConfig.WAREHOUSE_KEY);
    }

    /**
     * Parses the URI's query as UTF-8 name/value pairs and returns the value for parmName. It
     * returns null when the name is absent or parsing throws. If a name repeats, the loop keeps
     * overwriting, so the last value wins: a=1&a=2 gives 2. Names are compared exactly and
     * case-sensitively.
     */
    public static String getParmByName(URI routerUri, String parmName) {
        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(routerUri, "UTF-8");
        } catch (Exception r) {
            r.printStackTrace();
        }
        String returnString = null;
        if (params != null) {
            for (NameValuePair param : params) {
                if (param.getName().equals(parmName)) {
                    returnString = param.getValue();
                }
            }
        }

        return returnString;
    }
}
