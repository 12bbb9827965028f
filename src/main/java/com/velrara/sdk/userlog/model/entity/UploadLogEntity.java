package com.velrara.sdk.userlog.model.entity;

/**
 * Reply of the log upload.
 */
public class UploadLogEntity {
    public int code;
    public String msg;
}
