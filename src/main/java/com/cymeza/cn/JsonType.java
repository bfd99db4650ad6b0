package com.cymeza.cn;

/**
 * The feeds of the content server, see RAApplication.getUrl
 */
public enum JsonType {
	TODAY, VERSION, MEDIA_VERSION
}
