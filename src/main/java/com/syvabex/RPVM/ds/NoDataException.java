/*
 * Package-private checked exception that only hands its message to Exception.
 */
package com.syvabex.RPVM.ds;

class NoDataException extends Exception {
	private static final long serialVersionUID = -8042900936932974978L;

	public NoDataException(String sMsg) {
		super(sMsg);
	}
}
