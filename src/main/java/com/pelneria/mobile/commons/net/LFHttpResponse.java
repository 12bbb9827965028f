package com.pelneria.mobile.commons.net;

import java.util.List;
import java.util.Map;

/** Status, headers and body of one answer. */
public class LFHttpResponse {
	public int code;
	public Map<String, List<String>> headers;
	public String body;
}
