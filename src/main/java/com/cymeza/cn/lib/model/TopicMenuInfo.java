/*
 * A mutable holder for one menu row. Every field is read and written only through its own getter
 * and setter, with no checks. It is Serializable, so a row can go through Java serialization
 * whole.
 */
package com.cymeza.cn.lib.model;

import com.cymeza.cn.lib.TopicType;

import java.io.Serializable;

/**
 * One row of the topic menu
 */
public class TopicMenuInfo implements Serializable {

	/**
	 * Kept at 1, so rows written by an earlier build with the same fields can still be read back.
	 */
	private static final long serialVersionUID = 1L;
	private int idTopic;
	private String nameTopic;
	private String descTopic;
	private int resIconTopic;
	/**
	 * Stays null until setTopicType is called, since no default is given.
	 */
	private TopicType topicType;

	public int getIdTopic() {
		return idTopic;
	}

	public void setIdTopic(int idTopic) {
		this.idTopic = idTopic;
	}

	public String getNameTopic() {
		return nameTopic;
	}

	public void setNameTopic(String nameTopic) {
		this.nameTopic = nameTopic;
	}

	public String getDescTopic() {
		return descTopic;
	}

	public void setDescTopic(String descTopic) {
		this.descTopic = descTopic;
	}

	public int getResIconTopic() {
		return resIconTopic;
	}

	public void setResIconTopic(int resIconTopic) {
		this.resIconTopic = resIconTopic;
	}

	public TopicType getTopicType() {
		return topicType;
	}

	public void setTopicType(TopicType topicType) {
		this.topicType = topicType;
	}
}
