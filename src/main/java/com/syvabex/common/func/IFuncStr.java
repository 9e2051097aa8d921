/*
 * Static string, encoding, splitting and file-reading helpers with no fields, so each method can
 * be called on its own and in any order. strFormat either reshapes an 8-character date value or
 * passes numeric patterns to numToString after rounding through IFuncMath. The fixed-width
 * routines measure text with HLen/isHan or HLenWin/isHanWin and cut it with useBytefixLen or
 * useBytefixStringWin, all working on bytes in the platform default encoding. The file readers
 * append one element per line to a Vector, using either BufferedReader or a hand-managed char
 * buffer that accepts \n, \r and \r\n as line ends.
 */
package com.syvabex.common.func;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class IFuncStr {

	public IFuncStr() {}


	// 문자열 특수 문자 치환 처리
	public static String replaceAll(String source, String regex,  String replacement ) {
		// Every backslash and dollar sign in replacement is escaped so String.replaceAll inserts
		// it literally instead of reading group references, while regex is still treated as a
		// pattern. Example: replacement "$1" becomes "\$1", so the output holds the text $1 rather
		// than group 1.
		StringBuffer newReplacement = new StringBuffer();
		char[] replaceChar = replacement.toCharArray();
		for(int i = 0; i < replaceChar.length; i++) {
			if(replaceChar[i] == '\\' || replaceChar[i] == '$') {
				newReplacement.append('\\');
			}
			newReplacement.append(replaceChar[i]);
		}
	   return source.replaceAll(regex, newReplacement.toString() );
	}


	// 문자열 치환 함수
	public static String strReplace(String repStr, String targetStr, String convStr) {
		// Plain substring replacement without regex: text up to each match of targetStr is copied,
		// convStr is appended, and the search resumes after the match. Example: strReplace(" a/b/c
		// ", "/", "-") gives "a-b-c", because the final trim also strips the outer spaces of the
		// original.
		StringBuffer bufStr = new StringBuffer(0);
		StringBuffer bufStr2 = new StringBuffer(0);
		String retStr = new String(repStr);

		bufStr.append(repStr);               //원본 문자열을 복사
		int pos = bufStr.toString().indexOf(targetStr, 0);	//찾고자 하는 문자열 위치
		int staPos = 0;
		int tLen = targetStr.length();

		//원하는 문자열을 모두 찾을때 까지 반복
		while( pos >=0 ) {
			if (pos >=0 ) {
				// 원본 문자열에서 찾고자 하는 문자열 이전까지의 문자열을 추가
				bufStr2.append(bufStr.substring(staPos, pos));
				// 변환할 문자열을 추가
				bufStr2.append(convStr);
			}
			// staPos jumps past the whole match, so matches never overlap: with "aaa" and target
			// "aa" only the first pair is replaced, giving convStr followed by "a".
			staPos = pos + tLen;
			pos  = bufStr.toString().indexOf(targetStr, staPos);

		}
		// 원본 문자열의 나머지 추가
		bufStr2.append(bufStr.substring(staPos));

		// The trim applies to the whole result, so even when nothing matches, the returned string
		// differs from repStr if repStr has outer whitespace.
		retStr = bufStr2.toString().trim();
		return retStr;
	}


	//ASCII -> 한글변환 함수 : 입력값 String형, 문자형식 변환 유형, 문자형식 변환 유형 -> String형 출력값
	public static String ascToksc(String str, String socEnc, String tarEnc) {

		try {
			// str is returned untouched when either encoding is null or empty, or when both are
			// equal; otherwise str is encoded to bytes in socEnc and those bytes are decoded as
			// tarEnc. An unknown charset name also returns str through the catch, and a null str
			// gives "" here, whereas kscToasc returns null.
			if( socEnc == null || tarEnc == null) {
				return str;
			}
			if (socEnc.length() == 0 || tarEnc.length() ==0 || socEnc.equals(tarEnc) ) {
				return str;
			}
			if( str == null ) return "";
			else {
				   return new String(str.getBytes(socEnc),tarEnc);
			}
		}
		catch (UnsupportedEncodingException e) { return str; }
	}


	//한글 -> ASCII변환 함수 : 입력값 String형, 문자형식 변환 유형, 문자형식 변환 유형 -> String형 출력값
	public static String kscToasc(String str, String socEnc, String tarEnc) {

		try {
			// Same byte reinterpretation as ascToksc; the only difference is that a null str
			// returns null instead of an empty string.
			if( socEnc == null || tarEnc == null) {
				return str;
			}
			if (socEnc.length() == 0 || tarEnc.length() ==0 || socEnc.equals(tarEnc) ) {
				return str;
			}
			if( str == null ) return null;
			else {
				   return new String(str.getBytes(socEnc),tarEnc);
			}
		}
		catch (UnsupportedEncodingException e) { return str; }
	}


	//한글 -> ASCII변환 함수 : 입력값 String형 -> String형 출력값
	public static String kscToasc(String str) {

		try {
			// Uses a fixed pair of charsets: bytes encoded in KSC5601 are decoded as 8859_1, and
			// if the runtime lacks either charset, str comes back unchanged.
			if( str == null ) return null;
			else {
				   return new String(str.getBytes("KSC5601"),"8859_1");
			}
		}
		catch (UnsupportedEncodingException e) { return str; }
	}


	//문자형식변환 함수 : 입력값 String형, 문자형식 변환 유형 -> String형 출력값
	public static String convEnc(String str, String tarEnc) {

		try {
			// The bytes come from the platform default encoding rather than a named source charset
			// and are decoded as tarEnc; a null, empty or unsupported tarEnc returns str as is.
			if( tarEnc == null) {
				return str;
			}
			if (tarEnc.length() ==0 ) {
				return str;
			}
			if( str == null ) return null;
			else {
				   return new String(str.getBytes(),tarEnc);
			}
		}
		catch (UnsupportedEncodingException e) { return str; }
	}

    /* 일정한 포맷에 따라 문자열을 만들어주는 함수 */
    public static String strFormat(String iData, String fmt){
        String tData = iData;
        String retStr = "";

        // A null iData throws NullPointerException here; an empty iData returns "" before fmt is
        // examined.
        if (iData.length() == 0) return "";

        // Date layouts only rearrange a value of exactly 8 characters, and any other length passes
        // through unchanged. Example: "12345678" with "YYYY/MM/DD" gives "1234/56/78". fmt is
        // compared after trimming and upper-casing, so case and outer spaces in fmt do not matter.
        if (fmt.trim().toUpperCase().equals("YYYY/MM/DD")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"/"+tData.substring(4,6)+"/"+tData.substring(6,8);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@/@@/@@")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"/"+tData.substring(4,6)+"/"+tData.substring(6,8);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("YYYY-MM-DD")) {
            // Slashes become dashes first, so an already formatted "1234/56/78" (10 characters)
            // turns into "1234-56-78" and leaves through the else branch without being reshaped.
            tData = strReplace(tData, "/", "-");
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"-"+tData.substring(4,6)+"-"+tData.substring(6,8);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@-@@-@@")) {
            tData = strReplace(tData, "/", "-");
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"-"+tData.substring(4,6)+"-"+tData.substring(6,8);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("YYYY/MM")) {
            // Year-month layouts keep only the first six characters of an 8-character value:
            // "12345678" becomes "1234/56".
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"/"+tData.substring(4,6);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@/@@")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"/"+tData.substring(4,6);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@-@@")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"-"+tData.substring(4,6);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@@@")) {
            // Drops the last two characters of an 8-character value: "12345678" becomes "123456",
            // and the "@@@@" branch below keeps only "1234".
            if (tData.length() == 8 )
                retStr = tData.substring(0,6);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("@@@@")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4);
            else retStr = tData;
        }
        else if (fmt.trim().toUpperCase().equals("YYYY-MM")) {
            if (tData.length() == 8 )
                retStr = tData.substring(0,4)+"-"+tData.substring(4,6);
            else retStr = tData;
        }
        else if (fmt.trim().indexOf("#")>=0 || fmt.trim().indexOf("0")>=0) {
            try {
                int s = fmt.trim().indexOf(".");
                if (s < 0) {
                    // Without a dot in fmt, the number is formatted with no fraction digits.
                    retStr = numToString(tData, fmt, 0);
                } else {
                    // The digits after the first dot in the trimmed fmt set the decimal places.
                    // For "#,##0.00", d is 2, so the value is rounded to 2 places through
                    // IFuncMath and then formatted with at most 2 fraction digits.
                    int d = fmt.trim().substring(s+1).length();
                    double dd = IFuncMath.cDbl(tData);
                    dd = IFuncMath.round(dd, d);
                    tData = IFuncMath.cStr(dd);
                    retStr = numToString(tData, fmt, d);
                }
            } catch (Exception e) {
                // Any exception from parsing or formatting, such as a pattern DecimalFormat
                // rejects or non-numeric text, falls back to the unformatted tData.
                retStr = tData;
            }
        }
        else retStr = tData;
        return retStr;
    }


    /** 숫자를 DecimalFormat 패턴(formatStyle)으로 형식화한다.
      * formatStyle -> 예 ###,###,### (###.000), #.00##
      * argDigit -> 소수점 이하 최대 자리수
      **/

    public static String numToString(double argValue, String formatStyle, int argDigit) {

        DecimalFormat df;
        df = new DecimalFormat(formatStyle);
        // setMaximumFractionDigits overrides the fraction part of formatStyle, using
        // DecimalFormat's default HALF_EVEN rounding. Example: "#,##0.000" with argDigit 1 formats
        // 1234.56 as "1,234.6".
        df.setMaximumFractionDigits(argDigit);

        double dbl = new Double(argValue);

        String   value = df.format(dbl);
        return value;
    }

    public static String numToString(String argValue, String formatStyle, int argDigit) {
        String aa = null;

        DecimalFormat df;
        df = new DecimalFormat(formatStyle);
        df.setMaximumFractionDigits(argDigit);

        // The text passes through IFuncMath.nlps first, and an empty result is read as 0, so the
        // pattern's zero form is produced, for example "0" for "#,##0". Text that Double cannot
        // parse throws NumberFormatException to the caller.
        aa = IFuncMath.nlps(argValue);
        if (aa.equals(""))
            aa = "0";
        double dbl = new Double(aa);

        String   value = df.format(dbl);
        return value;
    }



    public static String convSingleQuotSql(String pStr, String notNullFg){
        StringBuffer ss = new StringBuffer(0);
        // Each single quote is doubled for use inside an SQL string literal, for example it's
        // becomes it''s. An empty input returns one space when notNullFg is "Y" and "" otherwise.
        if (pStr.equals("")) {
            if(notNullFg.equals("Y")) return " ";
            else return "";
        }

        int i, k=0;
        i = pStr.indexOf("'");
        if (i!=-1) {
            // The quote at i is written twice: once here, and again as the first character of the
            // next substring, which starts at k.
            ss.append(pStr.substring(0,i)+"'");
            k=i;
            while (true) {
                // The search starts one past the quote just handled, so the loop moves forward
                // instead of finding the same quote again.
                i++;
                i = pStr.indexOf("'", i);
                if (i==-1){
                    ss.append(pStr.substring(k));  // '뒤만큼 추가
                    break;
                }
                else {
                    ss.append(pStr.substring(k,i)+"'");
                    k=i;
                }
            }
        }
        else{
            ss.append(pStr);
        }
        return ss.toString();
    }

    public static String[] convFileSplit(String fName){
        // The result is {base name, extension, directory}. Only '/' separates directories, and the
        // directory keeps its trailing slash. Example: "dir/sub/a.b.txt" gives {"a.b", "txt",
        // "dir/sub/"}. An empty name returns all three slots as null.
        String[] ret = new String[3];
        String tmpFileName = "";

        if (fName.equals("")) return ret;

        int i, k=0;

        i = fName.indexOf("/");

        if (i!=-1) {
            StringBuffer ss = new StringBuffer();
            ss.append(fName.substring(0,i=i+1));  // 처음 문자열의 맨 앞 부터 첫 '/' 까지 추가
            k=i;
            while (true) {
                i = fName.indexOf("/", k);
                if (i==-1){
                    break;
                }
                else {
                    ss.append(fName.substring(k,i=i+1));
                    k=i;
                }
            }
            ret[2] = ss.toString();
            tmpFileName = fName.substring(k);
        }
        else {
            ret[2] = "";
            tmpFileName = fName;
        }
        k = 0;
        i = 0;
        while (true) {
            // The dot search starts at index 1 and k ends at the last dot found, so only the final
            // dot splits off the extension. A leading dot is never treated as one: ".profile"
            // gives base ".profile" and an empty extension.
            i++;
            i = tmpFileName.indexOf(".", i);
            if (i==-1){
                if (k==0) {
                    ret[0] = tmpFileName;
                    ret[1] = "";
                } else {
                    ret[0] = tmpFileName.substring(0,k);
                    ret[1] = tmpFileName.substring(k+1);
                }
                break;
            } else k=i;
        }

        return ret;
    }

    public static String getNotNullProcess(String pStr, String notNullFg){
        // Applies the same empty-string rule as convSingleQuotSql without doubling quotes: ""
        // becomes " " when notNullFg is "Y", and any other string passes through.
        if (pStr.equals("")) {
            if(notNullFg.equals("Y")) return " ";
            else return "";
        }
        else return pStr;
    }

    /**
     @param pos - start position, 첫번째 문자열의 인덱스는 0이다.@param len - 잘라낼 문자열의 길이*/
    public static String mid(String str, int pos, int len) {
    	// Clamps to the end of str instead of throwing: mid("abcdef", 4, 5) gives "ef". A pos at
    	// or past the length gives "", and so does a negative pos.
    	if(pos < 0) return "";
        return ( str.length() > pos ? ( str.length() > pos + len ? str.substring(pos,pos+len) : str.substring(pos) ) : ""  );
    }

    public static String mid(String str, int pos) {
    	if(pos < 0) return "";
        return ( str.length() > pos ? str.substring(pos) : ""  );
    }

    public static String left(String str, int len) {
        // Returns str whole when it has no more than len characters.
        return (str.length() >= len ? str.substring(0,len) : str);
    }

    public static String right(String str, int len) {
        // right("abcdef", 2) gives "ef"; when len is at least the length, str is returned whole.
        return (str.length() > len ? str.substring(str.length() - len) : str );
    }

    public static String[] VectorToStringArray(Vector<String> src) {
    	return VectorToStringArray(src,  0);
    }

    public static String[] VectorToStringArray(Vector<String> src, int start) {
    	try {
	        // The first start slots stay null and the elements follow from index start: with start
	        // 2 and elements a, b the result is {null, null, "a", "b"}. Any exception, such as one
	        // from a null src, makes the method return null.
	        String[] tar = new String[src.size() + start];
	        int i = start;
	        Enumeration<String> e = src.elements();
	        while(e.hasMoreElements()) {
	            tar[i] = e.nextElement();
	            i++;
	        }
	        return tar;
    	} catch (Exception ex) { return null; }
    }

    public static String[] VectorToStringArray(Vector<String> src, int start, String dbEnc) {
    	try {
	        // Copies the same way as the two-argument form; dbEnc is never read, so elements are
	        // stored unchanged.
	        String[] tar = new String[src.size() + start];
	        int i = start;
	        Enumeration<String> e = src.elements();
	        while(e.hasMoreElements()) {
	        	String buf = e.nextElement();
	            tar[i] = buf;
	            i++;
	        }
	        return tar;
    	} catch (Exception ex) { return null; }
    }

    // File 을 String 이 담긴 Vector 로 dump
    public static Vector<String> getFile2Vector(String FileName) throws FileNotFoundException, IOException {
    	try {
    		// Reads in the platform default charset. BufferedReader.readLine strips \n, \r or
    		// \r\n, so each element is one line without its terminator. The catch blocks rethrow
    		// the same exceptions unchanged.
    		BufferedReader bufReader = new BufferedReader(new FileReader(FileName));
    		Vector<String> vecLine = new Vector<String>();
    		String Line;
	        while ((Line = bufReader.readLine()) != null) {
	        	vecLine.addElement(Line);
	        }
	        bufReader.close();
	        bufReader = null;
	        return vecLine;
    	} catch (FileNotFoundException ex) {
    		throw ex;
    	} catch (IOException ex) {
    		throw ex;
    	}
    }

    // File 을 String 이 담긴 Vector 로 dump
    public static boolean getFile2Vector(String FileName, Vector<String> vecLine) throws FileNotFoundException, IOException {
    	try {
    		// Appends to the caller's vecLine instead of creating a new one, so any existing
    		// elements stay in front. It returns true on success; on failure an exception
    		// propagates instead.
    		BufferedReader bufReader = new BufferedReader(new FileReader(FileName));
    		String Line;
	        while ((Line = bufReader.readLine()) != null) {
	        	vecLine.addElement(Line);
	        }
	        bufReader.close();
	        bufReader = null;
	        return true;
    	} catch (FileNotFoundException ex) {
    		throw ex;
    	} catch (IOException ex) {
    		throw ex;
    	}
    }

    public static Vector<String> getFileToVectorUseMyReader(String FileName) throws FileNotFoundException, IOException {

    	FileReader in = new FileReader(FileName);

    	int    defaultBufferSize = 1024*8;
    	int    nextChar      = 0;
    	char[] buffer        = new char[defaultBufferSize];
    	int    startLineIdx  = 0;
    	// buffer holds chars [0, nChars); startLineIdx marks where the line being collected
    	// begins, and nextChar is the char being examined. For an empty file, read returns -1, so
    	// nChars is -1 and the first pass goes straight to the refill, which returns an empty
    	// Vector.
    	int    nChars        = in.read(buffer, 0, defaultBufferSize);
    	// Set when a buffer ends with '\r', so that a '\n' opening the next buffer is treated as
    	// the second half of one \r\n terminator rather than as an empty line.
    	boolean checkFirstOfChunk = false;

    	Vector<String> vecLine = new Vector<String>();

    	while (true) {
    		if (nextChar >= nChars) {
    	   		// Refill buffer

    			int leftover = 0;

    			// The unfinished line at the end of the buffer is slid to index 0 so the next read
    			// appends directly after it. If that line fills the whole buffer, the buffer
    			// doubles: a single 10000-char line grows it from 8192 to 16384 chars.
    			if (startLineIdx < nChars) {
    				leftover    = nChars - startLineIdx;
    				System.arraycopy(buffer, startLineIdx, buffer, 0, leftover);
    			}
    			// 한 줄이 버퍼보다 길면 버퍼를 늘린다
    			if (leftover == buffer.length)
    				buffer = Arrays.copyOf(buffer, buffer.length * 2);

    			int length_read;

    			// A read of zero chars is retried; -1 signals end of file.
    			do {
    				length_read = in.read(buffer, leftover,
    										buffer.length - leftover);
    			} while (length_read == 0);

    			if (length_read > 0) {
    				// At this point nextChar equals the old nChars, so it resets to 0. The
    				// leftover chars, which contain no line end, are scanned again together with
    				// the newly read ones.
    				nextChar   -= nChars;
    				nChars      = leftover + length_read;
    				startLineIdx = nextChar;

    				// 이전 버퍼가 '\r' 로 끝났으면 새 버퍼의 첫 '\n' 은 건너뛴다
    				if (checkFirstOfChunk) {
    					checkFirstOfChunk = false;
    					if (buffer[0] == '\n') {
    						nextChar ++;
    						startLineIdx = nextChar;
    					}
    				}

    				continue;
				} else { // End of file
					// Text after the last line end is returned as a final line; a file that ends
					// with a terminator gets no extra empty line.
					if (leftover > 0) // 줄바꿈 없이 끝난 마지막 줄
						vecLine.addElement(new String(buffer, 0, leftover));
					in.close();
					return vecLine;
				}

			}

			char c = buffer[nextChar];

			// Each '\n' or '\r' ends a line made of the chars from startLineIdx up to, but not
			// including, the terminator. So "a\r\nb" gives "a" and "b", while "a\n\nb" gives "a",
			// "", "b".
			if (c == '\n' || c == '\r') {

				vecLine.addElement(new String(buffer, startLineIdx,
                                        nextChar - startLineIdx));

        		// For '\r' the next char is peeked: a '\n' is consumed as part of the same
        		// terminator. If the '\r' is the last char in the buffer, the decision waits for
        		// the refill through checkFirstOfChunk.
        		if (c == '\r') {
        			if (nextChar == nChars - 1)
        				checkFirstOfChunk = true;
        			else if (buffer[nextChar + 1] == '\n')
        				nextChar ++;
        		}

       			startLineIdx = nextChar + 1;
			}

			nextChar ++;
		}

   	}

    /**
     * Uses the same buffer-scanning algorithm as the one-argument version, but appends lines to
     * the caller's vecLine and returns true at end of file.
     */
    public static boolean getFileToVectorUseMyReader(String FileName, Vector<String> vecLine) throws FileNotFoundException, IOException {

    	FileReader in = new FileReader(FileName);

    	int    defaultBufferSize = 1024*8;
    	int    nextChar      = 0;
    	char[] buffer        = new char[defaultBufferSize];
    	int    startLineIdx  = 0;
    	int    nChars        = in.read(buffer, 0, defaultBufferSize);
    	boolean checkFirstOfChunk = false;

    	while (true) {
    		if (nextChar >= nChars) {
    	   		// Refill buffer

    			int leftover = 0;

    			if (startLineIdx < nChars) {
    				leftover    = nChars - startLineIdx;
    				System.arraycopy(buffer, startLineIdx, buffer, 0, leftover);
    			}
    			// 한 줄이 버퍼보다 길면 버퍼를 늘린다
    			if (leftover == buffer.length)
    				buffer = Arrays.copyOf(buffer, buffer.length * 2);

    			int length_read;

    			do {
    				length_read = in.read(buffer, leftover,
    										buffer.length - leftover);
    			} while (length_read == 0);

    			if (length_read > 0) {
    				// As in the other version, nextChar drops to 0 and the leftover partial line
    				// is scanned again from the start of the buffer.
    				nextChar   -= nChars;
    				nChars      = leftover + length_read;
    				startLineIdx = nextChar;

    				// 이전 버퍼가 '\r' 로 끝났으면 새 버퍼의 첫 '\n' 은 건너뛴다
    				if (checkFirstOfChunk) {
    					checkFirstOfChunk = false;
    					if (buffer[0] == '\n') {
    						nextChar ++;
    						startLineIdx = nextChar;
    					}
    				}

    				continue;
				} else { // End of file
					if (leftover > 0) // 줄바꿈 없이 끝난 마지막 줄
						vecLine.addElement(new String(buffer, 0, leftover));
					in.close();
					return true;
				}

			}

			char c = buffer[nextChar];

			if (c == '\n' || c == '\r') {

				vecLine.addElement(new String(buffer, startLineIdx,
                                        nextChar - startLineIdx));

        		if (c == '\r') {
        			if (nextChar == nChars - 1)
        				checkFirstOfChunk = true;
        			else if (buffer[nextChar + 1] == '\n')
        				nextChar ++;
        		}

       			startLineIdx = nextChar + 1;
			}

			nextChar ++;
		}
   	}

    // BufferedReader 를 이용한 file Merger
    public static void fileMerge(String toFileName, String fromFileName)
   	throws FileNotFoundException, IOException { // merge from 에서 merge to 로 이동
    	// Appends every line of fromFileName to the end of toFileName, creating the target if it
    	// is absent. Lines are rewritten with the platform line separator, so the original
    	// terminators are not kept and a final line without one gains one.
    	BufferedReader in   = new BufferedReader(new FileReader(fromFileName));
    	BufferedWriter out  = new BufferedWriter(new FileWriter(toFileName, true)); // 연속해서 쓸수 있도록 "true"
        String line;
        while ((line = in.readLine()) != null){
            out.write(line); out.newLine();
        }

        in.close(); out.close();
    }

    public static String[] convStrToArray(String sStr, String deli) {
    	return convStrToArray(sStr, deli, 0);
    }

    public static String[] convStrToArray(String sStr, String deli, int startIdx){
        String buf = "";
        // Splits on any single char of deli and discards the delimiter tokens, so empty fields
        // vanish: "a,,b" with "," gives {"a","b"}. startIdx only sets the Vector's initial
        // capacity and does not shift the result.
        Vector<String> vecB = new Vector<String>(startIdx);
        StringTokenizer t = new StringTokenizer(sStr, deli, true);
        try{
            while(t.hasMoreTokens()) {
                buf = t.nextToken();
                if(deli.indexOf(buf) >= 0) continue;	// 구분자 문자 하나씩 돌려줌
                else{
                    vecB.addElement(buf);
                }
            }
        } catch (Exception e){ return null; }

        String[] arr = new String[vecB.size()];

        for(int i=0; i<vecB.size(); i++){
            if (vecB.elementAt(i) == null) arr[i] = "";
            else arr[i] = vecB.elementAt(i);
        }
        return arr;
    }

    /**
     * Joins cells with deliCol and rows with deliRow: {{"a","b"},{"c"}} with "," and ";" gives
     * "a,b;c". A null cell is appended as the text "null", and an empty array gives "".
     */
    public static String convArrToString(String [][] arr, String deliCol, String deliRow) {
        if (arr == null) return "";
        StringBuffer ss = new StringBuffer(0);

        for (int r=0; r<arr.length; r++) {
            if (r!=0) ss.append(deliRow);
            for(int c=0; c<arr[r].length; c++) {
                if(c!=0) ss.append(deliCol);
                ss.append(arr[r][c]);
            }
        }
        if(ss.length() >0 ) return ss.toString();
        else return "";
    }

    /** 고정길이(strLen)에 맞추어 문자열을 잘라서 리턴한다 */
    /** selFg=true 일때 문자열 길이가 dLen보다 작으면 공백으로 채운다 */
    public static String convFixLenString(boolean selFg, String strData, String dbEnc, int strLen)  {
    	try {
	    	StringBuffer nChar = new StringBuffer(0);
	    	String tt="";
	    	String ss=strData;
	    	int dLen = 0;

	    	// The target width dLen is strLen, or the char count of strData when strLen is not
	    	// positive.
	    	if (strLen>0) dLen = strLen;
	    	else dLen = ss.length();

	    	int bLen = HLen(ss);
	    	// Width is measured with HLen, which counts each byte equal to 63 as two. If such a
	    	// byte exists and the width exceeds dLen, the string is cut; otherwise it is
	    	// right-padded with spaces to dLen when selFg is true. Example: "ab" with strLen 5 and
	    	// selFg true gives "ab   ".
	    	if (isHan(ss)) {  //한글이 포함되면
	    		if (bLen > dLen) {   //해당문자열이 주어진 길이보다 길면
	    			int sLen = useBytefixLen(ss, dLen);
	    			// The cut happens only when the index from useBytefixLen is below the char
	    			// count; otherwise ss is returned whole.
	    			if (sLen < ss.length()) tt = ss.substring(0, useBytefixLen(ss,dLen));
	    			else tt=ss;
	    		} else {
	    			nChar.append(ss);
	    			if (dLen > bLen && selFg) { //해당문자열이 지정길이보다 작을때, 해당 길이만큼 맞추워 준다.
	    				for(int i=0; i<(dLen-bLen); i++) nChar.append(" ");
	    			}
	    			tt = new String(nChar);
	    		}
	    	} else {	//한글이 포함안되면
	    		// Without a 63 byte the string is only ever padded, never shortened: "abcdef" with
	    		// strLen 3 comes back as "abcdef".
	    		nChar.append(ss);

	    		if (dLen > bLen && selFg) { //해당문자열이 지정길이보다 작을때, 해당 길이만큼 맞추워 준다.
	    			for(int i=0; i<(dLen-bLen); i++) nChar.append(" ");
	    		}
	    		tt = new String(nChar);
	    	}
	    	return tt;
    	} catch (Exception ee) {
    		// Any exception prints its stack trace and returns strData unchanged; dbEnc is not
    		// used anywhere in the method.
    		ee.printStackTrace();
    		return strData;
    	}
    }

    /** Win 용 바이트 계산을 사용하며, 그 외 로직은 convFixLenString 과 동일함 */
    /** 고정길이(strLen)에 맞추어 문자열을 잘라서 리턴한다 */
    /** selFg=true 일때 문자열 길이가 dLen보다 작으면 공백으로 채운다 */
    public static String convFixLenStringWin(boolean selFg, String strData, String dbEnc, int strLen){
    	try {
	    	StringBuffer nChar = new StringBuffer(0);
	    	String tt="";
	    	String ss=strData;
	    	int dLen = 0;

	    	if (strLen>0) dLen = strLen;
	    	else dLen = ss.length();

	    	// HLenWin counts raw default-encoding bytes, and isHanWin looks for any byte with the
	    	// high bit set. When one exists and the byte count exceeds dLen, useBytefixStringWin
	    	// cuts the bytes to exactly dLen.
	    	int bLen = HLenWin(ss);
	    	if (isHanWin(ss)) {  //한글이 포함되면
	    		if (bLen > dLen) {   //해당문자열이 주어진 길이보다 길면
	    			tt = useBytefixStringWin(ss, dLen);
	    		} else {
	    			nChar.append(ss);
	    			if (dLen > bLen && selFg) { //해당문자열이 지정길이보다 작을때, 해당 길이만큼 맞추워 준다.
	    				for(int i=0; i<(dLen-bLen); i++) nChar.append(" ");
	    			}
	    			tt = new String(nChar);
	    		}
	    	} else {	//한글이 포함안되면
	    		// As in convFixLenString, text without such a byte is padded but never truncated.
	    		nChar.append(ss);

	    		if (dLen > bLen && selFg) { //해당문자열이 지정길이보다 작을때, 해당 길이만큼 맞추워 준다.
	    			for(int i=0; i<(dLen-bLen); i++) nChar.append(" ");
	    		}
	    		tt = new String(nChar);
	    	}
	    	return tt;
    	} catch (Exception ee) {
    		ee.printStackTrace();
    		return strData;
    	}
    }


    public static int HLen(String StrData){
        // Encodes with the platform default charset, then counts each byte equal to 63 as two and
        // every other byte as one. For "ab" the result is 2.
        byte[] bb = StrData.getBytes();

        int cnt = 0;
        for (int i=0; i < bb.length; i++){
            if (bb[i]==63) cnt=cnt+2;  //한글 :  two byte
            else cnt++; //영숫자 :  한바이트로 계산
        }
        return cnt;
    }

    public static int HLenWin(String StrData){
        // A plain byte count in the default charset, so a char that encodes to several bytes
        // counts as several.
        byte[] bb = StrData.getBytes();

        return bb.length;
    }

    public static boolean isHan(String strData){
        byte[] bb = strData.getBytes();
        boolean tf = false;

        // Stops at the first byte equal to 63 and returns true; if no byte matches, the result is
        // false.
        for (int i=0; i < bb.length; i++){
            if (bb[i]==63) {
                tf = true;
                break;
            }
        }

        return tf;
    }

    public static boolean isHanWin(String strData){
        byte[] bb = strData.getBytes();
        boolean tf = false;


        for (int i=0; i < bb.length; i++){
            // Java bytes are signed, so a negative value is any byte from 128 to 255 unsigned;
            // text made only of 7-bit ASCII gives false.
            if (bb[i]<0) {
                tf = true;
                break;
            }
        }
        return tf;
    }

    public static String useBytefixString(String strData, int fixLen){
        byte[] bb = strData.getBytes();

        int cnt = 0, i=0;
        for (i=0; i < bb.length; i++){
            // Width is counted as in HLen, and the loop stops before a byte whose one-unit step
            // would exceed fixLen; a 63 byte adds two, so the count can reach fixLen + 1. Example:
            // "abcdef" with fixLen 4 stops at i 4 and decodes the first four bytes as "abcd".
            if (cnt+1 > fixLen) break; // 주어진 길이까지이면 멈춘다. (+1이되면 큰넘에서 멈춘다.)
            if (bb[i]==63) cnt=cnt+2;  //한글 :  two byte
            else cnt++; //영숫자 :  한바이트로 계산
        }

        String ss="";

        ss = new String(bb, 0, i);

        return ss;
    }

    public static int useBytefixLen(String strData, int fixLen){
        byte[] bb = strData.getBytes();

        int cnt = 0, i=0;

        // Returns fixLen itself when there are fewer bytes than fixLen. Otherwise it returns the
        // number of bytes taken by the same loop as useBytefixString, for example 4 for "abcdef"
        // with fixLen 4.
        if (bb.length < fixLen) return fixLen;

        for (i=0; i < bb.length; i++){
            if (cnt+1 > fixLen) break; // 주어진 길이까지이면 멈춘다. (+1이되면 큰넘에서 멈춘다.)
            if (bb[i]==63) cnt=cnt+2;  //한글 :  two byte
            else cnt++; //영숫자 :  한바이트로 계산
        }
        return i;
    }

     /** Win 용으로 바이트 단위로 자른다 */
    public static String useBytefixStringWin(String strData, int fixLen){
        byte[] bb = strData.getBytes();

        String ss="";
        // Decodes exactly the first fixLen bytes in the default charset. convFixLenStringWin calls
        // it only after HLenWin has shown there are more than fixLen bytes.
        ss = new String(bb, 0, fixLen);


        return ss;
    }

    /**
     * Produces the same join as convArrToString, but the row delimiter comes first:
     * arrToString(arr, ";", ",") equals convArrToString(arr, ",", ";").
     */
    public static String arrToString(String [][] arr, String deliRow, String deliCol) {
        if (arr == null) return "";
        StringBuffer ss = new StringBuffer(0);

        for (int r=0; r<arr.length; r++) {
            if (r!=0) ss.append(deliRow);
            for(int c=0; c<arr[r].length; c++) {
                if(c!=0) ss.append(deliCol);
                ss.append(arr[r][c]);
            }
        }
        if(ss.length() >0 ) return ss.toString();
        else return "";
    }

    public static String[][] stringTo2Array(String sStr, String rowD, String colD) {
    		String[][] arrData = null;
    		try {
	    		// Splits into rows by rowD and then each row by colD, both through stringToArray,
	    		// so empty pieces are kept. The first row's column count sizes the initial
	    		// allocation, but each row is then replaced by its own array, so rows can differ
	    		// in length. Example: "a,b;c" gives {{"a","b"},{"c"}}.
	    		String[] rowData = stringToArray(sStr, rowD);
	    		if (rowData != null && rowData.length > 0) {
	    			for (int r=0; r<rowData.length; r++) {
	    				String[] colData = stringToArray(rowData[r], colD);
	    				if (r==0) {
	    					arrData = new String[rowData.length][colData.length];
	    				}
	    				arrData[r] = colData;
	    			}
	    			 return arrData;
	    		}
    		} catch (Exception e) {}
    		// Any exception returns whatever arrData holds at that moment, which is null if it
    		// happened before the first row was built.
    		return arrData;
    }

    public static String[] stringToArray(String sStr, String deli) {
        String[] retArray = null;
        try {
        		Vector<String> vBuf = new Vector<String>();

        		int s = 0, pos = 0;
        		String strTmp = "";

        		// Splits on the whole deli string and keeps empty pieces at both ends: "a,,b,"
        		// with "," gives {"a","","b",""}. A string without deli gives a one-element array,
        		// and a null sStr ends in the catch with null.
        		while (pos > -1) {
        			pos = sStr.indexOf(deli, s);
        			if (pos < 0) {
        				strTmp = sStr.substring(s);
        			} else {
        				strTmp = sStr.substring(s, pos);
        				s = pos + deli.length();
        			}
        			vBuf.addElement(strTmp);
        		}

        		retArray = new String[vBuf.size()];
        		for(int i=0; i<vBuf.size(); i++){
        			if (vBuf.elementAt(i) == null) retArray[i] = "";
        			else retArray[i] = vBuf.elementAt(i);
        		}
            return retArray;
        } catch (Exception e){
        }
        return retArray;
    }


    public static void displayEncodingSet(String sourceString) {

		// Prints sourceString encoded in the first charset and decoded in the second for every
		// ordered pair of the five names, 25 lines including same-charset pairs. An unsupported
		// name prints a stack trace and the loop continues.
		String[] charSet = { "utf-8", "euc-kr", "ksc5601", "iso-8859-1", "x-windows-949" };
		for (int i = 0; i < charSet.length; i++) {
			for (int j = 0; j < charSet.length; j++) {
				try {
					System.out.println("[" + charSet[i] + "," + charSet[j]
							+ "] = " + new String(sourceString.getBytes(charSet[i]), charSet[j]));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}
	}

    /*
    문자열(sStr)을 구분자(sDelim)로 구분하여 그 결과를
    배열의 형태로 만들어서 돌려준다.
    이 때 배열의 길이는 구분자가 발견된 횟수가 아니라
    문자열내의 구분자 개수에 1을 더한 값이다.
    (구분자가 시작이나 끝에 존재하는 경우에는 빈문자열로 추가되기 때문)
    */
    public static String[] split(String sStr, String sDelim) {
        Vector<String> vResult = new Vector<String> ();
        String ArrResult [] = null;
        int s = 0, e = 0, str_len = 0;
        try {
            str_len = sStr.length (); //  길이 계산
            // 구분자를 찾고 구분자의 위치에 따라 그 문자열을 vResult 에 넣는다.
            while ((e = sStr.indexOf (sDelim, s)) >= 0) {
                StringBuffer sItemBuffer = new StringBuffer  ();
                sItemBuffer.append (sStr.substring (s, e));
                vResult.add (sItemBuffer.toString ());
                s = e + sDelim.length ();  // 다음 검색위치 셋..
            }
            //  마지막 구분자 뒤의 나머지 문자열을 vResult 에 넣는다.
            if (s < str_len ) {
                StringBuffer sItemBuffer = new StringBuffer ();
                sItemBuffer.append (sStr.substring (s,str_len));
                vResult.add (sItemBuffer.toString ());
            }
            // 구분자로 끝나는 경우,
            if (sStr.endsWith(sDelim)==true) {
                StringBuffer sItemBuffer = new StringBuffer ();
                sItemBuffer.append ("");
                vResult.add (sItemBuffer.toString ());
            }
            // Array 로 변환..
            ArrResult = new String [vResult.size ()];
            for (int i = 0; i < vResult.size (); i++){
                ArrResult [i] = vResult.get( i);
            }
            return ArrResult;
        } catch (Exception ee) {
            return ArrResult;
        }
    }
    
    /**
     * split(String, String)함수는 구분자가 문자열로 될 경우를 배려한 것이고
     * split2(String,char)는 구분자가 문자로 될 경우에 적용 될 수 있다.
     * 
     * @param str - 대상
     * @param splitch - 구분자
     * @return 구분자로 나눈 문자열 배열
     */
    public static String[] split2(String str, char splitch) {        
        List<String> matchList = new ArrayList<String>();
        int start = 0;
        int count = 0;
        int len = str.length();
        for(int i=0; i<len; i++) {
            char ch = str.charAt(i) ;
            if(ch == splitch) {
                /*******************************************
                 * str = "a,b," 일때 ==> [a] , [b] , [""]
                 *******************************************/
                matchList.add(str.substring(start, i));
                
                // count holds the length of the piece since the last delimiter, so start lands
                // just past the delimiter at i.
                start += count + 1;
                count = 0;
            }
            else {
                count++;
            }
        }
        // start stays 0 only when no delimiter occurred, and then the whole string, even an empty
        // one, becomes the single element. For "a,b," start ends equal to len, which adds the
        // trailing "".
        if(start == 0) {            
            matchList.add(str);
        }
        // str = ",b,c" 일때 ==> ["" , [b] , [c]
        // str = "a,b,," 일때 ==> [a] , [b] , [""], [""]
        else if(start > 0 && start == len) 
            matchList.add("");
        else if(start <= len) 
            matchList.add(str.substring(start, len));
        
        return matchList.toArray(new String[matchList.size()]);
        
    }

    /**
     * 구분자가 문자일때 사용하며, 끝의 빈 문자열은 추가하지 않는다.
     * 
     * @param str - 대상
     * @param splitch - 구분자
     * @return 구분자로 나눈 문자열 배열
     */
    public static String[] split3(String str, char splitch) {
    	List<String> matchList = new ArrayList<String>();
    	// A null str is treated as empty and yields {""}.
    	if(str == null) str = "";
    	if(str.indexOf(splitch) > -1) {
		    int start = 0;
		    int count = 0;
		    int len = str.length();
		    while (len > 0 && str.charAt(len - 1) <= ' ') len--;	// 끝 공백만 제외
		    for(int i=0; i<len; i++) {
		        char ch = str.charAt(i) ;
		        if(ch == splitch) {
		            matchList.add(str.substring(start, i));
		            start += count + 1;
		            count = 0;
		        }
		        else {
		            count++;
		        }
		    }
		    if(start < len) { //str = "a,b," 일때 ==> [a] , [b]
		        matchList.add(str.substring(start, len));
		    }
		} else {
			// With no delimiter the string is returned whole, trailing spaces included, because
			// the trim applies only in the splitting branch.
			matchList.add(str);
		}
    	
        return matchList.toArray(new String[matchList.size()]);
    }
    
}
