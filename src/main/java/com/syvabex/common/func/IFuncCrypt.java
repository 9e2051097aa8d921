/*
 * Reversibly encodes strings, either by shifting each character or by turning it into four hex
 * digits and XOR-ing those bytes with a key. EncryptString and DecryptString pair up through the
 * private helpers, whose XOR paths return null instead of throwing.
 */
package com.syvabex.common.func;

/**
 * 암복호화 관련 기능
 *
 */
public class IFuncCrypt {
	
    /**
     * DeString decodes only while this is "Y", which the constructor sets.
     */
    private String fg = "";

    public IFuncCrypt(){
    	fg = "Y";
    }
    
    /**
     * 스크립트 문자열 암호화
     * @param str 원본 문자열
     * @param key 숫자 키
     * @return      str(암호화된문자열)
     */
    public String scriptEncrpyt(String str , String key) {
        String output  = "";
        // 각 문자를 (키 + 123 + 위치)만큼 이동
        for(int i = 0; i<str.length();i++){
            // key must parse as an int or NumberFormatException escapes; the char cast wraps
            // modulo 65536, e.g. key "0" turns 'A' (65) at index 0 into 65+123+0 = 188.
            output += Character.toString((char)(str.charAt(i)+(Integer.parseInt(key)+123+i))) ;           
        }
        return output;
    }
    
    /**
     * 스크립트 문자열 복호화
     * @param str 암호화된 문자열
     * @param key 숫자 키
     * @return      str(복호화된문자열)
     */    
    public String scriptDecrpyt(String str , String key) {
        String output  = "";
        // 각 문자를 (키 + 123 + 위치)만큼 되돌림
        for(int i = 0; i<str.length();i++){
            output += Character.toString((char)(str.charAt(i)-(Integer.parseInt(key)+123+i))) ;           
        }
        return output;
    }
    
	public String EncryptString(String iStr) {
		return EnString(iStr, "ICIS");
	}

	public String EncryptString(String iStr, String kStr) {
		return	EnString(iStr, kStr);
	}
	
	public String DecryptString(String iStr) {
		return DeString(iStr, "ICIS");
	}
	
	public String DecryptString(String iStr, String kStr) {
		return DeString(iStr, kStr);
	}

    private String EnString(String iStr, String kStr) {
        String pStr = "";
        StringBuffer oStr = new StringBuffer();
        try {
          for (int i=0; i < iStr.length(); i++) {
            String pp = "";
            pStr = iStr.substring(i, i + 1);
            pp = Integer.toHexString(pStr.charAt(0)).toUpperCase();	// 문자 코드 4자리 (DeString 과 같은 방식)

            // 'A' gives "41", padded here to "0041".
            int iTmp = 4 - pp.length();
            for (int j=0; j < iTmp; j++) {
              pp =  "0" + pp;
            }
            oStr.append(pp);
          }
          byte[] bt = oStr.toString().getBytes("KSC5601");
          bt = EncryptByte(bt, kStr);
          // ISO-8859-1 maps each byte to one char, so DeString's getBytes("8859_1") gets back the
          // exact XOR bytes.
          return new String(bt, "8859_1");
        }catch (Exception ex) {
          // Any failure, such as a null input or an empty key making i % 0 throw, yields null.
          return null;
        }
      }

      private byte[] EncryptByte(byte[] btt, String kStr) throws Exception {
        byte[] bKey = kStr.getBytes("KSC5601");
        byte[] ret = new byte[btt.length];
        // Each byte is XOR-ed with the key byte at i mod the key's length; XOR of two bytes stays
        // within -128..127, so Byte.parseByte cannot overflow.
        for (int i=0; i < btt.length; i++) {
          ret[i] =  Byte.parseByte(Integer.toString(Integer.parseInt(Byte.toString(btt[i]))
                               ^ Integer.parseInt(Byte.toString(bKey[i % kStr.length()]))));
        }
        return ret;
      }

      private String DeString(String iStr, String kStr) {
        try {
    		if( !fg.equals("Y") ) return iStr;
          byte[] bt = iStr.getBytes("8859_1");	// EnString 이 8859_1 로 만든 문자열
          bt = DecryptByte(bt, kStr);
          String eStr  = new String(bt, "8859_1");
          String tStr = "";
          // Reads four hex digits per character; a length not divisible by 4 or a non-hex digit
          // throws and returns null.
          for (int i=0; i < eStr.length(); i+=4) {
            String pStr = String.valueOf((char) Integer.parseInt(eStr.substring(i, i + 4), 16));
            tStr += pStr;
          }
          return tStr;
        }catch (Exception ex) {
            return null;
        }
      }

      private byte[] DecryptByte(byte[] btt, String kStr) throws Exception {
        // XOR with the same key undoes itself, so decrypting reuses EncryptByte.
        return EncryptByte(btt, kStr);
}
}
