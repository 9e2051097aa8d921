/*
 * Static helpers that turn delimited strings into numbers or token arrays with fallback values,
 * format doubles and timestamps as text, manage files and directories, zip a single file, and
 * reshape delimited value lists into row or column layouts. Most string methods split their input
 * through split3, so its rules on trailing whitespace and empty tokens carry into every caller.
 * The class keeps no state, so calls need no particular order.
 */
package com.syvabex.common;

import com.syvabex.common.func.IFuncMath;

import java.io.BufferedOutputStream;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


public class Util {

  /**
   * Integer.parseInt does not trim, so " 5", "5.0" and null all yield defaultValue; any exception
   * is absorbed.
   */
  public static int StrToIntOnErrorReturnDefaultValue(String str, int defaultValue) {

    int iVal;

    try {
      iVal = Integer.parseInt(str);
    } catch (Exception ex) {
      iVal = defaultValue;
    }
    return iVal;
  }

  /**
   * Double.parseDouble ignores leading and trailing whitespace, so " 2.5 " parses; null or "abc"
   * gives 1.0.
   */
  public static double StrToDoubleOnErrorReturnOne(String str) {

    double dbl;

    try {
      dbl = Double.parseDouble(str);
    } catch (Exception ex) {
      dbl = 1.0;
    }

    return dbl;
  }

  /**
   * The boxed return lets callers tell a failure (null) from a real zero;
   * StrToDoubleArrayOnErrorReturnNull relies on this.
   */
  public static Double StrToDoubleOnErrorReturnNull(String str) {

    Double dbl;

    try {
      dbl = Double.parseDouble(str);
    } catch (Exception ex) {
      dbl = null;
    }

    return dbl;
  }

  public static double StrToDoubleOnErrorReturnZero(String str) {

    double dbl;

    try {
      dbl = Double.parseDouble(str);
    } catch (Exception ex) {
      dbl = 0.0;
    }
    return dbl;
  }


  /**
   * Tokens come from split3, so trailing blanks are cut and nothing follows a final delimiter; any
   * unparsable token, including an empty one between delimiters, becomes 1.0: "2,,x" gives {2.0,
   * 1.0, 1.0}.
   */
  public static double[] StrToDoubleArray(String str, char delimeter) {

    if (str == null)
      return null;

    String[] strArr = split3(str, delimeter);
    double[] dblArr = new double[strArr.length];

    for (int i = 0; i < strArr.length; i++) {
      dblArr[i] = StrToDoubleOnErrorReturnOne(strArr[i]);
    }

    return dblArr;
  }

  /**
   * Each parsable token keeps its original text and any other becomes "0", so "1.5,a" gives
   * {"1.5","0"}; the array from split3 is rewritten in place.
   */
  public static String[] StrToStringArrayOnErrorZero(String str, char delimeter) {
    if (str == null)
      return null;

    String[] strArr = split3(str, delimeter);

    for (int i = 0; i < strArr.length; i++) {
      strArr[i] = StrCheckDoubleOnErrorReturnZero(strArr[i]);
    }

    return strArr;
  }


  /**
   * All or nothing: the first token that fails returns null. A null str reaches split3 as one
   * empty token, which fails, so it also returns null.
   */
  public static double[] StrToDoubleArrayOnErrorReturnNull(String str, char delimeter) {

    String[] strArr = split3(str, delimeter);
    double[] dblArr = new double[strArr.length];

    Double dbl = null;

    for (int i = 0; i < strArr.length; i++) {
      dbl = StrToDoubleOnErrorReturnNull(strArr[i]);
      if (dbl == null) {
        return null;
      } else {
        dblArr[i] = dbl;
      }
    }

    return dblArr;
  }

  /**
   * Multiplies the row count by the first row's length, so the count is exact only when every row
   * has that length; null gives 0.
   */
  public static int GetSizeOfDoubleMatrixArray(double[][] arr) {
    if (arr == null)
      return 0;

    int height = arr.length;
    int width = arr[0].length;

    return height * width;
  }

  public static String DoubleToString(double dbl) {
    String str;
    try {
      // No grouping and up to 15 fraction digits, with trailing zeros dropped: 2.0 gives "2", 0.25
      // gives "0.25". Symbols follow the default locale, so the decimal mark may be a comma.
      DecimalFormat format = new DecimalFormat();
      format.applyPattern("0.###############");
      str = format.format(dbl);
    } catch (Exception e) {
      str = "";
    }
    return str;
  }

  public static String DoubleArrayToString(double[] dbl, String delim, String strFormat) {
    // The default "#" prints no fraction digits and rounds half-even, so 2.5 gives "2" and 3.5
    // gives "4". The pattern is read in localized form, so it must use the default locale's
    // symbols.
    if (strFormat.length() == 0)
      strFormat = "#";

    StringBuffer str = new StringBuffer();
    try {
      DecimalFormat format = new DecimalFormat();
      format.applyLocalizedPattern(strFormat);
      for (int i = 0; i < dbl.length; i++) {
        if (i == 0) {
          str.append(format.format(dbl[i]));
        } else {
          str.append(delim).append(format.format(dbl[i]));
        }
      }
    } catch (Exception e) {
      // On any failure, such as a bad pattern or a null array, the result is an empty string
      // rather than partial output.
      str.setLength(0);
      str.append("");
    }
    return str.toString();
  }

  public static String DoubleMaxrixArrayToString(double[][] dbl, String delim, String strFormat) {
    if (strFormat.length() == 0)
      strFormat = "#";

    StringBuffer str = new StringBuffer();
    try {
      DecimalFormat format = new DecimalFormat();
      format.applyLocalizedPattern(strFormat);

      // Rows are flattened in order with one delimiter for both columns and rows, so {{1,2},{3}}
      // with "," gives "1,2,3" and row boundaries are lost.
      for (int i = 0; i < dbl.length; i++) {
        for (int j = 0; j < dbl[i].length; j++) {

          if (i == 0 && j == 0) {
            str.append(format.format(dbl[i][j]));
          } else {
            str.append(delim).append(format.format(dbl[i][j]));
          }
        }
      }
    } catch (Exception e) {
      str.setLength(0);
      str.append("");
    }
    return str.toString();
  }

  public static String formatTime(long lTime) {

    // Fields are not zero-padded and use the default time zone, so 9 h 5 min 3 s 7 ms prints
    // "9:5:3.7".
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(lTime);

    return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + "." + c.get(Calendar.MILLISECOND);
  }

  public static String formatTimeYYYYMMDDHH24MISS(long lTime) {

    // Uses the same unpadded layout with the date in front: month 3 prints as "3", not "03".
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(lTime);

    // Calendar.MONTH is zero-based
    return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH) + " "
        + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND) + "."
        + c.get(Calendar.MILLISECOND);
  }

  public static int GetArrayCountByDelimeter(String str, char delimeter) {
    // Counts split3 tokens, so a null or empty string still counts as 1.
    String[] strArr = split3(str, delimeter);
    return strArr.length;
  }

  public static String[] GetArrayByDelimeter(String str, char delimeter) {
    return split3(str, delimeter);
  }

  public static boolean isFileExist(String source) {
    File file = new File(source);
    if (file.isFile()) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean isDirExist(String source) {
    File dir = new File(source);
    if (dir.isDirectory()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * An existing directory counts as success; mkdirs also creates missing parents and returns
   * false, for example, when a regular file already occupies the path.
   */
  public static boolean makeDirectory(String dir) {
    if (isDirExist(dir))
      return true;

    File f = new File(dir);
    if (!f.mkdirs()) {
      return false;
    } else {
      return true;
    }

  }

  public static String StrCheckDoubleOnErrorReturnZero(String str) {
    String val;
    try {
      // Returns the input text itself, not the parsed number, so " 1e3 " comes back unchanged;
      // null and unparsable text yield "0".
      val = str;
      Double.parseDouble(str);
    } catch (Exception ex) {
      val = "0";
    }
    return val;
  }

  public static int StrToIntoOnErrorReturnZero(String str) {
    int val;
    try {
      val = Integer.parseInt(str);
    } catch (Exception ex) {
      val = 0;
    }
    return val;
  }

  public static int Min(int x, int y) {
    return (x < y) ? x : y;
  }

  public static int StrToIntoOnErrorReturnOne(String str) {
    int val;
    try {
      val = Integer.parseInt(str);
    } catch (Exception ex) {
      val = 1;
    }
    return val;
  }

  public static String NullOrEmtpyStringToOne(String str) {
    // A whitespace-only string also maps to "1"; any other text is returned untrimmed.
    if (str == null) {
      return "1";
    }
    if (str.trim().length() == 0) {
      return "1";
    } else {
      return str;
    }
  }

  public static String NullOrEmtpyStringToZero(String str) {
    if (str == null) {
      return "0";
    }
    if (str.trim().length() == 0) {
      return "0";
    } else {
      return str;
    }
  }

  public static String GetDirNameFromFullPath(String FullPath) {
    // The last '/' wins, and a backslash is looked for only when there is no '/'. A path with
    // neither makes substring(0, -1) throw StringIndexOutOfBoundsException.
    int lastIndex = FullPath.lastIndexOf("/");
    if (lastIndex == -1) {
      lastIndex = FullPath.lastIndexOf("\\");
    }
    String dir = FullPath.substring(0, lastIndex);
    return dir;
  }

  public static String GetFileNameFromFullPath(String FullPath) {
    int lastIndex = FullPath.lastIndexOf("/");
    if (lastIndex == -1) {
      lastIndex = FullPath.lastIndexOf("\\");
    }
    // With no separator lastIndex is -1, so the whole string is returned.
    String fn = FullPath.substring(lastIndex + 1);
    return fn;
  }

  /**
   * cnt[i] says how many consecutive tokens go into group i, joined by '|'. n keeps advancing past
   * the last token, so later groups come out empty: "1,2,3" with cnt {2,2} gives {"1|2","3"}. cnt
   * is compared as a double, so 1.5 takes two tokens.
   */
  public static String[] splitFixedTerm(String term, char delimeter, double[] cnt) {
    String[] retTerm = new String[cnt.length];
    String[] strArr = split3(term, delimeter);
    StringBuffer sbTmp = new StringBuffer();
    int idx = 0;
    int n = 0;
    for (int i = 0; i < cnt.length; i++) {
      for (int j = 0; j < cnt[i]; j++) {
        if (n < strArr.length) {
          sbTmp.append(j == 0 ? "" : "|").append(strArr[n]);
        }
        n++;
      }
      retTerm[idx] = sbTmp.toString();
      idx++;
      sbTmp.setLength(0);
    }

    return retTerm;
  }

  /**
   * A zero or unparsable term returns false. Matching is numeric, so "3" finds "3.0"; unparsable
   * list entries read as 0 and never match.
   */
  public static boolean isTerm(String term, String curveTerms, char delimeter) {
    boolean bFind = false;
    String[] strArr = split3(curveTerms, delimeter);

    double dTerm = StrToDoubleOnErrorReturnZero(term);
    if (dTerm == 0.0) {
      return bFind;
    }

    for (int i = 0; i < strArr.length; i++) {

      if (StrToDoubleOnErrorReturnZero(strArr[i]) == dTerm) {
        bFind = true;
        break;
      }
    }

    return bFind;
  }


  public static boolean isFileEmpty(String SendFileName) {
    File f = new File(SendFileName);
    // File.length also returns 0 for a missing file, so a nonexistent path reports empty.
    if (f.length() == 0)
      return true;
    else
      return false;
  }

  /**
   * Splits on the whole delimiter string, and a trailing delimiter adds a final empty token:
   * "a,,b," with "," gives {"a","","b",""}. A null sStr throws inside the try, and the method
   * returns null.
   */
  public static String[] split(String sStr, String sDelim) {
    Vector<String> vResult = new Vector<String>();
    String[] ArrResult = null;
    int s = 0;
    int e = 0;
    int str_len = 0;

    try {
      str_len = sStr.length();

      while ((e = sStr.indexOf(sDelim, s)) >= 0) {

        StringBuffer sItemBuffer = new StringBuffer();
        sItemBuffer.append(sStr.substring(s, e));
        vResult.add(sItemBuffer.toString());

        // Skipping the full delimiter length keeps a multi-character delimiter from being split.
        s = e + sDelim.length();
      }

      if (s < str_len) {

        StringBuffer sItemBuffer = new StringBuffer();
        sItemBuffer.append(sStr.substring(s, str_len));
        vResult.add(sItemBuffer.toString());

      }
      if (sStr.endsWith(sDelim)) {

        StringBuffer sItemBuffer = new StringBuffer();
        sItemBuffer.append("");
        vResult.add(sItemBuffer.toString());

      }

      ArrResult = new String[vResult.size()];

      for (int i = 0; i < vResult.size(); i++) {
        ArrResult[i] = vResult.get(i);
      }

      return ArrResult;
    } catch (Exception ee) {
      return ArrResult;
    }
  }

  /**
   * start always lands just past the last delimiter, because count holds the characters read since
   * then. Unlike split3, trailing whitespace is kept and a trailing delimiter adds a final "":
   * "a," gives ["a",""], and "" gives [""].
   */
  public static List<String> strToList(String str, char splitch) {
    List<String> matchList = new ArrayList<String>();

    int start = 0, count = 0;
    int len = str.length();

    for (int i = 0; i < len; i++) {
      char ch = str.charAt(i);
      if (ch == splitch) {
        matchList.add(str.substring(start, i));
        start = start + count + 1;
        count = 0;
      } else {
        count++;
      }
    }

    // start stays 0 only when no delimiter was seen, so the whole string becomes the single
    // element.
    if (start == 0) {
      matchList.add(str);
    } else if (start > 0 && start == len) {
      matchList.add("");
    } else if (start <= len) {
      matchList.add(str.substring(start, len));
    }

    return matchList;
  }

  /**
   * Elements are joined with no separator: ["a","b"] gives "ab".
   */
  public static String lisToStr(List<String> str) {
    StringBuffer sbRetrun = new StringBuffer();

    int len = str.size();

    for (int i = 0; i < len; i++) {
      sbRetrun.append(str.get(i));
    }

    return sbRetrun.toString();
  }

  /**
   * Uses the same algorithm as strToList, returned as an array.
   */
  public static String[] split2(String str, char splitch) {
    List<String> matchList = new ArrayList<String>();

    int start = 0, count = 0;
    int len = str.length();

    for (int i = 0; i < len; i++) {
      char ch = str.charAt(i);
      if (ch == splitch) {
        matchList.add(str.substring(start, i));
        start = start + count + 1;
        count = 0;
      } else {
        count++;
      }
    }

    if (start == 0) {
      matchList.add(str);
    } else if (start > 0 && start == len) {
      matchList.add("");
    } else if (start <= len) {
      matchList.add(str.substring(start, len));
    }

    return matchList.toArray(new String[matchList.size()]);
  }

  /**
   * This is the splitter most of the class uses. Without the delimiter, the whole string, trailing
   * whitespace included, is the single element; null is treated as "". With it, trailing
   * characters up to ' ' are cut, and empty tokens between delimiters are kept: "1,,2, " gives
   * {"1","","2"}.
   */
  public static String[] split3(String str, char splitch) {
    List<String> matchList = new ArrayList<String>();

    if (str == null)
      str = "";

    if (str.indexOf(splitch) > -1) {

      int start = 0;
      int count = 0;

      int len = str.length();
      while (len > 0 && str.charAt(len - 1) <= ' ') len--;	// 끝 공백만 제외

      for (int i = 0; i < len; i++) {
        char ch = str.charAt(i);
        if (ch == splitch) {
          matchList.add(str.substring(start, i));
          start = start + count + 1;
          count = 0;
        } else {
          count++;
        }
      }

      // The remainder after the last delimiter is added only if it is non-empty, which is why a
      // trailing delimiter adds no empty token.
      if (start < len)
        matchList.add(str.substring(start, len));

    } else {
      matchList.add(str);
    }

    return matchList.toArray(new String[matchList.size()]);
  }

  public static String GetFirstCurveId(String str) {
    String curveId = "";

    if (str == null)
      return null;

    if (str.length() == 0)
      return "";


    // The result is the text before the first '|', or the whole string when there is none.
    String[] arrCurveId = split3(str, '|');
    if (arrCurveId[0] != null) {
      curveId = arrCurveId[0];
    }

    return curveId;
  }


  public static boolean DeleteFile(String FullPath) {

    // Returns true when no regular file exists at the path, including when a directory is there,
    // which is left alone; otherwise it returns File.delete's result.
    if (!isFileExist(FullPath)) {
      return true;
    }

    File f = new File(FullPath);
    if (f.exists()) {
      return f.delete();
    }

    return true;
  }

  public static boolean MakeZipFile(String strSourceFileName, String strTargetFileName, String strEntryName, boolean delOrgFile) {
    // Any existing target is removed first. Returns false if the target cannot be opened or the
    // copy fails; the source is deleted only after a successful write and only when delOrgFile is
    // set.
    DeleteFile(strTargetFileName);

    FileOutputStream fOutZip = null;

    try {
      fOutZip = new FileOutputStream(strTargetFileName);
    } catch (FileNotFoundException e) {
      return false;
    }

    // The Adler32 sum covers the compressed bytes written to the file; its value is never read
    // here.
    CheckedOutputStream csum = new CheckedOutputStream(fOutZip, new Adler32());
    ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(csum));
    out.setComment("RPVM2nd Zip File");

    try {
      BufferedInputStream in = new BufferedInputStream(new FileInputStream(strSourceFileName));	// 파일 그대로 (byte)

      out.putNextEntry(new ZipEntry(strEntryName));

      int c;

      while ((c = in.read()) != -1) {
        out.write(c);
      }
      in.close();
      // Closing the ZipOutputStream finishes the archive and closes the chained streams; without
      // this the entry and archive directory would not be written out.
      out.close();

    } catch (Exception e) {
      return false;
    }
    if (delOrgFile) {
      DeleteFile(strSourceFileName);
    }

    return true;

  }

  public static boolean RemoveDirFiles(String strDirName, int backupLiveDays) {

    // Deletes regular files directly inside the directory whose last modification falls before now
    // minus backupLiveDays days; with 7, anything untouched for over a week goes. Subdirectories
    // are left alone. The method returns false only when the path is not a directory.
    File dir = new File(strDirName);

    if (dir.isDirectory()) {
      Calendar delDt = Calendar.getInstance();
      delDt.add(Calendar.DATE, backupLiveDays * -1);

      long delTm = delDt.getTimeInMillis();

      File[] fList = dir.listFiles();
      for (File file : fList) {

        long lastTm = file.lastModified();

        if (file.isFile() && delTm > lastTm) {
          try {
            // A false return from delete is ignored; only a SecurityException is reported, on
            // standard output.
            file.delete();
          } catch (SecurityException e) {
            System.out.println(file.getName());
            System.out.println(e.getMessage());
          }

        }
      }

    } else {
      return false;
    }

    return true;
  }

  public static String StrArrToStr(String[] arrStr) {
    StringBuffer rtn = new StringBuffer(1024);
    // The elements are joined with single spaces; null or empty input returns null, not "".
    if (arrStr == null || arrStr.length == 0)
      return null;
    rtn.append(arrStr[0]);
    for (int i = 1; i < arrStr.length; i++) {
      rtn.append(" ").append(arrStr[i]);
    }
    return rtn.toString();
  }

  public static String deduplicationTermString(String[] arrStr, char delimiter) {
    StringBuffer rtn = new StringBuffer(1024);
    if (arrStr == null || arrStr.length == 0)
      return "";

    // Blank tokens are skipped and the others are trimmed and parsed as int, so a non-integer
    // token throws NumberFormatException to the caller: {" 3","1","3",""} with ',' gives "1,3".
    ArrayList<Integer> tmpList = new ArrayList<Integer>();

    for (int i = 0; i < arrStr.length; i++) {
      if (!arrStr[i].trim().equals("")) {
        tmpList.add(Integer.parseInt(arrStr[i].trim()));
      }
    }

    HashSet<Integer> hs = new HashSet<Integer>(tmpList);
    List<Integer> duplicateRemoveList = new ArrayList<Integer>(new LinkedHashSet<Integer>(hs));
    // The HashSet gives no order; this sort is what makes the output ascending.
    Collections.sort(duplicateRemoveList);

    for (int i = 0; i < duplicateRemoveList.size(); i++) {
      rtn.append(i == 0 ? "" : delimiter).append(duplicateRemoveList.get(i));
    }

    return rtn.toString();
  }

  public static String collectionToDelimitedString(ArrayList<Integer> arrStr, String delimiter) {
    StringBuffer rtn = new StringBuffer(1024);
    if (arrStr == null || arrStr.size() == 0)
      return "";

    for (int i = 0; i < arrStr.size(); i++) {
      rtn.append(i == 0 ? "" : delimiter).append(arrStr.get(i));
    }

    return rtn.toString();
  }

  public static String ArrStringToMaxrixArrString(String srcString, int rows, int cols, char cDelim, char rDelim) {
    StringBuffer sb = new StringBuffer(1024);

    try {
      // When the split yields one token (no delimiter, or only a trailing one), the source is
      // returned unchanged. Otherwise the first rows*cols values are laid out row by row, missing
      // ones padded and extra ones dropped: "1,2,3" with 2 rows, 2 cols, ',' and ';' gives
      // "1,2;3,0".
      String[] dbl = GetArrayByDelimeter(srcString, cDelim);

      if (dbl.length != 1) {

        StringBuffer rowValues = new StringBuffer();

        for (int i = 0; i < rows; i++) {
          for (int j = 0; j < cols; j++) {
            // missing values are padded with zero
            if (i * cols + j > dbl.length - 1) {
              rowValues.append(j == 0 ? "" : cDelim).append("0");
            } else {
              rowValues.append(j == 0 ? "" : cDelim).append(dbl[i * cols + j]);
            }
          }
          sb.append(i > 0 ? rDelim : "").append(rowValues.toString());
          rowValues.setLength(0);
        }
      } else {
        sb.append(srcString);
      }
    } catch (Exception e) {

    }

    return sb.toString();
  }

  public static String ArrStringToCrossMaxrixArrString(String srcString, int rows, int cols, char cDelim, char rDelim) {
    StringBuffer sb = new StringBuffer(1024);

    try {
      if (srcString.equals(""))
        srcString = "0";

      // This output is transposed: cols lines of rows values, where row j, column i is read from
      // index j*cols+i. "1,2,3,4,5,6" with 2 rows and 3 cols gives "1,4;2,5;3,6". An empty source
      // is read as "0", and an exception returns what was built so far.
      String[] dbl = GetArrayByDelimeter(srcString, cDelim);

      StringBuffer rowValues = new StringBuffer();

      int idx = 0;
      for (int i = 0; i < cols; i++) {
        for (int j = 0; j < rows; j++) {
          idx = (j * cols + i);
          if (idx > dbl.length - 1) {
            rowValues.append(j == 0 ? "" : cDelim).append("0");
          } else {
            rowValues.append(j == 0 ? "" : cDelim).append(dbl[idx]);
          }
        }
        sb.append(i > 0 ? rDelim : "").append(rowValues.toString());
        rowValues.setLength(0);
      }

    } catch (Exception e) {

    }

    return sb.toString();
  }

  // Converts delimited day counts into month counts
  public static String ArrStringToMonthlyArrString(String srcString, char cDelim) {
    StringBuffer sb = new StringBuffer();

    try {
      if (srcString.equals(""))
        srcString = "0";

      String[] intArr = GetArrayByDelimeter(srcString, cDelim);

      int monthly = 0;
      int days = 0;
      int mok = 0;
      int nam = 0;
      for (int i = 0; i < intArr.length; i++) {
        days = IFuncMath.cInt(intArr[i]);

        // Whole years count as 12 months and leftover days are divided by 30, rounding down: 400
        // gives 12 + 35/30 = 13, and 29 gives 0.
        mok = ((days / 365) * 12);
        nam = days % 365;

        if (nam != 0) {
          monthly = mok + (nam / 30);
        } else {
          monthly = mok;
        }
        sb.append(i == 0 ? "" : cDelim).append(monthly);
      }

    } catch (Exception e) {

    }

    return sb.toString();
  }

  public static String ArrStringToXYCrossString(String srcString, int rows, int cols, char cDelim) {
    StringBuffer sb = new StringBuffer(1024);

    try {
      if (srcString.equals(""))
        srcString = "0";

      // Values are read in the same transposed order as ArrStringToCrossMaxrixArrString but joined
      // by one delimiter: "1,2,3,4,5,6" with 2 rows and 3 cols gives "1,4,2,5,3,6".
      String[] dbl = GetArrayByDelimeter(srcString, cDelim);

      StringBuffer rowValues = new StringBuffer();

      int idx = 0;
      for (int i = 0; i < cols; i++) {
        for (int j = 0; j < rows; j++) {
          idx = (j * cols + i);
          if (idx > dbl.length - 1) {
            rowValues.append(j == 0 ? "" : cDelim).append("0");
          } else {
            rowValues.append(j == 0 ? "" : cDelim).append(dbl[idx]);
          }
        }
        sb.append(i > 0 ? cDelim : "").append(rowValues.toString());
        rowValues.setLength(0);
      }

    } catch (Exception e) {

    }

    return sb.toString();
  }

  public static int splitchCount(String str, char splitch) {
    // The count matches the tokens split3 yields when the delimiter is present. The last token
    // counts only if characters follow the final delimiter: "a,,b" gives 3, "a,b," gives 2, "abc"
    // gives 1. An empty or blank string gives 0, whereas split3 returns one element.
    int count = 0;
    int pos = 0;
    int len = str.length();
    while (len > 0 && str.charAt(len - 1) <= ' ') len--;	// 끝 공백만 제외

    for (int i = 0; i < len;) {
      char ch = str.charAt(i++);
      if (ch == splitch) {
        count++;
        pos = i;
      }
    }

    if (pos < len)
      count++;

    return count;
  }
}
