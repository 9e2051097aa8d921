/*
 * Exercises the number parsers, splitters, matrix reshapers, deduplication, zip creation and file
 * copy in Util and CommonUtil. The parsers fall back to a fixed value instead of throwing, and the
 * file tests use a per-test temp directory.
 */
package com.syvabex.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Util and CommonUtil. */
class UtilTest {
	@TempDir
	File dir;

	@Test
	void numbersArraysMatricesZipFiles() throws Exception {
		// Bad input yields the supplied default 7, while StrToDoubleOnErrorReturnOne falls back to
		// 1.0.
		assertEquals(7, Util.StrToIntOnErrorReturnDefaultValue("x", 7));
		assertEquals(1.0, Util.StrToDoubleOnErrorReturnOne("x"));
		// Each unparsable item becomes 1, so "x" gives 1 at index 2.
		assertArrayEquals(new double[] { 1, 2.5, 1 }, Util.StrToDoubleArray("1,2.5,x", ','));
		// Parsed items stay as text and each unparsable one becomes "0".
		assertArrayEquals(new String[] { "1.5", "0" }, Util.StrToStringArrayOnErrorZero("1.5|x", '|'));
		// split2 keeps every empty item, including the trailing one, while split3 drops the
		// trailing empty item.
		assertArrayEquals(new String[] { "a", "", "b", "" }, Util.split2("a,,b,", ','));
		assertArrayEquals(new String[] { "a", "b" }, Util.split3("a,b,", ','));
		// Fills 2 rows by 3 columns row by row and pads the missing cells with 0: 1,2,3 and then
		// 4,0,0.
		assertEquals("1,2,3;4,0,0", Util.ArrStringToMaxrixArrString("1,2,3,4", 2, 3, ',', ';'));
		// The cross form fills column by column: 1,2 go down the first column and 3,4 down the
		// second, so the rows read 1,3 and 2,4.
		assertEquals("1,3;2,4", Util.ArrStringToCrossMaxrixArrString("1,2,3,4", 2, 2, ',', ';'));
		// Duplicates are removed and the rest come out ascending: 5,1,3,1 gives 1,3,5.
		assertEquals("1,3,5", Util.deduplicationTermString(new String[] { "5", "1", "3", "1" }, ','));

		File src = new File(dir, "data.txt");
		byte[] data = "ELS001@100 가격\n".getBytes("UTF-8"); // kept byte for byte
		Files.write(src.toPath(), data);
		File zip = new File(dir, "data.zip");
		// The last argument true deletes the source after zipping, which the next assertion
		// confirms.
		assertTrue(Util.MakeZipFile(src.getPath(), zip.getPath(), "data.txt", true));
		assertFalse(Util.isFileExist(src.getPath()));
		try (ZipFile z = new ZipFile(zip)) {
			// The entry is compared with the original UTF-8 bytes, so the content must not go
			// through any charset conversion.
			assertArrayEquals(data, z.getInputStream(z.getEntry("data.txt")).readAllBytes());
		}
		assertEquals("data.zip", Util.GetFileNameFromFullPath(zip.getPath()));
	}

	@Test
	void splitByMultiCharDelimiterEndsWithEmptyItem() {
		// Follows the same trailing-empty rule as IFuncStr.split, for both multi- and
		// single-character delimiters.
		assertArrayEquals(new String[] { "a", "b", "" }, Util.split("a||b||", "||"));
		assertArrayEquals(new String[] { "a", "b", "" }, Util.split("a,b,", ","));
	}

	@Test
	void fileCopy() throws Exception {
		File src = new File(dir, "a.bin");
		// The zero byte shows that the copy is binary.
		Files.write(src.toPath(), new byte[] { 1, 2, 3, 0, 5 });
		File dst = new File(dir, "b.bin");
		assertTrue(CommonUtil.FileCopy(src, dst));
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dst.toPath()));
		// A missing source returns false rather than throwing.
		assertFalse(CommonUtil.FileCopy(new File(dir, "none"), new File(dir, "c.bin")));
	}
}
