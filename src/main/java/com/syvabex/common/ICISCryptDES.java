/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and Base64-encodes the result, and
 * decrypts by the reverse steps. Any exception in either direction makes the method return null.
 */
package com.syvabex.common;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ICISCryptDES {

	public ICISCryptDES() {
	}

	public String EncryptString(String iStr,String kStr) {
		try {
			byte[] bt = getCipher(Cipher.ENCRYPT_MODE,kStr).doFinal(iStr.getBytes("UTF-8"));

			return Base64.getEncoder().encodeToString(bt);
		} catch (Exception ex) {
			return null;
		}
	}

	public String DecryptString(String iStr,String kStr) {
		try {
			byte[] bt = getCipher(Cipher.DECRYPT_MODE,kStr).doFinal(Base64.getDecoder().decode(iStr));

			return new String(bt,"UTF-8");
		} catch (Exception ex) {
			return null;
		}
	}

	// DES 키는 8 byte : 키 문자열을 반복하여 채운다.
	private Cipher getCipher(int mode,String kStr) throws Exception {
		byte[] bKey = kStr.getBytes("UTF-8");
		byte[] key = new byte[8];

		for (int i=0;i<key.length;i++) {
			// The key's UTF-8 bytes are repeated to fill 8 bytes: key "abc" becomes abcabcab, and
			// a 10-byte key keeps only its first 8.
			key[i] = bKey[i % bKey.length];
		}

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode,SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));

		return cipher;
	}
}
