package com.cymeza.cn.lib.util;

import android.content.Context;

public class StringUtil {

	/**
	 * Cuts the text to at most max characters, the last three being "...". Shorter text and null
	 * are returned as they are.
	 */
	public static String shorten(String text, int max) {
		if (text == null || text.length() <= max) {
			return text;
		}
		return text.substring(0, max - 3) + "...";
	}

	/**
	 * Wraps an HTML body in a minimal UTF-8 page that fits the screen width.
	 */
	public static String formatHtml(Context context, String body) {
		return "<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
				+ body + "</body></html>";
	}

	/**
	 * Drops the whitespace and blank lines at the end, keeping the spans of the text before them.
	 */
	public static CharSequence noTrailingwhiteLines(CharSequence text) {
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.subSequence(0, end);
	}
}
