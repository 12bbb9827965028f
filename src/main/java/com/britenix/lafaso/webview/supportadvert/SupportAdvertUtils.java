/*
 * Builds and opens advertisement destinations. wrapWapUrl keeps only query parameters that are
 * outside the known list and have a value. It then appends current device, user, warehouse and app
 * values through a WapParam, using wrapWapParameters. handleADUrlJump dispatches an ad item by its
 * go-method: a scheme or web URL, a product detail page, or the external browser. Whatever the
 * branch, it then fires an advertising statistics event carrying the zone and frame ids.
 */
package com.britenix.lafaso.webview.supportadvert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.britenix.lafaso.common.AdZoneConfig;
import com.britenix.lafaso.common.Cp;
import com.britenix.lafaso.product.details.ProductDetails;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportAdvertUtils {

    /**
     * Group 1 is '?' or a run of '&', group 2 the name up to the first '=', group 3 the value up
     * to the next '&', which may be empty.
     */
    static final String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";
    /**
     * Names dropped from an incoming query by removeUrlParameters before wrapWapParameters appends
     * its own values.
     */
    static final List<String> knownParams = Arrays.asList("width", "height", "area_id", "net", "vipruid", "app_name", "source", "client", "warehouse", "app_version", "mars_cid", "newcustomer");

    /**
     * A url that Utils.isNull reports is returned unchanged, and no parameters are added.
     */
    public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
        if (!Utils.isNull(url)) {
            url = removeUrlParameters(url);
            // Default area id, used when no warehouse id is stored.
            String area_id = "104104";
            if (!Utils.isNull(WareHouseHelper.getWareHouseId(context))) {
                area_id = WareHouseHelper.getWareHouseId(context);
            }
            WapParam wapParam = new WapParam();
            // Session.getUserEntity() must return a user entity here, or this line throws.
            wapParam.setUser_id(Session.getUserEntity().getUserId());
            wapParam.setArea_id(area_id);
            wapParam.setWidth(AndroidUtils.getDisplayWidth());
            wapParam.setHeight(AndroidUtils.getDisplayHeight());
            wapParam.setNet(Utils.getNetWorkType(BaseApplication.getAppContext()));
            // Null zone and preload values are stored as empty strings.
            wapParam.setZone_id(zone_id == null ? "" : zone_id);
            wapParam.setIs_preload(is_preload == null ? "" : is_preload);
            url = wrapWapParameters(url, wapParam);
        }
        return url;
    }

    public static String wrapWapParameters(String url, WapParam param) {
        if (!Utils.isNull(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf("?") < 0)
                sb.append("?");
            sb.append("&width=").append(param.getWidth());
            sb.append("&height=").append(param.getHeight());
            sb.append("&area_id=").append(param.getArea_id());
            sb.append("&net=").append(param.getNet());
            sb.append("&vipruid=").append(param.getUser_id());
            sb.append("&app_name=").append(param.getApp_name());
            sb.append("&source=").append(param.getSource());
            sb.append("&warehouse=").append(param.getWarehouse());
            sb.append("&app_version=").append(param.getApp_version());
            sb.append("&client=").append(param.getClient());
            sb.append("&mars_cid=").append(param.getMars_cid());
            sb.append("&app_name=").append(param.getApp_name());
            // Current epoch milliseconds, so each call produces a different URL.
            sb.append("&app_open_time=").append(System.currentTimeMillis());
            url = sb.toString();
        }
        return url;
    }

    private static String removeUrlParameters(String url) {
        if (url != null) {
            int index = url.indexOf("?");
            // Only runs when '?' is neither the first nor the last character; e.g. "p?a=1&width=5"
            // becomes "p?a=1", since width is a known name.
            if (index > 0 && (index != (url.length() - 1))) {
                String pre = new String(url.substring(0, index + 1));
                Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
                Matcher m = p.matcher(url.trim());
                StringBuilder sb = new StringBuilder(pre);

                while (m.find()) {
                    if (!knownParams.contains(m.group(2)) && !Utils.isNull(m.group(3))) {
                        sb.append(m.group(2)).append("=").append(m.group(3)).append("&");
                    }
                }
                // Strips the trailing '&'; if nothing was kept the '?' remains, so "p?width=5"
                // becomes "p?".
                int index2 = sb.lastIndexOf("&");
                if (index2 == (sb.length() - 1))
                    sb.deleteCharAt(index2);
                url = sb.toString();
            }
        }
        return url;
    }

    /**
     * 支持官方广告的调起 需要拿广告位的信息进行统计
     *
     * @param context
     * @param url
     * @param adItem
     */
    public static void advertUrlJump(Context context, String url, AdvertisementItem adItem) {
        // An empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                // A malformed url makes URI.create throw; the exception is caught and printed
                // below.
                URI uri = URI.create(url);
                // URLs with the custom scheme go to Cordova with source "2" and the ad's zone and
                // frame; adItem must be non-null for this branch.
                if (!TextUtils.isEmpty(uri.getScheme()) && "vslefeng".equals(uri.getScheme())) {
                    if (!Cordova.handleSchemeUrlAddFrom(context, url, "2", adItem.zone_id, adItem.frame)) {
                        ToastUtils.showToast("无效的广告跳转链接");
                    }
                } else {
                    // Any other scheme, or none, opens the URL in the common web activity.
                    Cordova.startCommonWebActivity(context, url, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理官方广告的调起逻辑
     *
     * @param context
     * @param adDataItem
     */
    public static void handleADUrlJump(Context context, AdvertisementItem adDataItem) {
        // Go-method values other than 2, 4 and 5 open nothing but still fire the statistics event
        // below.
        switch (adDataItem.gomethod) {
            case 2://url
                advertUrlJump(context, adDataItem.url, adDataItem);
                break;
            case 4://商品详情
                try {
                    if (!Utils.isNull(adDataItem.url)) {
                        ProductDetails.enterProductDetails(context, adDataItem.url.trim(), "", "1", "2", "");
                    }
                } catch (Exception e) {
                }
                break;
            case 5://跳转浏览器
                try {
                    if (!Utils.isNull(adDataItem.url)) {
                        String url = adDataItem.url;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the ad URL in an external viewer chosen by the system; a failure
                        // to start it shows the invalid-link toast.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("无效的广告跳转链接");
                }
                break;
        }

        // JSON is built by concatenation without escaping; a null zone or frame appears as the
        // text null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{")
                .append("\"origin_id\":\"" + AdZoneConfig.getOriginIdFromZoneId(adDataItem.zone_id) + "\",")
                .append("\"ad_id\":\"" + adDataItem.zone_id + "\",")
                .append("\"frame_id\":\"" + adDataItem.frame + "\"}");
        CpEvent.trig(Cp.event.ADVERTISE, stringBuilder.toString());
    }
}
