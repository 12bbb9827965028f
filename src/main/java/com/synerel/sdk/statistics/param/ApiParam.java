/*
 * Plain data record for one API-call statistics entry; callers set the public fields directly, and
 * only api_key (from BaseConfig) and format ("json") start with values.
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * API信息
 */
public class ApiParam extends BaseParam {
    public String api_key = BaseConfig.API_KEY;
    public String format = "json";
    public String app_name;
    public String app_version;
    public String network;
    public String request_time;
    public String api_name;
    public String request_url;
    public String response_time;
    public String domain;
    public String warehouse;
    public String status;
    /**
     * The int fields start at 0 when left unset, while the String fields stay null.
     */
    public int rpc_status;
    public int disable_domain;
    public int enable_routing;
    public int sampling_hit;
    public int cpu_support;
    public String dns_ip;
    public String dns_time;
    public String mapi_ip;
    public String mapi_response_time;
    public String traceroute_log;
    public String baidu_response_time;
    public String service;
    public String service_providers;
}
