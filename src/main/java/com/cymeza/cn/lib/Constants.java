package com.cymeza.cn.lib;

public class Constants {

	/**
	 * Tabs of the Today screen
	 */
	public enum TabType {
		QUIZZES, ARTICLES
	}
}
