/*
 * Checks that each crypt type gives back its input: type 0 leaves text as it is, type 4 gives a
 * fixed output for a fixed input, and type 9 needs the same key to decrypt. IFuncCrypt must match
 * type 4 by default and also round-trip with an explicit key, with spaces and with Korean text.
 */
package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.syvabex.common.func.IFuncCrypt;

import org.junit.jupiter.api.Test;

/** ICISCrypt types 0/4/9, ICISCryptXOR, IFuncCrypt. */
class CryptTest {

	@Test
	void eachTypeRoundTrips() {
		ICISCrypt plain = new ICISCrypt("0", "ICIS");
		assertEquals("pw123", plain.EncryptString("pw123"));
		assertEquals("pw123", plain.DecryptString("pw123"));

		ICISCrypt xor = new ICISCrypt("4", "ICIS");
		// The fixed expected string pins the exact type 4 output, so any change to that scheme
		// fails here.
		assertEquals("ys\u007fkys\u007ffys\u007f\u0010ys\u007f\u0010ys\u007f\u0015", xor.EncryptString("hello"));
		assertEquals("hello", xor.DecryptString(xor.EncryptString("hello")));

		ICISCrypt des = new ICISCrypt("9", "ICIS");
		String enc = des.EncryptString("db-password");
		assertNotEquals("db-password", enc);
		assertEquals("db-password", des.DecryptString(enc));
		// Decrypting with another key only has to give something other than the plain text; null
		// also passes.
		assertNotEquals("db-password", new ICISCrypt("9", "OTHER").DecryptString(enc));

		IFuncCrypt f = new IFuncCrypt();
		assertEquals(xor.EncryptString("hello"), f.EncryptString("hello"));
		assertEquals("hello", f.DecryptString(f.EncryptString("hello", "KEY"), "KEY"));
		assertEquals("abc", f.scriptDecrpyt(f.scriptEncrpyt("abc", "7"), "7"));
	}

	@Test
	void textWithSpacesRoundTrips() {
		ICISCrypt xor = new ICISCrypt("4", "ICIS");
		assertEquals("hello world", xor.DecryptString(xor.EncryptString("hello world")));
		IFuncCrypt f = new IFuncCrypt();
		assertEquals("hello world", f.DecryptString(f.EncryptString("hello world")));
	}

	@Test
	void koreanTextRoundTrips() {
		IFuncCrypt f = new IFuncCrypt();
		assertEquals("가격 100", f.DecryptString(f.EncryptString("가격 100")));
		ICISCrypt xor = new ICISCrypt("4", "ICIS");
		assertEquals("가격 100", xor.DecryptString(xor.EncryptString("가격 100")));
	}
}
