package com.cymeza.cn.lib.model;

import com.cymeza.cn.view.CollectionTopicContent;

import java.io.Serializable;
import java.util.List;

/**
 * The today JSON of one version: its questions and contents
 */
public class ContentCollection implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<QuestionInfo> questions;
	private List<ContentInfo> contents;

	public ContentCollection() {
	}

	public ContentCollection(List<QuestionInfo> questions) {
		this.questions = questions;
	}

	public List<QuestionInfo> getQuestions() {
		return questions;
	}

	public void setQuestions(List<QuestionInfo> questions) {
		this.questions = questions;
	}

	public List<ContentInfo> getContents() {
		return contents;
	}

	public void setContents(List<ContentInfo> contents) {
		this.contents = contents;
	}

	/**
	 * Sorts the questions in place by the topic collection's rule: unanswered first, then newest.
	 */
	public void sortQuestion() {
		CollectionTopicContent sorter = new CollectionTopicContent();
		sorter.setQuestions(questions);
		sorter.sortQuestion();
	}
}
