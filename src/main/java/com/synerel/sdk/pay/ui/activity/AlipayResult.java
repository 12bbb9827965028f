/*
 * Splits the Alipay client's result string on ';' and keeps, for each known key, the text between
 * "={" and the last '}'. The stored status code then decides isSuccess, isCanceled and the
 * fallback message.
 */
package com.synerel.sdk.pay.ui.activity;

import android.text.TextUtils;

/**
 * 支付宝客户端返回的结果串 resultStatus={...};memo={...};result={...} 的解析。
 * 9000 支付成功，6001 用户取消，其余为失败。
 */
public class AlipayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(String rawResult) {
        // A null or empty string leaves all three fields null, so isSuccess and isCanceled both
        // return false.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Uses the last '}' so a value that holds braces keeps them: "memo={a}b}" gives "a}b",
        // while "resultStatus={9000}" gives "9000".
        int end = content.lastIndexOf("}");
        // A missing prefix, or a closing brace before the value, gives an empty string instead of
        // throwing.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }

    public boolean isCanceled() {
        return "6001".equals(resultStatus);
    }

    /**
     * 失败时给用户看的说明：支付宝的 memo，没有时按 resultStatus 给出
     */
    public String getResultStatusMsg() {
        if (!TextUtils.isEmpty(memo)) {
            return memo;
        }
        if ("8000".equals(resultStatus)) {
            return "正在处理中";
        } else if ("6002".equals(resultStatus)) {
            return "网络连接出错";
        } else if ("4000".equals(resultStatus)) {
            return "订单支付失败";
        }
        return "支付失败";
    }
}
