/*
 * Builds the parameters, signature and headers of one request. The constructor fills reqMap from a
 * Map's non-null entries, or from the non-static fields of the param object's class chain. It then
 * signs at once, so the signature covers the values collected at that moment. reqMap is a TreeMap,
 * so both the signed values and the query string are in key order. getReqMap returns the live map,
 * so an entry added through it later is sent but not signed.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.makeup.api.impl.VipAPIIgnore;
import com.synerel.sdk.makeup.api.impl.VipAPISecret;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求参数：从参数对象的字段（含父类、私有字段）或 Map 收集，按 key 排序并签名。
 * <ul>
 * <li>@VipAPIIgnore 的字段不发送；@VipSignIgnore 的字段发送但不参与签名；</li>
 * <li>@VipAPISecret 的字段（userSecret）不发送，只作为签名输入（signMap，key 为小写字段名）；</li>
 * <li>签名由 NativeSign.makeSign 算出：没有 signKeyName 时放在请求头
 * "Authorization: OAuth api_sign=..."，有 signKeyName 时作为该名字的请求参数。</li>
 * </ul>
 */
public class ParametersUtils {

    /** 应用的 API key，由应用启动时设置 */
    public static String API_KEY;

    /** 本地时间减服务器时间（毫秒） */
    public static long time_delta = 0;

    private static final String AUTHORIZATION = "Authorization";

    private final Map<String, Object> reqMap = new TreeMap<String, Object>();
    private final Map<String, String> signMap = new HashMap<String, String>();
    /**
     * Filled only from fields, so a Map param signs every entry.
     */
    private final Set<String> signIgnored = new HashSet<String>();
    private final HashMap<String, String> headerMap = new HashMap<String, String>();
    /**
     * Null puts the signature in the Authorization header; otherwise it becomes a request
     * parameter of this name.
     */
    private final String signKeyName;

    public ParametersUtils(Object param) {
        this(param, null, null);
    }

    public ParametersUtils(BaseParam param, String signKeyName) {
        this(param, null, signKeyName);
    }

    public ParametersUtils(Object param, Map<String, String> signMap) {
        this(param, signMap, null);
    }

    public ParametersUtils(Object param, Map<String, String> signMap, String signKeyName) {
        this.signKeyName = signKeyName;
        if (signMap != null) {
            this.signMap.putAll(signMap);
        }
        if (param instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) param).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Keys go through String.valueOf, so keys 1 and "1" fall on the same entry and
                    // one overwrites the other.
                    reqMap.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } else if (param != null) {
            collectFields(param, param.getClass());
        }
        sign();
    }

    /** 当前的服务器时间（毫秒） */
    public static long getExactlyCurrentTime() {
        // time_delta is local minus server time, so local 10000 with delta 200 gives 9800.
        return System.currentTimeMillis() - time_delta;
    }

    private void collectFields(Object param, Class<?> clz) {
        if (clz == null || clz == Object.class)
            return;
        // superclass first, so a subclass field of the same name wins
        collectFields(param, clz.getSuperclass());
        for (Field field : clz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || field.isSynthetic()
                    || field.isAnnotationPresent(VipAPIIgnore.class))
                continue;
            // Needed to read private fields; a field that still cannot be read is skipped.
            field.setAccessible(true);
            Object value;
            try {
                value = field.get(param);
            } catch (IllegalAccessException e) {
                continue;
            }
            String name = field.getName();
            // A null field is neither sent nor signed, and this includes a secret one.
            if (value == null)
                continue;
            if (field.isAnnotationPresent(VipAPISecret.class)) {
                signMap.put(name.toLowerCase(), String.valueOf(value));
                // Not put into reqMap, so a secret value is never sent.
                continue;
            }
            if (field.isAnnotationPresent(VipSignIgnore.class)) {
                signIgnored.add(name);
            }
            reqMap.put(name, value);
        }
    }

    private void sign() {
        Map<String, String> signParams = new TreeMap<String, String>();
        for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
            if (!signIgnored.contains(entry.getKey())) {
                signParams.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String sign = NativeSign.makeSign(BaseApplication.getAppContext(), API_KEY, signParams, signMap, 0);
        if (signKeyName == null) {
            headerMap.put(AUTHORIZATION, "OAuth api_sign=" + sign);
        } else {
            // Added after signing, so this parameter is sent in key order with the rest but is not
            // itself signed.
            reqMap.put(signKeyName, sign);
        }
    }

    public Map<String, ?> getReqMap() {
        return reqMap;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headerMap.put(key, value);
        }
    }

    /** 查询串 "?a=1&b=x+y"（值按 UTF-8 编码），没有参数时为空串，直接接在地址后面 */
    public String getReqURL() {
        String query = query();
        return query.length() == 0 ? "" : "?" + query;
    }

    private String query() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(entry.getKey()).append('=');
            try {
                // URLEncoder form-encodes values only, a space becoming "+" as in "x y" to "x+y";
                // keys are appended as they are.
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }

    /** url 加上查询串；url 已有查询串时用 & 接上 */
    public String getReqURL(String url) {
        String query = query();
        if (url == null || query.length() == 0)
            return url;
        // With url "u?a=1" and query "b=2" the result is "u?a=1&b=2"; an empty query returns url
        // unchanged.
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
