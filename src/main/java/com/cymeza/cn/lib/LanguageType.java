package com.cymeza.cn.lib;

/**
 * Languages of the content. The value is the feed's "language" text and the locale's language.
 */
public enum LanguageType {

	ENGLISH("en"), CHINESE("zh");

	private String value;

	private LanguageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Chinese for a "zh" language, English for any other
	 */
	public static LanguageType fromLanguage(String language) {
		return CHINESE.value.equalsIgnoreCase(language) ? CHINESE : ENGLISH;
	}
}
