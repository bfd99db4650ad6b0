package com.cymeza.cn.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * The contents listed by the related articles screen
 */
public class ArticleCollection implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ContentInfo> results;

	public ArticleCollection(List<ContentInfo> results) {
		this.results = results;
	}

	public List<ContentInfo> getResults() {
		return results;
	}
}
