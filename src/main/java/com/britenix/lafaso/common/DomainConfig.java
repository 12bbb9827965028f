/*
 * Server base URLs; the plain online and test constants hold the same address.
 */
package com.britenix.lafaso.common;

public class DomainConfig {
	public static final String ONLINE_SERVER_URL = "http://api-server.example";
	public static final String ONLINE_SERVER_URL_HTTPS = "https://secure-api-server.example";

	public static final String TEST_SERVER_URL = "http://api-server.example";
}
