/*
 * Lenient conversions between strings, objects and numbers that mostly swallow failures and return
 * 0, "" or "0" instead of throwing. Nearly all parsing goes through the Double constructor, so
 * only what it accepts counts as a number. isNumeric drives the prefix scans in val(String) and
 * convNum, which also read a leading "(" as a negative sign. No state is shared, and sgn(Object)
 * and convNum are the only methods here without a catch.
 */
package com.syvabex.common.func;

@SuppressWarnings("unused")
public class IFuncMath {

	/**
	 * Null becomes an empty string and anything else its toString() result.
	 */
	public static String nlps(Object paraObj){
		try {
			if(paraObj == null){ return "";}
			return paraObj.toString();
		}catch(Exception ex){
			System.out.println("NLPS Error");
			return "";
		}
	}
	
	public static String nlps(String paraObj){
		try {
			if(paraObj == null){ return "";}
			return paraObj;
		}catch(Exception ex){
			System.out.println("NLPS Error");
			return "";
		}
	}
	
	/**
	 * Unlike the String overload, a lone "+" or "-" fails here because the Double constructor
	 * rejects it.
	 */
	public static boolean isNumeric(Object numObj){
		try {
			if (numObj == null){return false;}
			if (numObj.equals("") || numObj.equals(".")){return false;}
			Double dblBuf = null;
			dblBuf = new Double(numObj.toString());
			return true;
		} catch (Exception ee){
			return false;
		}
	}
	
	public static boolean isNumeric(String numObj){
		try {
			if (numObj == null){return false;}
			if (numObj.equals("") || numObj.equals(".")){return false;}
			Double dblBuf = null;
			// Lone signs count as numeric so the prefix scans in val and convNum keep going past a
			// leading sign: for "-5" the prefix "-" passes and then "-5" passes.
			if ((numObj.equals("-")) || (numObj.equals("+")) ||
			   (numObj.equals("-.")) || (numObj.equals("+.")) ||
			   (numObj.equals(".")) || (numObj.equals(".")))
				dblBuf = new Double(0);
			else 
				dblBuf = new Double(numObj);
			return true;
		} catch (Exception ee){
			return false;
		}
	}
	
	/**
	 * A null argument throws inside toString() and is returned as 0.
	 */
	public static double val(Object numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(numObj.toString());
			return dblBuf.doubleValue();
		} catch (Exception ee){
			return 0;
		}
	}
	
	public static double val(int numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(String.valueOf(numObj));
			return dblBuf.doubleValue();
		} catch (Exception ee){
			return 0;
		}
	}
	
	/**
	 * Keeps the longest leading numeric prefix, e.g. "12.5abc" passes "1", "12", "12." and "12.5",
	 * then stops at "12.5a", giving 12.5.
	 */
	public static double val(String numObj){
		try {
			Double dblBuf = null;
			String retStr="";
			String dd=numObj;
			int pos=-1;
			pos=dd.trim().indexOf("(",0);
			// Only a "(" at the very start counts: both parentheses are replaced by empty strings
			// and a minus is prefixed, so "(3.5)" becomes "-3.5".
			if (pos==0){
				dd=IFuncStr.strReplace(dd,"(","");
				dd=IFuncStr.strReplace(dd,")","");
				dd="-"+dd;
			}
			// Strings with an exponent marker are parsed whole instead of being scanned, so
			// "1.5E3" gives 1500.0, and any parse failure ends in 0.
			if ((dd.toUpperCase().indexOf("E+")>0)||(dd.toUpperCase().indexOf("E-")>0)||(dd.toUpperCase().indexOf("E")>0 && isNumeric(dd)))
				retStr=dd;
			else{
				for (int i=1;i<=dd.length();i++){
					if (isNumeric(dd.substring(0,i).trim()))
						retStr=dd.substring(0,i).trim();
					else
						break;
				}
			}
			// If no prefix was numeric, retStr is still empty, the constructor throws and the
			// result is 0.
			dblBuf = new Double(retStr);
			return dblBuf.doubleValue();
		} catch (Exception ee){
			return 0;
		}
	}

	/**
	 * Parses to a double and truncates toward zero through cInt, so "3.9" gives 3 and "-3.9" gives
	 * -3; null becomes "null" and yields 0.
	 */
	public static int ival(Object numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(String.valueOf(numObj));
			return cInt(dblBuf.toString());
		} catch (Exception ee){
			return 0;
		}
	}

	public static Object oval(Object numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(numObj.toString());
			return dblBuf;
		} catch (Exception ee){
			// The fallback is an Integer, not a Double, so callers cannot assume one boxed type.
			return new Integer(0);
		}
	}
	
	public static Object cObj(double numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(numObj);
			return dblBuf;
		} catch (Exception ee){
			return null;
		}
	}
	
	public static long cLng(String numObj){
		try {
			return (new Double(numObj)).longValue();
		} catch (Exception ee){
			return 0;
		}
	}

	public static long cLng(Object numObj){
		try {
			return (new Double(numObj.toString().trim())).longValue();
		} catch (Exception ee){
			return 0;
		}
	}

	public static long cLng(double numObj){
		try {
			long intBuf = 0;
			intBuf = new Double(numObj).longValue();
			return intBuf;
		} catch (Exception ee){
			return 0;
		}
	}
	
	/**
	 * intValue truncates toward zero, turns NaN into 0 and clamps values beyond the int range to
	 * Integer.MAX_VALUE or MIN_VALUE; the cLng overloads do the same with long.
	 */
	public static int cInt(String numObj){
		try {
			return (new Double(numObj)).intValue();
		} catch (Exception ee){
			return 0;
		}
	}	

	public static int cInt(Object numObj){
		try {
			return (new Double(numObj.toString().trim())).intValue();
		} catch (Exception ee){
			return 0;
		}
	}	

	public static int cInt(double numObj){
		try {
			int intBuf = 0;
			intBuf = new Double(numObj).intValue();
			return intBuf;
		} catch (Exception ee){
			return 0;
		}
	}	

	public static double cDbl(String numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(numObj.trim());
			return dblBuf.doubleValue();
		} catch (Exception ee){
			return 0;
		}
	}
	
	public static double cDbl(Object numObj){
		try {
			Double dblBuf = null;
			dblBuf = new Double(numObj.toString().trim());
			return dblBuf.doubleValue();
		} catch (Exception ee){
			return 0;
		}
	}
	
	/**
	 * Null or unparsable input throws here, and NaN matches no branch, so it returns 0.
	 */
	public static int sgn(Object numObj){
		Double Buf = new Double(numObj.toString());
		int ret = 0;
		if (Buf.doubleValue() > 0)
			ret = 1;
		else if (Buf.doubleValue() == 0)
			ret = 0;
		else if (Buf.doubleValue() < 0)
			ret = -1;
		return ret;
	}

	public static int sgn(int numObj){
		int ret = 0;
		if (numObj > 0)
			ret = 1;
		else if (numObj == 0)
			ret = 0;
		else if (numObj < 0)
			ret = -1;
		return ret;
	}

	public static int sgn(double numObj){
		int ret = 0;
		if (numObj > 0)
			ret = 1;
		else if (numObj == 0)
			ret = 0;
		else if (numObj < 0)
			ret = -1;
		return ret;
	}

	public static String cStr(Object numObj){
		try{
			// Null gives "" while other values give their string form through StringBuffer.append.
			if(numObj == null){ return "";}
			return new StringBuffer().append(numObj).toString();
		}catch(Exception ee){
			return "0";
		}
	}
	
	public static String cStr(double numObj){
		try{
			return new StringBuffer().append(numObj).toString();
		}catch(Exception ee){
			return "0";
		}
	}
	
	public static String cStr(float numObj){
		try{
			return new StringBuffer().append(numObj).toString();
		}catch(Exception ee){
			return "0";
		}
	}
	
	public static String cStr(int numObj){
		try{
			return new StringBuffer().append(numObj).toString();
		}catch(Exception ee){
			return "0";
		}
	}

	public static String cStr(long numObj){
		try{
			return new StringBuffer().append(numObj).toString();
		}catch(Exception ee){
			return "0";
		}
	}
	
	/**
	 * 숫자 문자열을 지수 표기 없는 10진 문자열로 변환 (예: 1.5E-3 -> 0.0015)
	 */
	public static String cDblFormat(String numObj){
		try{
			return new java.math.BigDecimal(numObj.trim()).toPlainString();
		}catch(Exception ee){
			// Null or non-numeric input returns "0" rather than throwing.
			return "0";
		}
	}
	
	/**
	 * Rounds half toward positive infinity, e.g. 2.345 with 2 digits gives floor(234.5 + 0.5) /
	 * 100 = 2.35, and -2.5 with 0 gives -2.0; a negative rndNum rounds left of the point, e.g.
	 * 1234 with -1 gives 1230.
	 */
	public static double round(double numObj,int rndNum){
		try{
			if (rndNum == 0){
				double retLn = Math.floor(numObj + .5);
				return retLn;
			}
			else{
				double retLn = Math.floor((numObj * Math.pow(10d,rndNum)) + .5);
				return retLn/Math.pow(10d,rndNum);
			}
		}catch(Exception ee){
			return numObj;
		}
	}
	
	/**
	 * Returns the numeric part as a string, not a number; a null iData throws because nothing is
	 * caught.
	 */
	public static String convNum(String iData, String notNullFg) {
		String retStr = "";
		String dd = iData.trim();
		int pos = -1;
		pos = dd.trim().indexOf("(", 0);
		if (pos == 0) {
			dd = IFuncStr.strReplace(dd, "(", "");
			dd = IFuncStr.strReplace(dd, ")", "");
			dd = "-" + dd;
		}
		if ((dd.toUpperCase().indexOf("E+") > 0) || (dd.toUpperCase().indexOf("E-") > 0) || (dd.toUpperCase().indexOf("E") > 0)) {
			int k = dd.toUpperCase().indexOf("E");
			// The character after "E" must itself pass isNumeric, so "1E5" and "1E+5" are kept
			// whole while "1E" becomes empty; a leading "E" skips this branch and fails the prefix
			// scan.
			if (k + 2 <= dd.length() && isNumeric(dd.substring(k + 1, k + 2).trim())) {
				retStr = dd;
			} else {
				retStr = "";
			}
		} else {
			for (int i = 1; i <= dd.length(); i++) {
				if (isNumeric(dd.substring(0, i).trim()))
					retStr = dd.substring(0, i).trim();
				else
					break;
			}
		}

		if (retStr.equals("")) {
			// With notNullFg "Y", an empty result becomes "0"; any other flag leaves it empty.
			if (notNullFg.equals("Y")) {
				retStr = "0";
			} else {
				retStr = "";
			}
		}
		return retStr;

	}
	
}
