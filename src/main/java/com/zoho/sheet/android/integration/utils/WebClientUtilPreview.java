/*
 * Removes cookies for a URL by reading the cookie header, extracting each cookie name and writing
 * that name back with the value -1, both for the URL itself and for dot-prefixed http and https
 * forms of its host. It can also drop session and expired cookies, or look up a single cookie
 * value for a domain.
 */
package com.zoho.sheet.android.integration.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Vector;

public class WebClientUtilPreview {

	public static void clearCookieByUrl(String url, final CookieManager cookieManager, final CookieSyncManager cookieSyncManager) {
		
		final String host = Uri.parse(url).getHost();
		
		clearCookieByUrlInternal(url, cookieManager, cookieSyncManager);
		clearCookieByUrlInternal("http://" + "." + host, cookieManager, cookieSyncManager);
		clearCookieByUrlInternal("https://" + "." + host, cookieManager, cookieSyncManager);
		
	}
	
	public static void clearCookieByUrlInternal( final String url, final CookieManager cookieManager, final CookieSyncManager cookieSyncManager) {
		if (TextUtils.isEmpty(url)) return;
		final String cookiesString = cookieManager.getCookie(url);
		
		final Vector<String> cookies = getCookieNamesByUrl(cookiesString);
		// Returns without syncing when the URL has no cookies with names.
		if (cookies == null || cookies.isEmpty()) return;
		
		final int size = cookies.size();
		for (int i = 0; i < size; i++) {
			cookieManager.setCookie( url, cookies.get(i) + "=-1" );
		}
		
		// Flushes the overwritten values once, after all names are processed.
		cookieSyncManager.sync();
	}
	
	private static Vector<String> getCookieNamesByUrl(String cookiesString) {
		if (TextUtils.isEmpty(cookiesString)) return null;
		// For "a=1; b=2=3; c" the names are "a" and "b"; "c" is skipped because it has no '='.
		String[] cookies = cookiesString.split(";");
		int size = cookies.length;
		for (int i = 0; i < size; i++) {
			cookies[i] = cookies[i].trim();
		}
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < size; i++) {
			if (TextUtils.isEmpty(cookies[i])) {
				continue;
			} else if (!cookies[i].contains("=")) {
				continue;
			} else {
				names.add(cookies[i].split("=")[0]);
			}
		}
		// Returns null rather than an empty vector, so callers test both cases as one.
		if (names.isEmpty()) return null;
		return names;
	}
	
	public static void clearCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeExpiredCookie();
	}
	
	public static String getValueFromCookie(String domainURL, String key) {
		String cookieStr = CookieManager.getInstance().getCookie(domainURL);
		String value = null;
		if (!TextUtils.isEmpty(cookieStr)) {
			String cookies[] = cookieStr.split(";");
			for (int i = 0; i < cookies.length; i++) {
				String cookie = cookies[i].trim();
				// The split limit of 2 keeps '=' inside values, so "t=a=b" yields "a=b"; if the
				// key appears more than once, the last value wins, and null means it was absent.
				String [] valuePair = cookie.split("=", 2);
				if (valuePair.length == 2 && valuePair[0].trim().equals(key)) {
					value = valuePair[1];
				}
			}		
		}
		return value;		
	}
}
