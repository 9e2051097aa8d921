package com.syvabex.common;

/**
 * OS 환경 정보
 */
public class CommonOSEnvironment {

	/**
	 * @return 현재 JVM 이 Windows 에서 동작하면 true
	 */
	public static boolean isWindows() {
		// Matches "windows" anywhere in os.name, ignoring case.
		return System.getProperty("os.name").toLowerCase().indexOf("windows") > -1;
	}
}
