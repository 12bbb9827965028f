/*
 * Builds the text of a WebSocket client opening-handshake request from a URI, ending with an empty
 * line that closes the header block.
 */
package com.synerel.csc.websocket.util;

import java.net.URI;
import java.util.Random;

/**
 * 构造请求所需头信息工具类
 *
 */
public class RequestHeaderUtil {

	private static final String method = "GET";
	private static final String headerSpace = " ";
	private static final String httpversion = "HTTP/1.1";
	private static final String lineWarpper = "\r\n";
	private static final String webSocketVersion = "13";

	public static String createReqHeader(URI uri){

		Random ran = new Random();
		// Sixteen random bytes, base64-encoded below, form the Sec-WebSocket-Key.
		byte[] ranNums = new byte[16];
		ran.nextBytes(ranNums);

		String path = (uri.getRawPath() == null || uri.getRawPath().isEmpty()) ? "/" : uri.getRawPath();
		if (uri.getRawQuery() != null) path += "?" + uri.getRawQuery();
		String line = method + headerSpace + path + headerSpace + httpversion;
		String hostPortLine = "Host: " + uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
		String originLine = "Origin: http://"+uri.getHost();
		String clientKeyLine = "Sec-WebSocket-Key: " + Base64.encodeToString(ranNums, 2);

		return line + lineWarpper +
				"Upgrade: websocket" + lineWarpper +
				"Connection: Upgrade" + lineWarpper +
				"User-Agent: Java" + lineWarpper +
				hostPortLine + lineWarpper +
				originLine + lineWarpper +
				clientKeyLine + lineWarpper +
				"Sec-WebSocket-Version: " + webSocketVersion + lineWarpper + lineWarpper;
	}
}
