package com.cymeza.cn.lib;

/**
 * Kinds of content in the feed: vocabulary (ELLS), videos and articles. The value is the feed's
 * "resourceType" text.
 */
public enum ResourcesType {

	ELLS("ells"), VIDEOS("videos"), ARTICLES("articles");

	private String value;

	private ResourcesType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
