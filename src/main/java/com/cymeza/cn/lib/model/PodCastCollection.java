package com.cymeza.cn.lib.model;

import java.util.List;

/**
 * The videos listed by the related podcasts screen
 */
public class PodCastCollection extends ArticleCollection {

	private static final long serialVersionUID = 1L;

	public PodCastCollection(List<ContentInfo> results) {
		super(results);
	}
}
