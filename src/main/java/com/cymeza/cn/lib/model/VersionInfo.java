package com.cymeza.cn.lib.model;

import java.io.Serializable;

/**
 * A content version of the server and its date. Field names are the version JSON's names.
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int version;
	private String date;

	public VersionInfo(int version, String date) {
		this.version = version;
		this.date = date;
	}

	public int getVersion() {
		return version;
	}

	public String getDate() {
		return date;
	}
}
