package com.cymeza.cn.lib;

/**
 * How a topic's cached collection is reloaded from the store
 */
public enum ForceLoadType {

	DISABLE(0), FULL_CONTENT(1), ALWAYS(2);

	private int value;

	private ForceLoadType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
