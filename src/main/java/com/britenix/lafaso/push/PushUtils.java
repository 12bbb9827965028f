/*
 * Helpers for the push flow: reading the push setting and device mid, decoding URLs, checking
 * whether the app's main task is up, and routing a push's type and value to a screen.
 * NotificationActionActivity uses isRunning to decide whether onPageJump runs directly. onPageJump
 * maps each numeric type to one of three outcomes: an activity start, an in-app web page, or a
 * login followed by an action. Unknown types, including the -1 read when no type extra was sent,
 * do nothing.
 */
package com.britenix.lafaso.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.util.Utils;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.britenix.lafaso.common.AppConfig;
import com.britenix.lafaso.favorite.ui.FavActivity;
import com.britenix.lafaso.product.details.ProductDetails;
import com.britenix.lafaso.ui.activity.FeedBackActivity;
import com.britenix.lafaso.ui.activity.MainActivity;
import com.britenix.lafaso.ui.activity.ProductListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PushUtils {

    private static String mid;
    private static final String VIP_MID_KEY = "VIPS_MID_NEW";
    public static final String HOT_FIX_RECEIVED = "HOT_FIX_RECEIVED";

    /**
     * Finds this process's name by matching its pid among the running app processes. It returns ""
     * if no process matches, if the service is missing, or if any call throws.
     */
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                        .getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /**
     * Scans up to 40 running tasks and returns true for the first one whose top activity is in the
     * com.britenix.lafaso package and whose root is MainActivity. A task rooted at
     * NotificationActionActivity alone does not count.
     */
    public static boolean isRunning(Context con, String activityName) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(40);
        // 本应用的任务栈以主界面为根时，视为应用正在运行
        for(ActivityManager.RunningTaskInfo taskInfo : runningTasks){
            if ("com.britenix.lafaso".equals(taskInfo.topActivity.getPackageName())
                    && taskInfo.baseActivity.getClassName().equals("com.britenix.lafaso.ui.activity.MainActivity")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 页面跳转
     */
    public static void onPageJump(HttpPushMessage.SpecialData specialData, final int pushType, final String value,
                                  final Activity mActivity) {
        // The intent variable is shared across cases, but each case that starts an activity builds
        // a new intent.
        Intent intent = null;
        final Context tempActivity = mActivity;
        switch (pushType) {
            //主页
            case 101:
                intent = new Intent(mActivity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity with the
                // activities above it removed, and delivers router_type to that instance instead
                // of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("router_type", "Home");
                mActivity.startActivity(intent);
                break;
            //我的
            case 105:
                intent = new Intent(mActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("router_type", "PersonalCenter");
                mActivity.startActivity(intent);
                break;
            // 活动页面
            case 13: {
                // The page URL comes from the added part of specialData and is URL-decoded first.
                // Without specialData nothing opens.
                if (specialData != null) {
                    String activityUrl = specialData.getAdded().getUrl();
                    Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(activityUrl), "");
                }
                break;
            }
            // 商品详情
            case 100:
                try {
                    // value is used as the product id. Any exception while opening the details is
                    // caught and printed, so it does not reach the caller.
                    ProductDetails.enterProductDetails(mActivity, value, "", "0", "", "");
                } catch (Exception e) {
                    // 容错处理
                    e.printStackTrace();
                }
                break;
            // cart
            case 9:
            // Types 9 and 104 both open the cart tab.
            case 104:
                intent = new Intent(mActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("router_type", "Cart");
                mActivity.startActivity(intent);
                break;

            //取活动地址在应用内网页中打开
            case 14:
                // Handled the same way as type 13.
                if (specialData != null) {
                    String activityUrl = specialData.getAdded().getUrl();
                    Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(activityUrl), "");
                }
                break;
            // This case, like 101, 105, 9 and 104, starts MainActivity the same way and differs
            // only in the router_type value sent.
            case 103:
                intent = new Intent(mActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("router_type", "Mall");
                mActivity.startActivity(intent);
                break;
            case 109:
                // Here the page URL comes from value itself after decoding, and a null value
                // decodes to null.
                Cordova.startCommonWebActivity(mActivity, PushUtils.decodeUrl(value), "");
                break;
            case 1022:
                intent = new Intent(mActivity, ProductListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // value carries the class id for the product list. Type 1021 below sends it as a
                // brand id instead.
                intent.putExtra("classid", value);
                mActivity.startActivity(intent);
                break;
            case 1021:
                intent = new Intent(mActivity, ProductListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("brand_id", value);
                mActivity.startActivity(intent);
                break;
            case 110: {
                // Login-gated types open the login flow first. The callback acts only if a session
                // exists when it runs, so without a login nothing opens.
                Session.startNormalLogin(mActivity, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (Session.isLogin()) {
                            VipPMSCreator.getVipPMSFlow().enterPMS(BaseApplication.getAppContext());
                        }
                    }
                });
                break;
            }
            case 106: {
                Session.startNormalLogin(mActivity, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (Session.isLogin()) {
                            // Starts from the application context rather than mActivity, which
                            // Android allows only with FLAG_ACTIVITY_NEW_TASK.
                            Intent intent = new Intent(BaseApplication.getAppContext(), FavActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getAppContext().startActivity(intent);
                        }
                    }
                });
                break;
            }
            case 107:
                Session.startNormalLogin(mActivity, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (Session.isLogin()) {
                            Intent intent = new Intent(BaseApplication.getAppContext(), FeedBackActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getAppContext().startActivity(intent);
                        }
                    }
                });
                break;
            case 108: {
                Session.startNormalLogin(mActivity, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (Session.isLogin()) {
                            // Refreshes the orders before showing the full order list, both
                            // through the activity passed into onPageJump.
                            Order.refreshOrder(tempActivity);
                            Order.showOrderAll(tempActivity);
                        }
                    }
                });
                break;
            }

            default:
                // do nothing
                break;
        }
    }

    /**
     * 获取mid
     */
    public static String getMid(Context context) {
        // This is the same mid that NotificationActionActivity puts in the open URL and that
        // PushCallbackImp reports to the push SDK.
        return Utils.getMid();
    }

    /**
     * Reads the user's notification switch from AppConfig. PushCallbackImp.acceptNotice uses it to
     * gate every notification.
     */
    public static boolean getPushSetting(Context context) {
        // 是否接收推送开关
        return AppConfig.isReceiveNotification(context);
    }

    /**
     * Returns null for a null url, or if UTF-8 decoding is unsupported. Otherwise "a%2Fb+c"
     * becomes "a/b c", because URLDecoder turns plus signs into spaces.
     */
    public static String decodeUrl(String url) {
        String Item = null;
        if (url != null) {
            try {
                Item = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return Item;
    }

}
