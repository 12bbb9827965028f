package com.synerel.sdk.makeup.api;

/**
 * 错误消息转换器
 */
public interface VipAPIStatusMessageTransformer {
	/**
	 * 转换错误消息
	 * @param apiStatus 错误状态类
	 */
	public void transformErrorMessage(VipAPIStatus apiStatus);
}
