/*
 * Picks an encryption scheme from a numeric type string and sends EncryptString and DecryptString
 * through it with the key given at construction. Type 4 uses ICISCryptXOR, type 9 uses
 * ICISCryptDES, and any other type returns the text unchanged. The type is fixed in the
 * constructor, so one instance uses the same scheme in both directions.
 */
package com.syvabex.common;

public class ICISCrypt {
	private int     m_CryptType = 0;													// 0 : Plain Text.	4 : XOR	9 : DES
	private String  m_CryptKey  = "ICIS";											// 본사 : ICIS'
	private Object  m_Crypt     = null;

	public ICISCrypt(String CryptType,String CryptKey) {
		// An empty type string keeps type 0, the pass-through case; a non-numeric string makes
		// parseInt throw NumberFormatException out of the constructor.
		if (!CryptType.equals("")) m_CryptType = Integer.parseInt(CryptType);
		m_CryptKey = CryptKey;

		switch (m_CryptType) {
		case 4:
			m_Crypt = new ICISCryptXOR();
			break;
		case 9:
			m_Crypt = new ICISCryptDES();
			break;
		default:
			m_Crypt = null;
			break;
		}
	}

	public String EncryptString(String iStr) {
		String Encrypted = "";

		switch (m_CryptType) {
			case 4:
				if (m_Crypt != null) Encrypted = ((ICISCryptXOR)m_Crypt).EncryptString(iStr,m_CryptKey);
				else Encrypted = "";
				break;
			case 9:
				if (m_Crypt != null) Encrypted = ((ICISCryptDES)m_Crypt).EncryptString(iStr,m_CryptKey);
				else Encrypted = "";
				break;
			default:
				Encrypted = iStr;
		}

		return Encrypted;
	}

	public String DecryptString(String iStr) {
		String Decrypted = "";

		switch (m_CryptType) {
			case 4:
				if (m_Crypt != null) Decrypted = ((ICISCryptXOR)m_Crypt).DecryptString(iStr,m_CryptKey);
				else Decrypted = "";
				break;
			case 9:
				if (m_Crypt != null) Decrypted = ((ICISCryptDES)m_Crypt).DecryptString(iStr,m_CryptKey);
				else Decrypted = "";
				break;
			default:
				Decrypted = iStr;
		}

		return Decrypted;
	}

}
