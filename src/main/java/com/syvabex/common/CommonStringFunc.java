package com.syvabex.common;

import com.syvabex.common.func.IFuncMath;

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
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility functions for common String process class
 *
 */
public class CommonStringFunc { 
	/**
	 * String change
	 * @param	repStr	Source of String
	 * @param	targetStr	String for change
	 * @param	convStr	String for changed
	 * @return	String
	 */	     
	public String strReplace(String repStr, String targetStr,String convStr){
		StringBuffer bufStr = new StringBuffer(0);
		StringBuffer bufStr2 = new StringBuffer(0);
			
		String retStr = new String(repStr);
		
		bufStr.append(repStr);
		int pos = bufStr.toString().indexOf(targetStr,0);
		int staPos = 0;
		int tLen = targetStr.length();
		
		while (pos >= 0 ) {				
			if (pos >= 0) {
		       bufStr2.append(bufStr.substring(staPos,pos));
		       bufStr2.append(convStr);
			}
			staPos = pos + tLen;	
			pos = bufStr.toString().indexOf(targetStr,staPos);
		}
		bufStr2.append(bufStr.substring(staPos));
		// The result is trimmed, so blanks at either end of repStr are dropped even where nothing
		// was replaced. "a/b/c" with "/" and "-" gives "a-b-c".
		retStr = bufStr2.toString().trim();
		
		return retStr;		
	}
    
    /**
     * Split by deletion string and enter into vector
     * @param	A source data
     * @param Deli : Character string for deleting    
     * @return Vector : Return data
     */  	
    public Vector StrToVector(String sTdata, String sDelim, String sQurt){
		Vector vResult = new Vector();
    	int s = 0, e = 0, str_len = 0;
    	// setSize(1) puts a null at index 0, so parsed items start at index 1. For "a,,b," with
    	// "," the vector is [null, "a", "", "b", ""].
    	vResult.setSize(1);
		StringBuffer sItemBuffer;    	
    	
        try {
          	str_len = sTdata.length();
			while (((e = sTdata.indexOf(sDelim, s)) >= 0) ) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append(sTdata.substring(s, e));			
				// Quotes are stripped only when sQurt is exactly a double quote.
				if (sQurt.equals("\"")) {
					vResult.add(delDQurt(sItemBuffer.toString()));
				} else { 
					vResult.add(sItemBuffer.toString());
				}
				s = e + sDelim.length();
			} 	

			if (s < str_len) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append(sTdata.substring(s, str_len));
				vResult.add(sQurt.equals("\"") ? delDQurt(sItemBuffer.toString()) : sItemBuffer.toString());
			}
			// Neither the loop nor the tail branch emits a field after a trailing delimiter, so
			// the empty last field is added here.
			if (sTdata.endsWith(sDelim)) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append("");
				vResult.add(sItemBuffer.toString()) ;				
			}

            return vResult;
     	} catch(Exception ee) {
     		return vResult;
     	}
    }
    
    /**
     * Split by deletion String charater and enter into Array String
     * @param 	A source data
     * @param Deli : Character string for deleting
     * @param Qurt : Character string for did not process
     * @return Vector : Return data
     */ 
     public String[] StrToArray(String sTdata, String sDelim, String sQurt){
		Vector vResult = new Vector();
		String[] ArrResult = null;
    	int s = 0, e = 0, str_len = 0, i;
    	// Index 0 stays null here too, and the copy below starts at 1, so the array keeps the same
    	// layout as StrToVector.
    	vResult.setSize(1);
		StringBuffer sItemBuffer;    	

        try {
          	str_len = sTdata.length();
			while (((e = sTdata.indexOf(sDelim, s)) >= 0) ) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append(sTdata.substring(s, e));			
				if (sQurt.equals("\"")) {
					vResult.add(delDQurt(sItemBuffer.toString()));
				} else { 
					vResult.add(sItemBuffer.toString());
				}
				s = e + sDelim.length();
			} 	

			if (s < str_len) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append(sTdata.substring(s, str_len));
				vResult.add(sQurt.equals("\"") ? delDQurt(sItemBuffer.toString()) : sItemBuffer.toString());
			}
			if (sTdata.endsWith(sDelim)) {
				sItemBuffer = new StringBuffer();
				sItemBuffer.append("");
				vResult.add(sItemBuffer.toString()) ;				
			}

			ArrResult = new String[vResult.size()];
			
			for (i = 1; i < vResult.size(); i ++) {
				ArrResult[i] = (String) vResult.get(i);
			}

            return ArrResult;
     	} catch(Exception ee) {
     		// Until the array is built this is still null, so a failure while splitting returns
     		// null, not a partial result.
     		return ArrResult;
     	}
    }
    
    /**
     * Replace right blank to null
     * @param 	A source data
     * @return String : Return data
     */       
	public String rTrim(String source) {
		// A null source throws here. An all-blank source falls through to return null, while ""
		// comes back as "". Only ' ' counts as blank.
		if (source.equals("")) return source;
		for(int i=source.length()-1; i>=0; i--) {
			if(source.charAt(i) != ' ')	         
			    return source.substring(0, i + 1);
		}
		return null;
	}
    
    /**
     * Replace left blank to null
     * @param 	A source data
     * @return String : Return data
     */	
	public String lTrim(String source) {
		// Unlike rTrim, an empty string also returns null, since the loop never runs.
		if (source == null) return null;
		for(int i=0; i<source.length();i++) {
			if(source.charAt(i)!=' ') {
				return source.substring(i, source.length());
			}
		}
		
		return  null;
	}  	

    /**
     * When data is surrounded with double quotation then delete
     * @param 	tStr : String
     * @return String : Return data
     */ 
    public String delDQurt(String tStr) {
    	String retStr = "";
    	// The empty string fails the first test, so substring(length-1) is never reached for it.
    	if (tStr.indexOf("\"") == 0 && tStr.substring(tStr.length()-1).equals("\"")) {
    		retStr = tStr.substring(1, tStr.length()-1);
    	} else {
    		retStr = tStr;
    	}
    	
    	return retStr;
    }

    /**
     * String encoding DB-charater set -> JAVA-charater set
     * @param str encoding string
     * @return encoded string
     */ 
	public static String DBSQLConv(String str, String socEnc) {
		return kscToasc(str, socEnc, CharacterEncoding.getDefaultJavaCharset());
	}
	
	/**
	 * 이 메소드는 코드 및 DB charset 이 일치할 경우에만 사용해야 합니다.
	 * source string encoding to target string encoding
	 * @param str encoding string
	 * @return encoded string
	 */ 
	public static String ascToksc(String str, String socEnc, String tarEnc){
		try {
			// A missing, empty or equal encoding name leaves the string unchanged, and so does an
			// unknown encoding name.
			if (socEnc == null || tarEnc == null)
				return str;
			else if (socEnc.length() == 0 || tarEnc.length() == 0 || socEnc.equals(tarEnc))				
				return str;
			if (str == null)
		    	return "";
		    else {
		    	// This reinterprets bytes rather than converting characters: the text is encoded
		    	// in socEnc and the bytes are decoded as tarEnc. A null str gives "" here but null
		    	// in kscToasc.
		    	return new String(str.getBytes(socEnc), tarEnc);		    	
		    }
		  } catch(UnsupportedEncodingException e) {
		  	return str;		  	
		  }
	}
	
	/**
	 * source string encoding to target string encoding
	 * @param str encoding string
	 * @return encoded string
	 */ 
	public static String kscToasc(String str, String socEnc, String tarEnc){
		try {
			if (socEnc == null || tarEnc == null)
				return str;
			else if (socEnc.length() == 0 || tarEnc.length() == 0 || socEnc.equals(tarEnc))				
				return str;
			if (str == null)
		    	return null;
		    else {
		    	return new String(str.getBytes(socEnc), tarEnc);		    	
		    }
		  } catch(UnsupportedEncodingException e) {
		  	return str;		  	
		  }
	}	
	
	/**
	 * 이 메소드는 코드 및 DB charset 이 일치할 경우에만 사용해야 합니다.
	 * string encoding KSC -> ASCII
	 * @param str encoding string
	 * @return encoded string
	 */ 
	public static String kscToasc(String str){
		try {
		    if (str == null)
		    	return null;
		    else
		    	return new String(str.getBytes("KSC5601"), "8859_1");		    	
		  } catch(UnsupportedEncodingException e) {
		  	return str;		  	
		  }
	}
	
  	/**
  	 * convert String
	 * @param str encoding string
	 * @return encoded string
  	 */  	
  	public static String convEnc(String str, String tarEnc){
		try {
			if (tarEnc == null)
				return str;
			else if (tarEnc.length() == 0)				
				return str;
			if (str == null)
		    	return null;
		    else {
		    	// getBytes() uses the platform default charset, so the result depends on the JVM
		    	// default.
		    	return new String(str.getBytes(), tarEnc);		    	
		    }
		  } catch(UnsupportedEncodingException e) {
		  	return str;		  	
		  }
  	}	
    
    /**
     * String format
     * @param iData		Source String
     * @param fmt	Format String
     * @return	String
     */ 
    public String strFormat(String iData, String fmt) {
    	// A null iData or fmt throws.
    	String tData = iData;
    	String retStr = "";
    	
    	// An empty input gives an empty string.
    	if (iData.length()==0)
			return "";     	
		
    	if ( fmt.trim().toUpperCase().equals("YYYY/MM/DD") ) {       	    		
    		// Date formats apply only to exactly 8 characters; any other length is returned
    		// unchanged.
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "/" + tData.substring(4, 6) + "/" + tData.substring(6, 8);
      	      	    	  
    	  	} else {
    		  retStr = tData;
    	    }
    	} else if ( fmt.trim().toUpperCase().equals("@@@@/@@/@@") ) {       	    		
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "/" + tData.substring(4, 6) + "/" + tData.substring(6, 8);
      	      	    	  
    	  	} else {
    		  retStr = tData;
    	    }    		
    	} else if ( fmt.trim().toUpperCase().equals("YYYY-MM-DD") ) { 
    		// Slashes become dashes first, and strReplace also trims. A 10-character slashed value
    		// therefore comes back dashed but otherwise unchanged.
    		tData = strReplace(tData,"/","-");
  	    	if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "-" + tData.substring(4, 6) + "-" + tData.substring(6, 8);    	    	  
    	  	} else {
    		  retStr = tData;
    	    }
    	} else if ( fmt.trim().toUpperCase().equals("@@@@-@@-@@") ) { 
    		tData = strReplace(tData,"/","-");
  	    	if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "-" + tData.substring(4, 6) + "-" + tData.substring(6, 8);    	    	  
    	  	} else {
    		  retStr = tData;
    	    }    		    		    		    		
    	} else if ( fmt.trim().toUpperCase().equals("YYYY/MM") ) {       	    		
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "/" + tData.substring(4, 6);
      	      	    	  
    	  	} else {
    		  retStr = tData;
    	    }    		    		    		    		
    	} else if ( fmt.trim().toUpperCase().equals("@@@@/@@") ) {
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "/" + tData.substring(4, 6);    	    	  
    	  	} else {
    		  retStr = tData;
    	    }
    	} else if ( fmt.trim().toUpperCase().equals("@@@@-@@") ) {
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "-" + tData.substring(4, 6);    	    	  
    	  	} else {
    		  retStr = tData;
    	    }    		    		    		    		
    	} else if ( fmt.trim().toUpperCase().equals("@@@@@@") ) {
    		// Keeps the first six of eight characters, with no separator.
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 6);
      	    } else {
    		  retStr = tData;
    	    }    		    		    		
    	} else if ( fmt.trim().toUpperCase().equals("@@@@") ) {
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4);
      	    } else {
    		  retStr = tData;
    	    }    		    		    		
    	} else if ( fmt.trim().toUpperCase().equals("YYYY-MM") ) {
    		if( tData.length() == 8 ) {
      		  retStr = tData.substring(0, 4) + "-" + tData.substring(4, 6);    	    	  
    	  	} else {
    		  retStr = tData;
    	    }    		    		    		    		    		    		
    	} else if ( fmt.trim().indexOf("#") >= 0 || fmt.trim().indexOf("0") >= 0) {
    		int s = fmt.trim().indexOf(".");
    		double dd = 0;
    		int d = 0;
    		
    		if ( s < 0 ) {
    			retStr = numToString(tData, fmt, 0); 
    		} else {
    			d = fmt.trim().substring(s+1).length();
    			dd = IFuncMath.cDbl(tData);
    			dd = IFuncMath.round(dd, d);
    			tData = IFuncMath.cStr(dd);
    			retStr = numToString(tData, fmt, d); 
    		} 	
    	} else {
    		retStr = tData;
    	}
    	
    	return retStr;
    }
    
    /**
     * String format 2
     * @param argValue		Source double
     * @param formatStyle	Format String
     * @param argDigit	adjusted decimal place
     * @return	String
     */
    public String numToString(double argValue, String formatStyle, int argDigit) {
  	  DecimalFormat df = new DecimalFormat(formatStyle);
  	  // This overrides the fraction digits of the pattern, and DecimalFormat rounds half-even:
  	  // 1234.5 with "#,##0" and 0 gives "1,234". Grouping and decimal symbols follow the default
  	  // locale.
  	  df.setMaximumFractionDigits(argDigit) ;
  	  double dbl = new Double(argValue);
  	  String value = df.format(dbl);    	  		       
  	  
  	  return value;
    }
	
    /**
     * String format 3
     * @param argValue		Source String
     * @param formatStyle	Format String
     * @param argDigit	adjusted decimal place
     * @return	String
     */
    public String numToString(String argValue, String formatStyle, int argDigit) {
  	  String aa = null;
  	  
  	  DecimalFormat df = new DecimalFormat(formatStyle);
  	  df.setMaximumFractionDigits(argDigit) ;

  	  aa = IFuncMath.nlps(argValue);
  	  
  	  // An empty result from IFuncMath.nlps formats as zero. Text that is not a number makes new
  	  // Double throw NumberFormatException.
  	  if (aa.equals("")) aa = "0" ;
  	  
  	  double dbl = new Double(aa);
  	  String value = df.format(dbl);
  	   
  	  return value;
    }	
    
    /**
     * Depth quotation from Sql query conversion
     * @param pStr	Source String
     * @param notNullFg	
     * @return	String
     */ 
    public static String convSingleQuotSql(String pStr, String notNullFg) {
		StringBuffer ss = new StringBuffer(0);
		
		// An empty string becomes a single blank when notNullFg is "Y" and otherwise stays empty.
		// A null pStr throws.
		if (pStr.equals("")) {        		
    		if (notNullFg.equals("Y")) {
    			return " ";
    		} else {
    			return "";
    		}        		
		}

		int k = 0;
		int i = pStr.indexOf("'");
		// Each single quote is doubled for use inside an SQL string literal, so "a'b'c" becomes
		// "a''b''c". Each appended piece starts with the quote at k, and the appended "'" is its
		// twin.
		if (i != -1) {
			ss.append(pStr.substring(0,i)+"'");
			k = i;
			
			while ((i = pStr.indexOf("'", i + 1)) != -1) {
				ss.append(pStr.substring(k,i)+"'");
				k = i;
			}
				ss.append(pStr.substring(k));
		} else {
			ss.append(pStr);
		}
		
		return ss.toString(); 
    }
 
    /**
     * Null processing
     * @param pStr	Source String
     * @param notNullFg	
     * @return	String
     */ 
    public String getNotNullProcess(String pStr, String notNullFg) {
    	if (pStr.equals("")) {        		
    		if (notNullFg.equals("Y")) {
    			return " ";
    		} else {
    			return "";
    		}        		
    	}
    	
    	return pStr;
    }  
    
    /**
     * Take out right in a set size inside one string
     * @param	str    	
     * @param	len
     * @return	String
     */     
    public String right(String str, int len){
    	// When len is at least the length, the whole string comes back.
    	if (str.length() > len) {
    		return str.substring(str.length() - len);
    	}
    	
    	return str;    	    	    
    }
    
    /**
     * Add string inside one string
     * @param	str 
     * @param	len
     * @param	addStr
     * @return	String
     */    
    public String lpad(String str, int len, String addStr){
    	String result = str;
    	// A zero or negative count adds nothing, and the string is never cut. addStr is prepended
    	// count times whatever its length: ("7", 3, "0") gives "007", and ("7", 3, "ab") gives
    	// "abab7".
    	int templen = len - result.length();
    	
    	// Adds only when the size of one string is bigger than zero
    	for (int i =0; i < templen; i++){
    		result = addStr + result;
    	}
    	
    	return result;
    }

     /**
      * Convert vector to String Array
      * @param	src 
      * @return	String[]
      */     
    public String[] VectorToStringArray(Vector src) {
    	return VectorToStringArray(src, 0);
    }
 	
    /**
     * Convert vector to String Array
     * @param	src
     * @param	start
     * @return	String[]
     */ 
    public String[] VectorToStringArray(Vector src, int start) {
    	int i = start;
    	
    	try {
	    	// The first start slots stay null and elements follow from index start. Any element
	    	// that is not a String makes the method return null.
	    	String[] tar = new String[src.size() + start];	    	
	    	
	    	String buf;
	    	Enumeration e = src.elements();
		
	    	while(e.hasMoreElements()) {
				buf = (String)e.nextElement();
				tar[i] = buf;
		 		i++;    			
	    	}   	
 		
	    	return tar;
    	} catch(Exception ex) {
    		return null;
    	}    	
    }
    
    /**
    * 이 메소드는 코드 및 DB charset 과 일치할 경우에만 사용해야 합니다.(WAS ENCODING 과 문자셋이 다른 경우에만 가능합니다.)
    * Convert vector to String Array
    * @param	src
    * @param	start
    * @param	dbEnc
    * @return	String[]
    */ 
   public String[] VectorToStringArray(Vector src, int start, String dbEnc) {
   	int i = start;
   	
   	try {
	    	String[] tar = new String[src.size() + start];	    	
	    	
	    	String buf;
	    	Enumeration e = src.elements();
		
	    	while(e.hasMoreElements()) {
				buf = (String)e.nextElement();
				// Each element is converted from the default Java charset to dbEnc; a null element
				// comes back as "" through ascToksc.
				tar[i] = ascToksc(buf, CharacterEncoding.getDefaultJavaCharset(), dbEnc);
		 		i++;    			
	    	}   	
		
	    	return tar;
   	} catch(Exception ex) {
   		return null;
   	}    	
   }
   
    /**
     * File data import to Vector
     * @param	FileName
     * @return	Vector
     * @throws	FileNotFoundException 
     * @throws	IOException
     */ 
    public Vector getFile2Vector(String FileName) throws FileNotFoundException, IOException {
    	try {
        	// FileReader decodes with the platform default charset, and readLine drops the line
        	// terminators.
        	BufferedReader bufReader = new BufferedReader(new FileReader(FileName));        		
    		Vector vecLine = null;
    		vecLine = new Vector();
    		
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

	/**
	 * File data import to Vector
     * @param	FileName
     * @param	vecLine
     * @return	boolean
	 */
    public boolean getFile2Vector(String FileName, Vector vecLine) throws FileNotFoundException, IOException {
    	// Lines are added after whatever vecLine already holds.
    	try {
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

	/**
	 * File data import to Vector use my reader
     * @param	FileName
     * @return	Vector
     * @throws	FileNotFoundException
     * @throws	IOException
     */
	public Vector getFileToVectorUseMyReader(String FileName) throws FileNotFoundException, IOException {
		FileReader in = new FileReader(FileName);
        final int defaultBufferSize = 8192;
        int nextChar = 0;
        char[] buffer = new char[defaultBufferSize];

        int startLineIdx = 0;
        // An empty file makes this read return -1. The refill read then also returns -1, and the
        // loop ends with an empty vector. Lines may end in "\n", "\r" or "\r\n"; an empty line
        // gives "", and terminators are not kept.
        int nChars = in.read(buffer, 0, defaultBufferSize);
        boolean checkFirstOfChunk = false;
		Vector vecLine = new Vector();
		String line = null;
        while (true) {
        	if (nextChar >= nChars) {
        		int leftover = 0;

        		// Shift the remaining characters, if any.
        		if (startLineIdx < nChars) {
        			leftover = nChars - startLineIdx;
        			System.arraycopy(buffer, startLineIdx, buffer, 0, leftover);
        		}
        		// A line longer than the buffer: grow it.
        		if (leftover == buffer.length)
        			buffer = Arrays.copyOf(buffer, buffer.length * 2);

        		// Fill the remainder of the buffer.
        		int length_read;
        		do {
        			length_read = in.read(buffer, leftover,	buffer.length - leftover);
        		} while (length_read == 0);

        		if (length_read > 0) {
        			// nextChar equals nChars whenever this block runs, so scanning restarts at 0
        			// and the shifted partial line is scanned again. That is harmless, because the
        			// partial line holds no line terminator.
        			nextChar -= nChars;
        			nChars = leftover + length_read;
        			startLineIdx = nextChar;

        			// A CR that ended the previous chunk has already closed its line and set
        			// startLineIdx to the chunk end. So leftover is 0, buffer[0] is the first
        			// newly read character, and a '\n' there is the second half of that CRLF.
        			if (checkFirstOfChunk) {
        				checkFirstOfChunk = false;
        				if (buffer[0] == '\n') {
							// Skip a leftover "\n", if first of chunk.
							nextChar++;
							startLineIdx = nextChar;
			            }
        			}
        		} else {
        			// EOF: an unterminated last line is not added.
        			break;
        		}
        		continue;
        	}

        	// Search for newline.
        	char c;
        	if (((c = buffer[nextChar]) == '\n')
        			|| (c == '\r')) {
        			line = new String(buffer, startLineIdx, nextChar - startLineIdx);
        			vecLine.addElement(line);

        			if ((c == '\r')) {
        				if (nextChar == nChars - 1) {
        					// Possible incomplete CRLF.
        					checkFirstOfChunk = true;
        				} else {
        					// Skip a following "\n", if present.
        					if (buffer[nextChar + 1] == '\n')
        						nextChar++;
        				}
        			}
        			startLineIdx = nextChar + 1;
        	}
        	nextChar++;
        }
        in.close();
		return vecLine;
    }	
	
	/**
	 * File data import to Vector use my reader
     * @param	FileName
     * @param	vecLine
     * @return	boolean
     * @throws	FileNotFoundException
     * @throws	IOException
     */
    public boolean getFileToVectorUseMyReader(String FileName, Vector vecLine) throws FileNotFoundException, IOException {
		// Lines are appended after any items the caller's vector already holds. The result is
		// always true when nothing is thrown.
		FileReader in = new FileReader(FileName);
		
        final int defaultBufferSize = 8192;
        int nextChar = 0;
        char[] buffer = new char[defaultBufferSize];

        int startLineIdx = 0;
        int nChars = in.read(buffer, 0, defaultBufferSize);
        boolean checkFirstOfChunk = false;
		String line = null;
        while (true) {
        	if (nextChar >= nChars) {
        		int leftover = 0;

        		// Shift the remaining characters, if any.
        		if (startLineIdx < nChars) {
        			leftover = nChars - startLineIdx;
        			System.arraycopy(buffer, startLineIdx, buffer, 0, leftover);
        		}
        		// A line longer than the buffer: grow it.
        		if (leftover == buffer.length)
        			buffer = Arrays.copyOf(buffer, buffer.length * 2);

        		// Fill the remainder of the buffer.
        		int length_read;
        		do {
        			length_read = in.read(buffer, leftover,	buffer.length - leftover);
        		} while (length_read == 0);

        		if (length_read > 0) {
        			// As in the other overload, nextChar equals nChars here, so scanning restarts
        			// at 0 over a partial line that holds no terminator.
        			nextChar -= nChars;
        			nChars = leftover + length_read;
        			startLineIdx = nextChar;

        			// After a chunk-ending CR, leftover is 0, so buffer[0] is the first new
        			// character; a '\n' there completes that CRLF.
        			if (checkFirstOfChunk) {
        				checkFirstOfChunk = false;
        				if (buffer[0] == '\n') {
							// Skip a leftover "\n", if first of chunk.
							nextChar++;
							startLineIdx = nextChar;
			            }
        			}
        		} else {
        			// EOF: an unterminated last line is not added.
        			break;
        		}
        		continue;
        	}

        	// Search for newline.
        	char c;
        	if (((c = buffer[nextChar]) == '\n')
        			|| (c == '\r')) {
        			line = new String(buffer, startLineIdx, nextChar - startLineIdx);
        			vecLine.addElement(line);

        			if ((c == '\r')) {
        				if (nextChar == nChars - 1) {
        					// Possible incomplete CRLF.
        					checkFirstOfChunk = true;
        				} else {
        					// Skip a following "\n", if present.
        					if (buffer[nextChar + 1] == '\n')
        						nextChar++;
        				}
        			}
        			startLineIdx = nextChar + 1;
        	}
        	nextChar++;
        }
        in.close();
		return true;
    }	

    /**
     * File merge
     * @param	toFileName		Target String
     * @param	fromFileName	Source String
     * @exception	FileNotFoundException
     * @exception	IOException
     */ 
    public void fileMerge(String toFileName, String fromFileName) throws FileNotFoundException, IOException {
    	BufferedReader in = new BufferedReader(new FileReader(fromFileName));
    	// true opens toFileName for appending. newLine writes the platform line separator, so
    	// terminators are normalized, and a last line without one gets one.
    	BufferedWriter out = new BufferedWriter(new FileWriter(toFileName, true)); 

		String line = null;
        while ((line = in.readLine()) != null) {			
			out.write(line);			
		 	out.newLine();
        }
        
        in.close();        
		out.close();	    	
    }

    /**
     * String conversion to Array(First)
     * @param sStr 문자열
     * @param deli 구분자 
     * @return  변환된 Array
     */ 
    public String[] convStrToArray( String sStr, String deli)
	{
    	return convStrToArray( sStr, deli, 0);
	}

    /**
     * String conversion to Array(Second)
     * @param sStr 문자열
     * @param deli 구분자 
     * @param startIdx 작업용 Vector 의 초기 용량
     * @return  변환된 Array
     */ 
    public String[] convStrToArray( String sStr, String deli, int startIdx)
	{
		String buf = "";
		Vector vecB = new Vector( startIdx);
		// With returnDelims true, every delimiter character comes back as its own token and is
		// dropped below. deli is a set of characters, and empty fields are never produced: "a,,b"
		// with "," gives ["a","b"]. A null sStr throws here, outside the try.
		StringTokenizer t = new StringTokenizer( sStr, deli, true);
		
		try{
			while( t.hasMoreTokens())
			{
				buf = t.nextToken();
				if( deli.indexOf( buf) < 0)  vecB.addElement( buf);	// 구분자는 문자 하나씩 돌려줌
			}

			String[] arr = new String[ vecB.size()]; 
			for( int i = 0; i < vecB.size(); i++)
			{
				if( vecB.elementAt( i) == null)	arr[ i] = "";
				else							arr[ i] = (String) vecB.elementAt( i);
			}
			return arr;
		} catch ( Exception e) {
			return null;
		}
	}

    /**
     * Two-dimensional array conversion to string
     * @param arr Two-dimensional array
     * @param deliCol 가로 구분자
     * @param deliRow 세로 구분자
     * @return	String
     */    
    public String convArrToString( String[][] arr, String deliCol, String deliRow)
    {
    	if (arr == null)
    		return "";
    	
       	StringBuffer ss = new StringBuffer( 0 );

		// {{"a","b"},{"c"}} with "," and ";" gives "a,b;c". A null cell is appended as "null".
		for( int r=0; r < arr.length; r++) 
		{ 
	    	if( r != 0 ) ss.append( deliRow); 
	    	for( int c=0; c < arr[r].length; c++) 
	    	{ 
				if( c != 0 ) ss.append( deliCol); 
				ss.append( arr[ r][ c]); 
    		}
    	}                   

		if (ss.length() > 0) return ss.toString();
		return "";		
    } 
    
    /**
     * String conversion to constant size(continuous space inside one string. considering Hangul, Japanese and English)
     * @param	selFg	pad with blanks when shorter than the size
     * @param	strData	String  
     * @param	dbEnc
     * @param	strLen
     * @return	String
	 */
    public String convFixLenString(boolean selFg, String strData, String dbEnc, int strLen) {
	
    	try {
            StringBuffer nChar = new StringBuffer( 0 );
            String tt = "";
            String ss = strData;
            int dLen = 0;
            		
    		// A strLen of zero or less uses the character count of strData as the target width.
    		if(strLen > 0) 
    			dLen = strLen;
    		
    	    else dLen = ss.length();
    
    		// Width and the multibyte test both use the platform default charset. A character that
    		// charset cannot encode becomes a '?' byte and counts as two columns, and so does a
    		// literal '?'.
    		int bLen = HLen(ss);
    		boolean tf = isHan(ss);        
            
    		// Without a '?' byte the string is only padded, never cut, even when it is longer than
    		// dLen.
    		if(tf) 
    		{
      			if(bLen > dLen) 
      			{
    				int sLen = useBytefixLen(ss,dLen);
    			 if(sLen < ss.length()) {
    				tt = ss.substring( 0, useBytefixLen(ss,dLen));
    			 }
    			 else
    				tt = ss;
    			} else {
    				nChar.append(ss);
    				// The padding is dLen minus the counted width: "ab" with strLen 5 and selFg
    				// true gives "ab   ".
    				if(dLen > (bLen) && selFg) {
    					for(int i=0; i<dLen-(bLen);i++) 
    					{ nChar.append(" "); }
    				}
    				  
    				tt = new String(nChar);
    			}	  
    		} else 
    		{
    	  		nChar.append(ss);
    	  		if(dLen > (bLen) && selFg) {
    	   		for(int i=0; i<dLen-(bLen);i++) 
    				{ nChar.append(" "); }
    		}
    	  		tt = new String(nChar);
    		}
    		
    		// An empty dbEnc skips conversion. Any exception, including one from a null dbEnc,
    		// prints the trace and returns strData unchanged.
    		if (!dbEnc.equals(""))
    			tt = ascToksc(tt, CharacterEncoding.getDefaultJavaCharset(), dbEnc);
    		
    		return tt;
    	} catch(Exception ee) {
    		ee.printStackTrace();
    		return strData;
    	}
    }

    /**
     * String conversion to constant size(Length exactly)
     * @param	selFg	pad with blanks when shorter than the size
     * @param	strData	String  
     * @param	dbEnc
     * @param	strLen
     * @return	String
	 */
    public String convFixLenStringWin(boolean selFg, String strData, String dbEnc, int strLen) {
	 	
    	try {
            StringBuffer nChar = new StringBuffer( 0 );
            String tt = "";
            String ss = strData;
            int dLen = 0;
            		
    		if(strLen > 0) 
    			dLen = strLen;
    		
    	    else dLen = ss.length();
    
    		// Width is the byte count in the platform default charset, and isHanWin is true when
    		// any byte is 0x80 or above.
    		int bLen = HLenWin(ss);
    		boolean tf = isHanWin(ss);        
            
    		if(tf) 
    		{
      			if(bLen > dLen) 
      			{
        			// The cut falls at byte fixLen of the default-charset encoding, which need not
        			// be a character boundary.
        			tt=useBytefixStringWin(ss,dLen);
      			} else {
    				nChar.append(ss);
    				if(dLen > (bLen) && selFg) {
    					for(int i = 0 ; i < dLen - (bLen) ; i ++) 
    					{ nChar.append(" "); }
    				}
    				  
    				tt = new String(nChar);
    			}	  
    		} else 
    		{
    	  		nChar.append(ss);
    	  		if(dLen > (bLen) && selFg) {
    	   		for(int i = 0 ; i < dLen - (bLen) ; i ++) 
    				{ nChar.append(" "); }
    		}
    	  		tt = new String(nChar);
    		}
    		
    		return tt; 
    	} catch(Exception ee) {
    		ee.printStackTrace();
    		return strData;
    	}
    }
    
    // Counts a '?' byte (unmappable character) as two columns.
    public int HLen(String StrData) {
	 	byte[] bb = StrData.getBytes(); 
	 	int cnt=0;
	 	for(int i = 0 ; i < bb.length ; i ++) {
	  		if (bb[i] == 63  ) cnt+=2;
	  		else cnt++;
	 	}
	 	return cnt;
    }
    
    public int HLenWin(String StrData) {
 	 	byte[] bb = StrData.getBytes(); 
		return bb.length;
    }    
    
    public boolean isHan(String strData) {
	 	byte[] bb = strData.getBytes();
		boolean tf = false; 
	 	for(int i = 0 ; i < bb.length ; i ++) {
			if (bb[i] == 63 ) { 
			   tf = true;
			   break;
			}
		}
		return tf;
	}
    
    public boolean isHanWin(String strData) {
	 	byte[] bb = strData.getBytes();
		boolean tf = false; 
	 	for(int i = 0 ; i < bb.length ; i ++) {
			if (bb[i] < 0 ) { 
			   tf = true;
			   break;
			}
		}
		return tf;    	
    } 
    
    public String useBytefixString(String strData, int fixLen) {
		byte[] bb = strData.getBytes(); 
		int cnt=0; int i = 0;
		// Same stopping rule as useBytefixLen, but the byte prefix is decoded back into a String.
		for( i = 0 ; i < bb.length && cnt + 1 <= fixLen ; i ++) {
			if (bb[i] ==63  ) {
			  cnt+=2;
			}  else {
			  cnt ++;                    
			}
		}
        String ss="";
        ss = new String( bb, 0, i );
        return ss;
	}
    
    public int useBytefixLen(String strData, int fixLen) {
	 	byte[] bb = strData.getBytes(); 
	 	int cnt = 0; int i = 0;
	 	// With fewer bytes than fixLen this returns fixLen itself rather than an index of the cut.
	 	// convFixLenString then keeps the whole string, because the value is not less than its
	 	// length.
	 	if(bb.length < fixLen) return fixLen;
	 	// A '?' byte is taken whenever one column is still free, so the counted width can reach
	 	// fixLen + 1. For "ab?c" with fixLen 3 the loop stops at i = 3, with width 4.
	 	for(i = 0 ; i < bb.length && cnt + 1 <= fixLen ; i ++) {
	      if ( bb[i] ==  63  ) {
	         cnt+=2;
	      }  else {
	         cnt++;
	      }
        }

        return i;
	}
    
    public String useBytefixStringWin(String strData, int fixLen) {
		byte[] bb = strData.getBytes(); 
        String ss="";
        ss = new String( bb, 0, fixLen );
        return ss;
	}       
    
	public String[] SplitWithDqurt(String sData, String sDeli) {

		ArrayList rtnArray = new ArrayList();
		String[] rtnVal = null;
		StringBuffer tmpStrBF = null;
		String strTmp = "";
		
		int s = -1;
		int pos = 0;
		
		// Without any delimiter the loop never runs, and sData is returned whole as the only
		// element, quotes included.
		pos = sData.indexOf( sDeli );
		
		while( pos > -1 ) {
			// Each field starts one character after the previous delimiter. For example, a,"b,c",d
			// with "," gives ["a", "b,c", "d"].
			pos = sData.indexOf( sDeli , s+1 );
			
			if( pos < 0 ) {
				strTmp = sData.substring( s+1 );
			} else {
				strTmp = sData.substring( s+1, pos );
			}

			// A fully quoted field is trimmed and unquoted; an unquoted field keeps its blanks.
			if ( strTmp.trim().startsWith("\"") && strTmp.trim().endsWith("\"") ) {
				rtnArray.add( strTmp.trim().substring(1, strTmp.trim().length()-1) );
			} else if ( strTmp.trim().startsWith("\"") ) {
				// An opening quote without a closing one starts a buffer. The pieces up to the
				// field ending in a quote are joined with the delimiter restored.
				tmpStrBF = new StringBuffer();
				tmpStrBF.append( strTmp.substring( strTmp.indexOf("\"")+1 ) + sDeli );
			} else if ( strTmp.trim().endsWith("\"") ) {
				tmpStrBF.append( strTmp.substring(0,strTmp.lastIndexOf("\"")) );
				rtnArray.add( tmpStrBF.toString() );
				tmpStrBF = null;
			} else if ( tmpStrBF != null ) {	// 따옴표 안의 구분자
				tmpStrBF.append( strTmp + sDeli );
			} else {
				rtnArray.add( strTmp );
			}
			
			s = pos;
		}

		// If nothing was collected, for example because an opening quote is never closed, the
		// whole input is returned as the only element.
		if ( rtnArray.size() != 0 ) {
			rtnVal = new String[ rtnArray.size() ];

			for( int i = 0; i < rtnArray.size(); i++) {
				rtnVal[ i ] = (String)rtnArray.get( i );
			}

			return rtnVal;
		}

		rtnVal = new String[1];
		rtnVal[0] = sData;

		return rtnVal;

	}
}
