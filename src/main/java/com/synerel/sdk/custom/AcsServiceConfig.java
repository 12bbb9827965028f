/*
 * Static, overwritable service phone number; the private constructor prevents instances.
 */
package com.synerel.sdk.custom;

/**
 * acs_service 模块的配置
 * 
 */
public class AcsServiceConfig
{

    private AcsServiceConfig()
    {
    }

    /** 服务电话 */
    public static String servicePhone = "400-000-0000";
}
