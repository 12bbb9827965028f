package com.synerel.sdk.custom;

/**
 * SDKSupport 的默认实现，应用继承它覆盖页面跳转等。
 */
public class DefaultSDKSupport extends DefaultModuleSupport {
}
