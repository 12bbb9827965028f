package com.pelneria.mobile.commons.pay.wappay;

/**
 * String checks used across the old generation.
 */
public class StringUtil {

	/**
	 * Null and the literal "null" become "", everything else comes back trimmed.
	 */
	public static String filterString(String s) {
		if (s == null || "null".equalsIgnoreCase(s.trim())) {
			return "";
		}
		return s.trim();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Empty, only whitespace, or the literal "null".
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+");
	}

	public static boolean isDecimal(String s) {
		return s != null && s.matches("-?\\d+(\\.\\d+)?");
	}
}
