/*
 * Keeps cookies in a map from host to list, and mirrors each host's list into SharedPreferences as
 * one string that the constructor loads back. add and remove rewrite the changed host's entry
 * after each change. get and getCookies filter out expired cookies without dropping them, and each
 * overridden method locks on the store.
 */
package com.pelvania.rest;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按主机保存 cookie 的 CookieStore，内容同时写入 SharedPreferences，重启后仍在
 * 每个 cookie 存为一行：name、value、domain、path 以制表符分隔
 */
public class PersistentCookieStore implements CookieStore {
	private static final String COOKIE_PREFS = "CookiePrefsFile";

	private final SharedPreferences prefs;
	/**
	 * Keyed by the host exactly as URI.getHost returns it; lookups never match against a cookie's
	 * domain attribute.
	 */
	private final Map<String, List<HttpCookie>> cookies = new HashMap<String, List<HttpCookie>>();

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			List<HttpCookie> list = new ArrayList<HttpCookie>();
			for (String line : ((String) entry.getValue()).split("\n")) {
				// The -1 limit keeps trailing empty fields, so "a\tb\t\t" splits into four parts:
				// "a", "b", "" and "".
				String[] f = line.split("\t", -1);
				// Lines with fewer than four fields are skipped, such as the single empty line an
				// empty saved string yields.
				if (f.length < 4) continue;
				// Only name, value, domain and path are restored, with no max age, so hasExpired
				// stays false for restored cookies.
				HttpCookie cookie = new HttpCookie(f[0], f[1]);
				if (f[2].length() > 0) cookie.setDomain(f[2]);
				if (f[3].length() > 0) cookie.setPath(f[3]);
				list.add(cookie);
			}
			cookies.put(entry.getKey(), list);
		}
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		String host = uri.getHost();
		List<HttpCookie> list = cookies.get(host);
		if (list == null) {
			list = new ArrayList<HttpCookie>();
			cookies.put(host, list);
		}
		// HttpCookie equality covers name, domain and path, so this drops an older cookie with the
		// same identity before the new one goes in.
		list.remove(cookie);
		// An expired cookie is not re-added, so a server cookie with max age 0 removes the stored
		// one.
		if (!cookie.hasExpired()) list.add(cookie);
		// Written even when nothing changed; for example, adding an expired cookie for a new host
		// stores an empty string for that host.
		save(host);
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		List<HttpCookie> list = cookies.get(uri.getHost());
		if (list != null) {
			for (HttpCookie cookie : list) {
				// Expired cookies are left out of the result but stay in the map and in
				// preferences.
				if (!cookie.hasExpired()) result.add(cookie);
			}
		}
		return result;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		for (List<HttpCookie> list : cookies.values()) {
			for (HttpCookie cookie : list) {
				if (!cookie.hasExpired()) result.add(cookie);
			}
		}
		return result;
	}

	@Override
	public synchronized List<URI> getURIs() {
		List<URI> result = new ArrayList<URI>();
		for (String host : cookies.keySet()) {
			// Hosts are turned back into URIs with an http scheme, whatever scheme the cookie
			// arrived on.
			result.add(URI.create("http://" + host));
		}
		return result;
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		List<HttpCookie> list = cookies.get(uri.getHost());
		// Returns false without writing when the host is unknown or the cookie is not in its list.
		if (list == null || !list.remove(cookie)) return false;
		save(uri.getHost());
		return true;
	}

	/** 注销时清空全部 cookie */
	@Override
	public synchronized boolean removeAll() {
		boolean had = !cookies.isEmpty();
		cookies.clear();
		// commit writes synchronously on the calling thread before returning.
		prefs.edit().clear().commit();
		return had;
	}

	/**
	 * Callers hold the lock, and the host must already have a list. The whole list is serialised
	 * and replaces the previous value for that host.
	 */
	private void save(String host) {
		StringBuilder sb = new StringBuilder();
		for (HttpCookie c : cookies.get(host)) {
			if (sb.length() > 0) sb.append('\n');
			// A null domain or path is written as an empty field, which the constructor reads back
			// as unset.
			sb.append(c.getName()).append('\t').append(c.getValue()).append('\t')
					.append(c.getDomain() == null ? "" : c.getDomain()).append('\t')
					.append(c.getPath() == null ? "" : c.getPath());
		}
		prefs.edit().putString(host, sb.toString()).commit();
	}
}
