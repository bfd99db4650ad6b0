package com.cymeza.cn.lib.model;

import java.io.Serializable;

/**
 * An image of the feed and the md5 of its current file
 */
public class MediaInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;
	private String md5;
	private int version;

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
