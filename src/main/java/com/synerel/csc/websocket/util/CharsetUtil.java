/*
 * Shared UTF-8 Charset instance.
 */
package com.synerel.csc.websocket.util;

import java.nio.charset.Charset;

/**
 * 字符编码工具类
 *
 */
public class CharsetUtil {

	public static Charset UTF8_SET = Charset.forName("utf-8");
}
