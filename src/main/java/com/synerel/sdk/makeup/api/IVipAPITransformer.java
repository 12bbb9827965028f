package com.synerel.sdk.makeup.api;

/**
 * API数据转换器
 */
public interface IVipAPITransformer {
	/**
	 * 根据用户需要对原始数据进行转换
	 * @param tag API tag
	 * @param clazz 需要转换的类型
	 * @param charset 字符集
	 * @param contentData 源数据
	 */
    public <T> T transform(String tag, Class<T> clazz,String charset, byte[] contentData);
}
