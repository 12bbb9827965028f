package com.synerel.sdk.custom;

/**
 * PaySupport 的默认实现
 */
public class DefaultPaySupport extends DefaultModuleSupport {
}
