package com.cymeza.cn.lib;

/**
 * Answered state of a question
 */
public enum AnswerType {

	UNANSWER(0), ANSWERED(1);

	private int value;

	private AnswerType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
