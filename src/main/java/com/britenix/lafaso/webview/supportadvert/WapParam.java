/*
 * Holds the query values that wrapWapParameters appends to an ad web URL. wrapWapUrl sets the
 * per-call values: size, area, network, user, zone and preload. The source and client values are
 * fixed in the class. getWarehouse and getMars_cid query the application context on each call, so
 * they reflect the state at the moment the URL is built.
 */
package com.britenix.lafaso.webview.supportadvert;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.britenix.lafaso.push.PushUtils;

public class WapParam {
    int width;
    int height;
    String area_id;
    String net;
    String user_id;
    String is_preload = "";
    String source = "app";
    String zone_id;

    String client = "android";
    String appName = "pelneria_android";

    public String getAppName() {
        return appName;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(String is_preload) {
        this.is_preload = is_preload;
    }

    /**
     * Returns its own literal rather than the appName field, so changing that field does not
     * change the URL value.
     */
    public String getApp_name() {
        return "pelneria_android";
    }

    public String getSource() {
        return source;
    }

    /**
     * The warehouse key is looked up at call time, separately from the area id that wrapWapUrl
     * derives from the warehouse id.
     */
    public String getWarehouse() {
        return WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
    }

    public String getApp_version() {
        // A fixed version string; it is not read from the installed package.
        return "6.0.1";
    }

    public String getClient() {
        return client;
    }

    public String getMars_cid() {
        // The mars_cid value comes from PushUtils on each call.
        return PushUtils.getMid(BaseApplication.getAppContext());
    }

}
