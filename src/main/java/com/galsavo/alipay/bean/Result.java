package com.galsavo.alipay.bean;

/**
 * Alipay's answer to a payment, read from its text form
 * resultStatus={9000};memo={...};result={...}: resultStatus 9000 paid, 8000 in progress, 4000
 * failed, 6001 cancelled, 6002 network error.
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String raw) {
		if (raw == null) {
			return;
		}
		for (String part : raw.split(";")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("memo".equals(key)) {
				memo = value;
			} else if ("result".equals(key)) {
				result = value;
			}
		}
	}
}
