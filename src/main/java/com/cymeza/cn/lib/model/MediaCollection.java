package com.cymeza.cn.lib.model;

import java.util.List;

/**
 * The media JSON of one version
 */
public class MediaCollection {

	private List<MediaInfo> results;

	public List<MediaInfo> getResults() {
		return results;
	}
}
