/*
 * Filled by UpLoadLogController.upload: seconds timestamp, its hash, zip, client JSON.
 */
package com.velrara.sdk.userlog.model.request;

import java.io.File;

/**
 * 日志文件上传参数
 */
public class UploadLogParam {
    public long timestamp;
    public String auth_code;
    public File logfile;
    public String client_info;
}
