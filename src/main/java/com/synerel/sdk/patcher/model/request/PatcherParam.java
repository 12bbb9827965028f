/*
 * Request parameters for patch queries, filled at construction from Build values, SDK
 * configuration and the app version name, with setters to override model, city, revision,
 * warehouse, app name and standby id before the request is sent.
 */
package com.synerel.sdk.patcher.model.request;

import android.os.Build;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.custom.SDKSupport;

public class PatcherParam extends BaseParam {
    /**
     * Every default is read once when the object is created, so later changes to
     * BaseConfig.MARSCID or the warehouse are not reflected in an existing instance.
     */
    public String api_key = ParametersUtils.API_KEY;
    /**
     * 操作系统版本号
     */
    public String os_version = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * 手机机型
     */
    public String model = Build.MODEL;
    /**
     * 厂家
     */
    public String manufacturer = Build.MANUFACTURER;
    /**
     * rom版本号
     */
    public String rom = Build.DISPLAY;
    /**
     * 仓库
     */
    public String warehouse = SDKSupport.getWarehouse();
    /**
     * app版本
     */
    public String app_version = AndroidUtils.getAppVersionName("1.0.0");
    /**
     * 产品线【保留】
     */
    public String app_name;
    /**
     * 城市【保留】
     */
    public String city;
    /**
     * 版本号【保留】
     */
    public String revision;
    /**
     * 备用ID【保留】
     */
    public String standby_id;
    /**
     * MarsCID
     */
    public String mars_cid = BaseConfig.MARSCID;

    /**
     * Setters only replace captured values; fields never set, such as city or revision, stay null.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setStandby_id(String standby_id) {
        this.standby_id = standby_id;
    }

}
