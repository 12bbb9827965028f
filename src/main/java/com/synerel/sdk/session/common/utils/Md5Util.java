package com.synerel.sdk.session.common.utils;

/**
 * 会话模块的 MD5 工具，即 base.utils.Md5Util（32 位小写十六进制）
 */
public class Md5Util extends com.synerel.sdk.base.utils.Md5Util {
}
