package com.syvabex.common.func;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜/일자관련 기능
 *
 */
public class IFuncDate {

    /**
     * 현재 일자를 구한다.
     *
     * @return <code>String</code> 현재 일자를 <code>8자리(YYYYMMDD)</code>로 표현
     */
    public static String getCurDate() {
        // The Locale only affects text. The time zone is the JVM default.
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }
    
    /**
     * 오버로딩 메서드
     * @param delimeter yyyy/MM/dd or yyyy-MM-dd 등으로 표현하기 위해 delimeter를 받는다.
     * @return delimeter로 구분된 현재 일자 ex)yyyy-MM-dd
     */
    public static String getCurDate(String delimeter) {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        // The delimiter goes into the pattern unquoted, so it must not contain pattern letters or
        // a single quote.
        formatter = new SimpleDateFormat("yyyy" + delimeter + "MM" + delimeter + "dd", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }

    /**
     * 일자를 구한다.
     *
     * @return <code>String</code> 일자를 <code>8자리(YYYYMMDD)</code>로 표현
     */
    public static String getCurDate(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    
	public static String getCurDate(Date pDate, String delimeter){
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyy" + delimeter + "MM" + delimeter + "dd", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
	}
    /**
     * 년을 구한다.
     *
     * @return <code>String</code> 일자를 <code>4자리(YYYY)</code>로 표현
     */
    public static String getCurYear(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyy", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    /**
     * 월을 구한다.
     *
     * @return <code>String</code> 일자를 <code>2자리(MM)</code>로 표현
     */
    public static String getCurMon(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("MM", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    /**
     * 일을 구한다.
     *
     * @return <code>String</code> 일자를 <code>2자리(dd)</code>로 표현
     */
    public static String getCurDD(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("dd", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    /**
     * 주차를 구한다.
     *
     * @return <code>int</code> 해당 월의 주차 (일요일 시작 기준)
     */
    public static int getCurWeek(Date pDate) {
        Calendar today = Calendar.getInstance();
		today.setTime(pDate);
		// The first day of the week changes how WEEK_OF_MONTH splits the month. Minimal days in
		// the first week stays at the Calendar default.
		today.setFirstDayOfWeek(Calendar.SUNDAY);
        return today.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * 현재 시각을 구한다.
     *
     * @return <code>String</code> 현재 시각을 <code>6자리(HHMMSS)</code>로 표현
     */
    public static String getCurTime() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("HHmmss", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }
    
    /**
     * 한국 시간
     * 오버로딩 메서드
     * @param delimeter HH:mm:ss 등으로 표현하기 위해 delimeter를 받는다.
     * @return delimeter로 구분된 현재 시각 ex)HH:mm:ss
     */
    public static String getCurTime(String delimeter) {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("HH" + delimeter + "mm" + delimeter + "ss", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }
    
    public static String getCurMilisTime(String delimeter) {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        // The literal '000000' pads milliseconds to nine fractional digits, e.g.
        // 13:05:09.123000000.
        formatter = new SimpleDateFormat("HH" + delimeter + "mm" + delimeter + "ss.SSS'000000'", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }

    /**
     * 시각을 구한다.
     *
     * @return <code>String</code> 시각을 <code>6자리(HHMMSS)</code>로 표현
     */
    public static String getCurTime(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("HHmmss", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    public static String getCurTime(Date pDate, String delimeter){
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("HH" + delimeter + "mm" + delimeter + "ss", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }

    /**
     * 현재 일자시각을 구한다.
     *
     * @return <code>String</code> 시스템에서 가져온 현재 일자시간을 <code>String(YYYY-MM-DD HH:mm:ss.SSS000000)</code>로 표현
     */
    public static String getCurDateTime() {
    	// Result looks like 2024-02-15 13:45:09.123000000.
    	return getCurDateTime("-",":");
    }
    
    /**
     * Oracle default 방식의 날짜타입 포맷 메서드 날자 구분을 위한 Ddelimeter 시간 구분을 위한 Tdelimeter
     * @param Ddelimeter 날짜 구분자
     * @param Tdelimeter 시간 구분자
     */
	public static String getCurDateTime(String Ddelimeter, String Tdelimeter) {
        Date dt = new Date(System.currentTimeMillis());
	return getCurDateTime(dt,Ddelimeter,Tdelimeter);

	}
    public static String getCurDateTime(Date pDate, String Ddelimeter, String Tdelimeter) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("yyyy" + Ddelimeter + "MM" + Ddelimeter + "dd HH" + Tdelimeter + "mm" + Tdelimeter + "ss.SSS'000000'", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }
    
    /**
     * 현재 요일을 구한다.
     *
     * @return <code>String</code> 현재 요일 (영문 SUN/MON/TUE/WED/THU/FRI/SAT)
     */
    public static String getCurDay() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        // The US locale yields English abbreviations, upper-cased here, e.g. "MON".
        formatter = new SimpleDateFormat("EEE", new Locale("en", "US"));

        String retStr = formatter.format(dt);
        return retStr.toUpperCase();
    }

    /**
     * 요일을 구한다.
     *
     * @return <code>String</code> 요일 (영문 SUN/MON/TUE/WED/THU/FRI/SAT)
     */
    public static String getCurDay(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("EEE", new Locale("en", "US"));

        String retStr = formatter.format(pDate);
        return retStr.toUpperCase();
    }
    
    /**
     * 현재 요일을 구한다.
     *
     * @return <code>int</code> 현재 요일 (1~7)
     */
    public static int getCurDayNum() {
        Date dt = new Date(System.currentTimeMillis());
        
        Calendar today = Calendar.getInstance();
		today.setTime(dt);
		today.setFirstDayOfWeek(Calendar.SUNDAY);
        // DAY_OF_WEEK ignores the first day of the week: Sunday is always 1 and Saturday 7.
        int retnum = today.get(Calendar.DAY_OF_WEEK);

        return retnum;
    }
    
    /**
     * 요일을 구한다.
     *
     * @return <code>int</code> 요일 (1~7)
     */
    public static int getCurDayNum(Date pDate) {  
        Calendar today = Calendar.getInstance();
		today.setTime(pDate);
		today.setFirstDayOfWeek(Calendar.SUNDAY);
        int retnum = today.get(Calendar.DAY_OF_WEEK);

        return retnum;
    }

    /**
     * 한국어 형식 현재요일을 구한다.
     *
     * @return <code>String</code> 현재 요일 (한글 일/월/화/수/목/금/토)
     */
    public static String getCurDayKR() {
        Date dt = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("EEE", new Locale("ko", "KR"));

        String retStr = formatter.format(dt);
        return retStr;
    }

    public static String getCurDayKR(Date pDate) {
        SimpleDateFormat formatter;

        formatter = new SimpleDateFormat("EEE", new Locale("ko", "KR"));

        String retStr = formatter.format(pDate);
        return retStr;
    }

    /**
     * 특정 날짜로 부터 누적 날짜 구하기
     *
     * @param pDate   기준 날짜
     * @param addnum  누적날짜수
     * @return <code>String</code> 누적날짜를 <YYYYMMDD> 형태로 반환
     */
    public static String getDateAdd(Date pDate, int addnum) {
        String dd = "";
        Date dt = pDate;
        
        Calendar today = Calendar.getInstance();
        today.setTime(pDate);
        // Overflow rolls into the next month or year, e.g. 20240131 plus 1 gives 20240201. A
        // negative addnum moves backwards.
        today.add(Calendar.DAY_OF_MONTH, addnum);
        dt = today.getTime();

        dd = getCurDate(dt);

        return dd;
    }

    /**
     * 특정 월로 부터 누적 날짜 구하기
     *
     * @param pDate   기준 날짜
     * @param addnum  누적월수
     * @return <code>String</code> 누적월을 <YYYYMMDD> 형태로 반환
     */
    public static String getMonthAdd(Date pDate, int addnum) {
        String dd = "";
        Date dt = pDate;
        
        Calendar today = Calendar.getInstance();
        today.setTime(pDate);
        // Calendar clamps the day to the target month's length, e.g. 20240131 plus one month gives
        // 20240229.
        today.add(Calendar.MONTH, addnum);
        dt = today.getTime();

        dd = getCurDate(dt);

        return dd;
    }

    /**
     * 특정 년으로 부터 누적 날짜 구하기
     *
     * @param pDate   기준 날짜
     * @param addnum  누적년수
     * @return <code>String</code> 누적년을 <YYYYMMDD> 형태로 반환
     */
    public static String getYearAdd(Date pDate, int addnum) {
        String dd = "";
        Date dt = pDate;
        
        Calendar today = Calendar.getInstance();
        today.setTime(pDate);
        today.add(Calendar.YEAR, addnum);
        dt = today.getTime();

        dd = getCurDate(dt);

        return dd;
    }

    /**
     * 특정 날짜로 부터 누적 날짜(java.util.Date) 구하기
     *
     * @param pDate     기준 날짜
     * @param addnum 누적날짜수
     * @return java.util.Date 누적날짜를 java.util.Date 형태로 반환
     */
    public static Date getDateAdd2(Date pDate, int addnum) {
        Date dt = pDate;
        
        Calendar today = Calendar.getInstance();
        today.setTime(pDate);
        today.add(Calendar.DAY_OF_MONTH, addnum);
        dt = today.getTime();

        return dt;
    }

    /**
     * 월, 분기, 년의 마지막 일자를 구한다.
     *
     * @param aType   월(M), 분기(Q), 년(Y)
     * @param aValue 변환할 날짜 (일: YYYYMMDD, 월: YYYYMM)
     * @return <code>String</code> 월/분기/년의 마지막 일자 (YYYYMMDD)
     */
    public static String getLastDay(String aType, String aValue) {
        Date dt = null;
        Date dt2 = null;
        String dd = "";
        String tmp = aValue.replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "");
        Calendar cal = Calendar.getInstance();
		try {
            // Only the first six digits (yyyyMM) are kept and the day is forced to 01. Input
            // shorter than six characters after stripping throws StringIndexOutOfBoundsException,
            // which this catch does not handle.
            tmp = tmp.substring(0, 6) + "01";

            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));
            df.setLenient(false);
            dt = df.parse(tmp);

            if (aType.toUpperCase().equals("M")) {
                // First day of the next month minus one day, e.g. 202402 gives 20240301 minus 1,
                // which is 20240229.
                dt2 = setDate(getMonthAdd(dt, 1));
                dd = getDateAdd(dt2, - 1);
            } else if (aType.toUpperCase().equals("Q")) {
                cal.setTime(dt);
                // Calendar.MONTH is zero-based, so 0..2 means January to March.
                if (cal.get(Calendar.MONTH) <= 2) {
                    dd = tmp.substring(0, 4) + "0331";
                } else if (cal.get(Calendar.MONTH) <= 5) {
                    dd = tmp.substring(0, 4) + "0630";
                } else if (cal.get(Calendar.MONTH) <= 8) {
                    dd = tmp.substring(0, 4) + "0930";
                } else if (cal.get(Calendar.MONTH) <= 11) {
                    dd = tmp.substring(0, 4) + "1231";
                }
            } else if (aType.toUpperCase().equals("Y")) {
                dd = tmp.substring(0, 4) + "1231";
            }
            
        } catch (ParseException ex) {
            return null;
        }

        // An aType other than M, Q or Y returns an empty string, not null.
        return dd;
    }

    /**
     * 두 날짜의 차이 구하기
     *
     * @param diffType 재산정 기준 (일수: D, 개월: M, 년: Y)
	 * @param pDate 비교할 날짜1
	 * @param pDate2 비교할 날짜2
	 * @return diff(날짜비교 결과)
	 */
	public static int getDateDiff(String diffType, Date pDate, Date pDate2) {
		int diff = 0;
		// Equal instants return 0 for every diffType.
		if (pDate.compareTo(pDate2) == 0) {
			return 0;
		}

        Calendar today = Calendar.getInstance();
	    today.setTime(pDate);
        int yy = today.get(Calendar.YEAR);
		int mm = today.get(Calendar.MONTH);

        Calendar today2 = Calendar.getInstance();
	    today2.setTime(pDate2);
        int yy2 = today2.get(Calendar.YEAR);
		int mm2 = today2.get(Calendar.MONTH);

        int prevmm = 0, nextmm = 0, my = 0;

		if (diffType.trim().toUpperCase().equals("D")) {
			// Millisecond difference divided by one day, truncated toward zero: 1.5 days gives 1.
			// A time-of-day or DST difference can reduce the result by one. It is positive when
			// pDate2 is later.
			Long df = new Long((pDate2.getTime() - pDate.getTime()) / (1000 * 60 * 60 * 24));
			diff = df.intValue();
			df = null;
		} else if (diffType.trim().toUpperCase().equals("M")) {
			if (yy2 - yy == 0) {
				// Within the same year only the month numbers are subtracted. Days are ignored, so
				// Jan 31 to Feb 1 counts as 1.
				return mm2 - mm;
			} else {
				if (pDate.after(pDate2)) {
					prevmm = 12 - mm;
					nextmm = mm2;
                    my = yy2 - yy - 1;

                    return prevmm + (my * 12) + nextmm;
				} else {
					prevmm = 12 - mm2;
					nextmm = mm;
                    my = yy - yy2 - 1;

					return (prevmm + (my * 12) + nextmm) * -1;
				}
			}
		} else if (diffType.trim().toUpperCase().equals("Y")) {
			// Only calendar years are compared, so 20231231 to 20240101 gives 1.
			diff = yy2 - yy;
		}

		return diff;
	}

	public static Date setDate(String aValue) {
		String tmpValue = "";
		Date dt2 = null;
		
		// Null or empty input returns null before any parsing.
		if (aValue == null || aValue.length() < 1) {
			return null;
		}
		
		// Dashes, slashes and spaces are removed first, so "2024-02-15" and "2024/02/15" both
		// parse.
		tmpValue = aValue.replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "");
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));
			// Strict parsing rejects impossible dates such as 20240230 instead of rolling them
			// over.
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		// Tried only when the full date fails. An input that matches neither pattern returns null.
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMM", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		return dt2;
	}

	/**
	 * String 타입의 날짜/시간이 유효한지 점검한다.
	 * "yyyyMMdd", "yyyyMM", "yyyyMMddHH:mm:ss.SSS", "yyyyMMddHH:mm:ss", "yyyyMMddHH:mm", "yyyyMMddHH",
	 * "HH:mm:ss.SSS", "HH:mm:ss", "HH:mm", "HH"
	 *
	 * @return <code>Date</code> 유효한 날짜/시간일경우 Date 객체반환, 유효하지 않을경우 <code>null</code> 반환)
	 */
	public static Date setDateTime(String aValue) {
		String tmpValue = "";
		Date dt2 = null;
		
		if (aValue == null || aValue.length() < 1) {
			return null;
		}
		
		tmpValue = aValue.replaceAll("-", "").replaceAll("/", "").replaceAll(" ", "");
		
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMM", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH:mm:ss.SSS", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH:mm:ss", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH:mm", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		if (dt2 != null) {
			return dt2;
		}

		try {
			SimpleDateFormat df = new SimpleDateFormat("HH", new Locale("ko", "KR"));
			df.setLenient(false);
			dt2 = df.parse(tmpValue);
		} catch (ParseException ex) {}

		return dt2;
	}

	public static int getLastDay(Date pDate)
	{
		Calendar today = Calendar.getInstance();
		today.setTime(pDate);
		today.setFirstDayOfWeek(Calendar.SUNDAY);
		// Number of days in pDate's month, e.g. 29 for February 2024.
		int retnum = today.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		return retnum;
	}
}
