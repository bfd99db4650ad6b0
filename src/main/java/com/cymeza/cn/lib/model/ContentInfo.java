package com.cymeza.cn.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One content of the feed: an article, a vocabulary item (ells) or a video. Field names are the
 * feed's JSON names.
 */
public class ContentInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String nodeId;
	private String title;
	private String teaser;
	private String text;
	private String url;
	private String image;
	private String resourceType;
	private String language;
	private List<String> topics;
	private int version;

	public String getNodeId() {
		return nodeId;
	}

	public String getTitle() {
		return title;
	}

	public String getTeaser() {
		return teaser;
	}

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getLanguage() {
		return language;
	}

	public List<String> getTopics() {
		return topics;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
