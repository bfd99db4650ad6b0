package com.cymeza.cn.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the feed, with the node ids of its lead contents (English and alternate
 * language) and of its related contents. Field names are the feed's JSON names.
 */
public class QuestionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String image;
	private String video;
	private List<String> topics;
	private String leadRelatedContentEng;
	private String leadRelatedContentAlt;
	private List<String> relatedContents;
	private long updated;
	private int answered;
	private int version;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getVideo() {
		return video;
	}

	public List<String> getTopics() {
		return topics;
	}

	public String getLeadRelatedContentEng() {
		return leadRelatedContentEng;
	}

	public String getLeadRelatedContentAlt() {
		return leadRelatedContentAlt;
	}

	public List<String> getRelatedContents() {
		return relatedContents;
	}

	public long getUpdated() {
		return updated;
	}

	public int getAnswered() {
		return answered;
	}

	public void setAnswered(int answered) {
		this.answered = answered;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
