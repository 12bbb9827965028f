/*
 * Static checks for phone numbers and Chinese text, plus phone masking and strikethrough
 * formatting.
 */
package com.synerel.sdk.session.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.util.regex.Pattern;

/**
 * 字符串校验与格式化
 */
public class StringHelper {
	private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");
	/**
	 * Matches either a cellphone number or a landline. A landline is a 0, then two or three more
	 * area digits, an optional '-' and 7 or 8 digits, so "010-12345678" matches.
	 */
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isCellphone(String str) {
		// The input is trimmed first, so " 13800138000 " passes; null gives false.
		return str != null && CELLPHONE.matcher(str.trim()).matches();
	}

	/** 手机号或带区号的固定电话 */
	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}

	/** 全部是汉字（含姓名间隔号） */
	public static boolean isChinese(String str) {
		return str != null && CHINESE.matcher(str.trim()).matches();
	}

	/** 手机号中间四位用 * 代替，如 138****8000 */
	public static String replacePhoneStr(String phone) {
		// Null, or anything shorter than 11 characters, comes back unchanged.
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// For "13812348000" this keeps "138", adds four stars, then appends "8000" from index 7.
		// Longer input keeps everything from index 7 on.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 加删除线 */
	public static CharSequence strikeThrough(String text) {
		if (text == null) {
			return "";
		}
		SpannableString ss = new SpannableString(text);
		// The span covers the whole text; an empty string gives a result with nothing styled.
		ss.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
