/*
 * Encodes text by writing each char as four uppercase hex digits, XOR-ing those bytes with the
 * key's bytes in a repeating cycle, and reading the result as ISO-8859-1 chars. DecryptString
 * undoes this with the same XOR, then turns each four-digit group back into a char. Both return
 * null on any exception.
 */
package com.syvabex.common;

public class ICISCryptXOR {
	private String fg = "";

	public ICISCryptXOR() {
		fg = "Y";
	}

	public String EncryptString(String iStr,String kStr) {
		try {
			String pStr = "";
			StringBuffer oStr = new StringBuffer();

			for (int i = 0; i < iStr.length(); i++) {
				pStr = iStr.substring(i, i + 1);

				String pp = "";
				// For example 'A' gives "41", which the loop below pads to "0041".
				pp = Integer.toHexString(pStr.charAt(0)).toUpperCase();	// 문자 코드 4자리 (DecryptString 과 같은 방식)
				int iTmp = 4 - pp.length();
				for (int j = 0; j < iTmp; j++) {
					pp = "0" + pp;
				}

				oStr.append(pp);
			}

			byte[] bt = oStr.toString().getBytes("KSC5601");
			bt = EncryptByte(bt,kStr);

			// ISO-8859-1 maps each byte to exactly one char, so the XOR-ed bytes survive the trip
			// through String and back in DecryptString.
			return new String(bt,"8859_1");
		} catch (Exception ex) {
			return null;
		}
	}

	private byte[] EncryptByte(byte[] btt,String kStr) throws Exception {
		byte[] bKey = kStr.getBytes("KSC5601");
		byte[] ret = new byte[btt.length];

		for (int i=0;i<btt.length;i++) {
			// The key byte is chosen by i modulo the key's char count; an empty key throws
			// ArithmeticException, so EncryptString returns null.
			ret[i] = Byte.parseByte(Integer.toString(Integer.parseInt(Byte.toString(btt[i])) ^ Integer.parseInt(Byte.toString(bKey[i % kStr.length()]))));
		}

		return ret;
	}


	public String DecryptString(String iStr,String kStr) {
		try {
			if (!fg.equals("Y")) return iStr;

			byte[] bt = iStr.getBytes("8859_1");	// EncryptString 이 8859_1 로 만든 문자열
			bt = DecryptByte(bt,kStr);
			String eStr = new String(bt,"8859_1");

			String pStr = "";
			String tStr = "";

			// Steps four chars at a time; if the length is not a multiple of four, substring
			// throws and null is returned.
			for (int i = 0; i < eStr.length(); i += 4) {
				pStr = String.valueOf((char) Integer.parseInt(eStr.substring(i, i + 4), 16));
				tStr += pStr;
			}

			return tStr;
		} catch (Exception ex) {
			return null;
		}
	}

	private byte[] DecryptByte(byte[] btt,String kStr) throws Exception {
		return EncryptByte(btt,kStr);
	}

}
