package com.pelneria.mobile.commons.data;

import android.app.Application;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * One request of the old generation's server: its address and method, whether DataServer may
 * cache its answer, and the parameters, which are the public fields of the subclass. With a post
 * data key set, the whole request goes as JSON under that one key instead.
 */
public class BasicRequest {
	/** Seconds a cached answer stays valid, and the time it is saved for. */
	private static final int DEFAULT_CACHE_SECONDS = 300;

	private transient String urlAddr;
	private transient String method;
	private transient boolean needCache = false;
	private transient boolean isRefresh = false;
	private transient String postDataKey;
	private transient boolean cookieCacheEnabled = false;
	private transient boolean cookieCachepersistent = false;
	private transient int savetime = DEFAULT_CACHE_SECONDS;
	private transient int availablescope = DEFAULT_CACHE_SECONDS;

	public BasicRequest(String urlAddr) {
		this(urlAddr, "GET");
	}

	public BasicRequest(String urlAddr, String method) {
		this.urlAddr = urlAddr;
		this.method = method;
	}

	public String obtainUrlAddr() {
		return urlAddr;
	}

	public String obtainMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public boolean obtainNeedCache() {
		return needCache;
	}

	public void setNeedCache(boolean needCache) {
		this.needCache = needCache;
	}

	/** A refresh skips the cache and asks the server. */
	public BasicRequest setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
		return this;
	}

	public boolean getIsRefresh() {
		return isRefresh;
	}

	public void setPostDataKey(String postDataKey) {
		this.postDataKey = postDataKey;
	}

	public boolean obtainCookieCacheEnabled() {
		return cookieCacheEnabled;
	}

	public boolean obtainCookieCachepersistent() {
		return cookieCachepersistent;
	}

	public int obtainSavetime() {
		return savetime;
	}

	public int obtainAvailablescope() {
		return availablescope;
	}

	public HashMap<String, String> obtainRequestHeader(Application app) {
		return new HashMap<String, String>();
	}

	/**
	 * The parameters: {postDataKey: toJson()} when a key is set, else each public instance field
	 * that holds a value, by its name.
	 */
	public HashMap<String, String> obtainPostData() {
		HashMap<String, String> data = new HashMap<String, String>();
		if (postDataKey != null) {
			data.put(postDataKey, toJson());
			return data;
		}
		for (Class<?> c = getClass(); c != null && c != BasicRequest.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || Modifier.isTransient(mod)
						|| data.containsKey(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(this);
					if (value != null) {
						data.put(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					// made accessible above
				}
			}
		}
		return data;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}

	@Override
	public String toString() {
		return method + " " + urlAddr + " " + obtainPostData();
	}
}
