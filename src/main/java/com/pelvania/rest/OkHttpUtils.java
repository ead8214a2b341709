/*
 * Lazily creates one shared OkHttpClient and one PersistentCookieStore. The client's CookieManager
 * wraps that same store, so clearing the store also clears the cookies later requests send.
 */
package com.pelvania.rest;

import com.pelvania.utils.AndroidKit;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 全局共用的 OkHttpClient，cookie 保存在 PersistentCookieStore 里
 */
public class OkHttpUtils {
	private static OkHttpClient client;
	private static PersistentCookieStore cookieStore;

	/**
	 * synchronized so that two threads cannot each create their own client.
	 */
	public static synchronized OkHttpClient getInstance() {
		if (client == null) {
			client = new OkHttpClient();
			client.setCookieHandler(new CookieManager(getPersistentCookieStore(), CookiePolicy.ACCEPT_ALL));
		}
		return client;
	}

	public static synchronized PersistentCookieStore getPersistentCookieStore() {
		if (cookieStore == null) {
			cookieStore = new PersistentCookieStore(AndroidKit.getContext());
		}
		return cookieStore;
	}
}
