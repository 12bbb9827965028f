/*
 * Stateless Android helpers grouped by theme: dp/px conversion and screen size from the context's
 * DisplayMetrics, blank checks, text and date formatting, network and telephony queries, soft
 * keyboard control, AQuery image loading and system bar sizes. The methods mostly stand alone.
 * isNull and notNull chain down to the String check, and the two network queries share
 * getActiveNetwork.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 通用工具：尺寸换算、判空、文字格式化、网络与键盘。
 */
public class Utils {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up: 10.5 dp at density 3.0
        // gives 31.5 + 0.5 = 32 px. Negative values are truncated toward zero instead.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // This uses the same rounding in reverse: 33 px at density 2.0 gives 16.5 + 0.5 = 17 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** null、空串或只有空白都算空 */
    public static boolean isNull(String str) {
        // trim() makes a string of only spaces, such as "  ", count as empty.
        return str == null || str.trim().length() == 0;
    }

    /** null、空集合、空 Map 都算空（一个 SharedPreferences 只在为 null 时算空：空的配置文件也要能写入） */
    public static boolean isNull(Object obj) {
        if (obj == null)
            return true;
        if (obj instanceof String)
            return isNull((String) obj);
        if (obj instanceof Collection)
            return ((Collection<?>) obj).isEmpty();
        if (obj instanceof Map)
            return ((Map<?, ?>) obj).isEmpty();
        return false;
    }

    public static boolean notNull(String str) {
        return !isNull(str);
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    /** text 为 String.format 的格式串 */
    public static void setTextViewText(TextView textView, String format, Object... args) {
        if (textView == null)
            return;
        if (format == null) {
            // A null format clears the text instead of passing null to String.format.
            textView.setText(null);
        } else {
            // A format whose specifiers don't match args throws an IllegalFormatException from
            // here.
            textView.setText(String.format(format, args));
        }
    }

    public static String formatDate(long time, String pattern) {
        // This behaves the same as TimeUtils.format: a fresh formatter on each call, in the
        // default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public interface IListItemPropertyGetter<T> {
        String getInterestProperty(T item);
    }

    /** 取出每项的属性，用英文逗号连接；空属性跳过 */
    public static <T> String appendExtraCommaInListItem(List<T> list, IListItemPropertyGetter<T> getter) {
        StringBuilder sb = new StringBuilder();
        if (list != null && getter != null) {
            for (T item : list) {
                String property = getter.getInterestProperty(item);
                // Example: the properties "a", "", null, "b" give "a,b". A null list or getter
                // gives "".
                if (property == null || property.length() == 0)
                    continue;
                // The comma goes before every kept property except the first, so the result never
                // starts or ends with one.
                if (sb.length() > 0)
                    sb.append(',');
                sb.append(property);
            }
        }
        return sb.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null)
            return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** WIFI、2G/3G/4G，或无网络时 "none" */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected())
            return "none";
        // Any connected network that is not Wi-Fi is classified by its subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Every subtype not listed above, unknown ones included, is reported as "3G".
            default:
                return "3G";
        }
    }

    /** 运营商名称 */
    public static String getService_Provider(Context context) {
        // Any exception, such as one caused by a null context, yields "" instead of propagating.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDns() {
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Any failure, including a missing class or method, returns "".
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Object dns = sp.getMethod("get", String.class).invoke(null, "net.dns1");
            return dns == null ? "" : dns.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** url 或主机名解析出的地址，解析不了时为 null */
    public static InetAddress[] getHostIps(String urlOrHost) {
        if (urlOrHost == null)
            return null;
        try {
            String host = urlOrHost.contains("://") ? new URL(urlOrHost).getHost() : urlOrHost;
            // getAllByName blocks until the DNS lookup finishes. A malformed URL or an unknown
            // host lands in the catch and gives null.
            return InetAddress.getAllByName(host);
        } catch (Exception e) {
            return null;
        }
    }

    public static void keyboardOn(Activity activity) {
        // The keyboard is requested for whichever view currently has focus. With no focused view,
        // nothing happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void keyboardOff(Context context, EditText editText) {
        if (context == null || editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token of editText's window selects the window. Flag 0 hides the keyboard whether
            // it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void loadImage(AQuery aq, Context context, String url, int defaultResId) {
        if (aq == null)
            return;
        // A null, empty or blank url skips the network and shows defaultResId directly.
        if (isNull(url)) {
            aq.image(defaultResId);
        } else {
            // The two true flags turn on AQuery's memory and file caches, and defaultResId is the
            // fallback image.
            aq.image(url, true, true, 0, defaultResId);
        }
    }

    private static int getDimenByName(Context context, String name) {
        Resources res = context.getResources();
        // The name is looked up among the framework's own "android" dimens. An unknown name gives
        // id 0, and so a height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // This returns the resource size even on devices that show no navigation bar, so pair it
        // with checkDeviceHasNavigationBar.
        return getDimenByName(context, "navigation_bar_height");
    }

    /** 屏幕真实高度大于可用高度时有虚拟导航栏 */
    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // Both axes are compared, so a bar along the side in landscape also counts. For example, a
        // real size of 1080x2340 against a usable 1080x2214 gives true.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
