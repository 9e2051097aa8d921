/*
 * Pins the behaviour of the string helpers in CommonStringFunc and the static IFuncStr: pattern
 * formatting, replacement, fixed-width padding, charset re-decoding, splitting on one- and
 * multi-character delimiters, and reading text files into lists of lines. One CommonStringFunc
 * instance serves every test, and file input is written into a JUnit temp directory, so each run
 * reads fresh files.
 */
package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvabex.common.func.IFuncStr;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** CommonStringFunc and IFuncStr. */
class StringFuncTest {
	CommonStringFunc csf = new CommonStringFunc();

	@Test
	void formatEncodeFixLengthAndReadFile(@TempDir File dir) throws Exception {
		// The pattern "YYYY-MM-DD" lays the eight digits 20261210 out as year, month and day;
		// "#,##0.00" groups thousands and rounds 1234.567 to two places, giving 1,234.57.
		assertEquals("2026-12-10", csf.strFormat("20261210", "YYYY-MM-DD"));
		assertEquals("1,234.57", csf.strFormat("1234.567", "#,##0.00"));
		assertEquals("2026/12", IFuncStr.strFormat("20261210", "YYYY/MM"));
		assertEquals("a-b-c", csf.strReplace("a,b,c", ",", "-"));
		// With true and an empty fill string, "ab" is padded on the right with three spaces to
		// reach width 5.
		assertEquals("ab   ", csf.convFixLenString(true, "ab", "", 5));
		// The UTF-8 bytes of the Korean text are read back as ISO-8859-1, so DBSQLConv has to
		// re-encode in that charset and decode again to get the text back.
		String mangled = new String("가나".getBytes("UTF-8"), "ISO-8859-1");
		assertEquals("가나", CommonStringFunc.DBSQLConv(mangled, "ISO-8859-1")); // to the JVM's UTF-8 (surefire)

		File f = new File(dir, "rows.txt");
		Files.writeString(f.toPath(), "ELS001@100\nELS002@10\n");
		assertEquals(Arrays.asList("ELS001@100", "ELS002@10"), csf.getFile2Vector(f.getPath()));
		// A trailing delimiter yields a final empty item rather than being dropped, so "1,2,"
		// gives three items.
		assertArrayEquals(new String[] { "1", "2", "" }, IFuncStr.split("1,2,", ","));
	}

	@Test
	void multiCharDelimiterAtEndGivesEmptyLastItem() {
		assertArrayEquals(new String[] { "a", "b", "" }, IFuncStr.split("a||b||", "||"));
		// StrToArray and StrToVector leave index 0 as null, so the items start at 1; the empty
		// third argument gives no quote character to strip.
		assertArrayEquals(new String[] { null, "a", "b", "" }, csf.StrToArray("a||b||", "||", ""));
		assertEquals(Arrays.asList(null, "a", "b", ""), csf.StrToVector("a||b||", "||", ""));
	}

	@Test
	void stringToArrayMovesByWholeDelimiter() {
		// The delimiter is consumed as a whole two-character unit, so no stray ':' items appear.
		assertArrayEquals(new String[] { "a", "b", "c" }, IFuncStr.stringToArray("a::b::c", "::"));
		// The first delimiter "||" separates rows and the second "::" separates the columns within
		// each row.
		assertArrayEquals(new String[][] { { "a", "b" }, { "c", "d" } }, IFuncStr.stringTo2Array("a::b||c::d", "||", "::"));
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD) // a line past the 8 KiB buffer hung it
	void ownReaderTakesLongLinesAndLastLineWithoutNewline(@TempDir File dir) throws Exception {
		File f = new File(dir, "rows.txt");
		String longLine = "x".repeat(10000);
		// A 10000-character line, a CRLF, then a last line with no newline: the reader must handle
		// a line longer than its buffer, drop the \r and still emit the unterminated line.
		Files.writeString(f.toPath(), longLine + "\r\nlast");
		assertEquals(Arrays.asList(longLine, "last"), IFuncStr.getFileToVectorUseMyReader(f.getPath()));
		Vector<String> v = new Vector<String>();
		// The two-argument form fills the caller's vector instead of returning a new one.
		IFuncStr.getFileToVectorUseMyReader(f.getPath(), v);
		assertEquals(Arrays.asList(longLine, "last"), v);

		// With a trailing newline, no empty extra element may appear.
		Files.writeString(f.toPath(), longLine + "\r\nlast\n");
		assertEquals(Arrays.asList(longLine, "last"), csf.getFileToVectorUseMyReader(f.getPath()));
		Vector<String> w = new Vector<String>();
		csf.getFileToVectorUseMyReader(f.getPath(), w);
		assertEquals(Arrays.asList(longLine, "last"), w);
	}

	@Test
	void splitKeepsEveryFieldAndDropsDelimiters() {
		// split3 keeps the leading space of a field.
		assertArrayEquals(new String[] { " a", "b" }, IFuncStr.split3(" a,b", ','));
		assertArrayEquals(new String[] { "a", "b" }, IFuncStr.convStrToArray("a||b", "||"));
		// The quoted field keeps its inner comma and loses its quotes, and the empty field between
		// ",," is kept.
		assertArrayEquals(new String[] { "a", "b,c", "", "d" }, csf.SplitWithDqurt("a,\"b,c\",,d", ","));
	}

	@Test
	void quotedLastFieldLosesItsQuotes() {
		// The surrounding quotes are stripped from every field, the last one included, after the
		// null at index 0.
		assertArrayEquals(new String[] { null, "x", "y", "z" }, csf.StrToArray("\"x\",\"y\",\"z\"", ",", "\""));
		Vector<?> v = csf.StrToVector("\"x\",\"y\",\"z\"", ",", "\"");
		assertEquals("z", v.get(3));
	}
}
