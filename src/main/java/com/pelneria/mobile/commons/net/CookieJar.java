/*
 * Keeps one cookie set usable both by HttpURLConnection, as a java.net CookieManager, and by the
 * Apache client, as its CookieStore. Cookies arriving through put are copied into the Apache
 * store, cookies added through addCookie are copied into the java.net store, and both paths call
 * save, which writes domain|name to value into the preferences only while persistent is on. The
 * constructor reads the saved entries back through addCookie with path "/", since paths are not
 * saved. clear empties both stores and the preferences.
 */
package com.pelneria.mobile.commons.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The session cookies both transports share: java.net's cookie handling for HttpURLConnection and
 * Apache's CookieStore for the Apache client. Persistent, the cookies also go to the preferences
 * and come back with the next jar.
 */
class CookieJar extends CookieManager implements CookieStore {
	private static final String PREFS = "lf_cookies";
	private final BasicCookieStore apacheStore = new BasicCookieStore();
	private final SharedPreferences prefs;
	private boolean persistent = false;

	CookieJar(Context context) {
		// A null store makes CookieManager use its own in-memory store; every cookie is accepted.
		super(null, CookiePolicy.ACCEPT_ALL);
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// A limit of 2 splits at the first '|' only, so everything after it becomes the name;
			// keys with no '|' are skipped.
			String[] domainAndName = entry.getKey().split("\\|", 2);
			if (domainAndName.length == 2) {
				BasicClientCookie cookie = new BasicClientCookie(domainAndName[1], String.valueOf(entry.getValue()));
				cookie.setDomain(domainAndName[0]);
				cookie.setPath("/");
				// persistent is still false here, so reloading writes nothing back to the
				// preferences.
				addCookie(cookie);
			}
		}
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
		super.put(uri, responseHeaders);
		// get(uri) returns every stored cookie matching the URI, not only the new ones, so each
		// response copies and saves them all again.
		for (HttpCookie c : getCookieStore().get(uri)) {
			BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
			// A cookie with no Domain attribute is filed under the request's host.
			cookie.setDomain(c.getDomain() == null ? uri.getHost() : c.getDomain());
			cookie.setPath(c.getPath() == null ? "/" : c.getPath());
			apacheStore.addCookie(cookie);
			save(cookie);
		}
	}

	@Override
	public void addCookie(Cookie cookie) {
		apacheStore.addCookie(cookie);
		HttpCookie c = new HttpCookie(cookie.getName(), cookie.getValue());
		c.setDomain(cookie.getDomain());
		c.setPath(cookie.getPath() == null ? "/" : cookie.getPath());
		// Added with a null URI, so it is matched only by its own domain and path.
		getCookieStore().add(null, c);
		save(cookie);
	}

	private void save(Cookie cookie) {
		if (persistent && cookie.getDomain() != null) {
			// Keyed by domain and name, so a later value overwrites the saved one; apply writes in
			// the background.
			prefs.edit().putString(cookie.getDomain() + "|" + cookie.getName(), cookie.getValue()).apply();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		return apacheStore.getCookies();
	}

	@Override
	public boolean clearExpired(Date date) {
		return apacheStore.clearExpired(date);
	}

	@Override
	public void clear() {
		apacheStore.clear();
		getCookieStore().removeAll();
		// Saved cookies are removed even when persistent is off.
		prefs.edit().clear().apply();
	}
}
