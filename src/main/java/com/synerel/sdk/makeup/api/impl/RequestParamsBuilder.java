/*
 * Builds the sorted parameter map and headers for a signed API request. The constructor copies the
 * caller's params and headers, adds api_key, timestamp and marsCid from VipAPIConfigurations, then
 * has the configured signer sign everything. It stores the signature in an OAuth Authorization
 * header. All work happens in the constructor, so the getters return finished maps.
 */
package com.synerel.sdk.makeup.api.impl;

import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.VipAPISigner;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestParamsBuilder {
	/**
	 * The TreeMap keeps keys in ascending string order; a comparison involving null returns 0, so
	 * it counts as equal.
	 */
	private Map<String, String> sortedParams = new TreeMap<>(new Comparator<Object>() {
		@Override
		public int compare(Object lhs, Object rhs) {
			if (lhs == null || rhs == null) {
				return 0;
			} else {
				return String.valueOf(lhs).compareTo(String.valueOf(rhs));
			}
		}
	});
	/**
	 * Starts empty and is never filled here; it is only passed to the signer alongside
	 * sortedParams.
	 */
	public Map<String, String> params = new HashMap<>();
	private HashMap<String, String> headers = new HashMap<>();

	private final String API_SIGN = "api_sign";
	private final String API_KEY = "api_key";
	private final String TIMESTAMP = "timestamp";
	private final String CID = "marsCid";

    public RequestParamsBuilder(Map<String, String> params, Map<String, String> headers) {
        if (params != null) {
            this.sortedParams.putAll(params);
        }
        if (headers != null) {
            this.headers.putAll(headers);
        }
        addDefaultsAndSign();
	}

	/**
	 * Keys and values are trimmed; a null or empty key, or a null value, is dropped without
	 * notice.
	 */
	private void putSortedParam(String key, String value) {
		if (key != null && !"".equals(key) && value != null) {
			sortedParams.put(key.trim(), value.trim());
		}
	}

	private void putHeader(String key, String value) {
		if (key != null && !"".equals(key) && value != null) {
			headers.put(key, value);
		}
	}

    /**
     * Defaults are added before signing so that the signature covers them; a default replaces any
     * caller param with the same key.
     */
    private void addDefaultsAndSign() {
        VipAPIConfigurations configurations = VipAPIConfigurations.instance();

        // addDefaultParams
		putSortedParam(API_KEY, configurations.getApiKey());
		// Server time is in milliseconds, so dividing by 1000 gives whole seconds, e.g. 12345678
		// becomes "12345".
		putSortedParam(TIMESTAMP, String.valueOf(configurations.getServerCurrentTime() / 1000L));
		putSortedParam(CID, configurations.getUuid());

        // addSignHeader
        putHeader("Authorization", "OAuth " + API_SIGN + "=" + configurations.getApiSigner().sign(new VipAPISigner.SignParams(this.params, this.sortedParams, this.headers)));
    }

    public Map<String, String> getSortedParams() {
        return sortedParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
