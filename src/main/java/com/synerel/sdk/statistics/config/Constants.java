package com.synerel.sdk.statistics.config;

/**
 * Addresses of the statistics service.
 */
public class Constants {

    /** Log records are sent here as GET parameters (the record's service names its logger). */
    public static final String HTTP_LOG_DO_URL = "http://logger.example/log.do";
}
