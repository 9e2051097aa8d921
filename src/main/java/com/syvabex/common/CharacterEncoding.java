package com.syvabex.common;

import java.nio.charset.Charset;

/**
 * 문자 인코딩 정보
 */
public class CharacterEncoding {

	/**
	 * @return JVM 기본 charset 이름
	 */
	public static String getDefaultJavaCharset() {
		// String.getBytes() without a charset, as the packet classes call it, encodes with this
		// charset.
		return Charset.defaultCharset().name();
	}
}
