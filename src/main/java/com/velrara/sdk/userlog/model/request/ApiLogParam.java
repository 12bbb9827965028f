/*
 * Public fields sent by uploadRequestLog to report one failed API call.
 */
package com.velrara.sdk.userlog.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 接口失败日志上报参数
 */
public class ApiLogParam extends BaseParam {
    public String url;
    public String warehouse;
    public String error_code;
    public String message;
}
