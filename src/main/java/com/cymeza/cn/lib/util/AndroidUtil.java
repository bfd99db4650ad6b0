/*
 * Forwards the Honeycomb check to RAFontCache, keeping callers off that class.
 */
package com.cymeza.cn.lib.util;

import com.cymeza.cn.lib.cache.RAFontCache;

public class AndroidUtil {

	public static boolean hasHoneycomb() {
		return RAFontCache.hasHoneycomb();
	}
}
