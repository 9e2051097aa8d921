/*
 * CheckLicense returns true regardless of the package name given to the constructor.
 */
package com.syvabex.common;

public class LicenseChecker {
	private String m_PackageName = "";

	public LicenseChecker(String PackageName) {
	}

	public boolean CheckLicense() {
		return true;
	}
}
