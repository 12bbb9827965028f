package abs;

import com.synerel.sdk.api.HttpsUtils;

/**
 * The old generation's hosts: its server, its HTML5 pages and its seckill pages. When the system
 * property lafaso.server is set (e.g. http://127.0.0.1:45678), all three are that server, and
 * redirect points any other host the code names there as well.
 */
public class URLSwitch {
	public static final String SERVERURL = host("http://m.shopmall.example/");
	public static final String H5URL = host("http://h5.shop.example/");
	public static final String SECKILLURL = host("http://w.shop.example/");

	private static String host(String own) {
		String server = System.getProperty(HttpsUtils.SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return own;
		}
		return server.endsWith("/") ? server : server + "/";
	}

	/**
	 * Rewrites scheme://host[:port] of url to lafaso.server when that is set; unset, url stays.
	 */
	public static String redirect(String url) {
		String server = System.getProperty(HttpsUtils.SERVER_PROPERTY);
		if (url == null || server == null || server.length() == 0) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0 || !url.startsWith("http")) {
			return url;
		}
		int path = url.indexOf('/', scheme + 3);
		String rest = path < 0 ? "" : url.substring(path);
		if (server.endsWith("/") && rest.startsWith("/")) {
			rest = rest.substring(1);
		}
		return server + rest;
	}
}
