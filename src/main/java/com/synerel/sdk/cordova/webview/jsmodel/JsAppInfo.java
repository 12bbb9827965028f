/*
 * Serializable holder of app, user and device values such as token, secret, warehouse, app name,
 * version, network and resolution, filled through setters; app_name starts as "sdk_default" until
 * setApp_name replaces it.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppInfo implements Serializable
{
    /**
     * A fixed serialVersionUID keeps already serialized instances readable after recompiling, as
     * long as the fields stay compatible.
     */
    private static final long serialVersionUID = 4121043907323219101L;
    
    private String token;
    
    private String secret;
    
    private String warehouse;
    
    private String app_name = "sdk_default";
    
    private String app_version;
    
    private String app_net;
    
    private String app_resolution;
    
    private String screen_heigth;
    
    public JsAppInfo()
    {
        
    }
    
    /**
     * Writes the token field; the setter name differs from the field name.
     */
    public void setUsertoken(String usertoken)
    {
        this.token = usertoken;
    }
    
    public void setSecret(String secret)
    {
        this.secret = secret;
    }
    
    public String getWarehouse()
    {
        return warehouse;
    }

    public void setWarehouse(String warehouse)
    {
        this.warehouse = warehouse;
    }
    
    public String getApp_name()
    {
        return app_name;
    }
    
    public void setApp_name(String app_name)
    {
        this.app_name = app_name;
    }
    
    public String getApp_version()
    {
        return app_version;
    }

    public void setApp_version(String app_version)
    {
        this.app_version = app_version;
    }

    public String getApp_net()
    {
        return app_net;
    }

    public void setApp_net(String app_net)
    {
        this.app_net = app_net;
    }

    public String getApp_resolution()
    {
        return app_resolution;
    }

    public void setApp_resolution(String app_resolution)
    {
        this.app_resolution = app_resolution;
    }
    
    
}
