/*
 * Covers date arithmetic and parsing in IFuncDate, numeric conversion in IFuncMath, reflective get
 * and set on a PricingUnit through IFuncReflect, and refusal of an unissued licence by IFuncLIC.
 * Dates go in as compact or dashed strings through setDate and come back as yyyyMMdd.
 */
package com.syvabex.common.func;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvabex.RPVM.ds.PricingUnit;

import org.junit.jupiter.api.Test;

/** IFuncDate, IFuncMath, IFuncReflect, IFuncLIC. */
class IFuncTest {

	@Test
	void dates() {
		assertEquals("20270101", IFuncDate.getDateAdd(IFuncDate.setDate("20261231"), 1));
		// January 31 plus one month is clamped to February 28, since 2026 is not a leap year.
		assertEquals("20260228", IFuncDate.getMonthAdd(IFuncDate.setDate("2026-01-31"), 1));
		// 31 days of January plus 28 of February give 59.
		assertEquals(59, IFuncDate.getDateDiff("D", IFuncDate.setDate("20260101"), IFuncDate.setDate("20260301")));
		assertEquals(14, IFuncDate.getDateDiff("M", IFuncDate.setDate("20251101"), IFuncDate.setDate("20270101")));
		// "M" gives the month end, 29 days in leap 2028; "Q" gives the end of the quarter that
		// holds May 15, so June 30.
		assertEquals("20280229", IFuncDate.getLastDay("M", "202802"));
		assertEquals("20260630", IFuncDate.getLastDay("Q", "20260515"));
		assertEquals(29, IFuncDate.getLastDay(IFuncDate.setDate("20280210")));
		// Month 13 yields null rather than an exception.
		assertNull(IFuncDate.setDate("20261301"));
		assertEquals(8, IFuncDate.getCurDate().length());
		assertTrue(IFuncDate.getCurMilisTime(":").matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}000000")); // milliseconds, in 9 digits
	}

	@Test
	void numbers() {
		// cInt truncates 12.7 to 12 and returns 0 for a non-number.
		assertEquals(12, IFuncMath.cInt("12.7"));
		assertEquals(0, IFuncMath.cInt("x"));
		assertEquals(1.5, IFuncMath.cDbl(" 1.5 "));
		// Rounds half up: 1.25 at one decimal becomes 1.3.
		assertEquals(1.3, IFuncMath.round(1.25, 1));
		// Scientific notation is written out as a plain decimal.
		assertEquals("0.0015", IFuncMath.cDblFormat("1.5E-3"));
		assertEquals("-2000", IFuncMath.cDblFormat("-2E+3"));
		assertTrue(IFuncMath.isNumeric("1e3"));
		assertFalse(IFuncMath.isNumeric("abc"));
		// A value in parentheses is read as negative.
		assertEquals(-12.5, IFuncMath.val("(12.5)"));
		assertEquals(1.5E10, IFuncMath.val("1.5E10"));
	}

	@Test
	void reflection() {
		PricingUnit pu = new PricingUnit();
		// The upper-case name still reaches underCount, and "3" is converted to int.
		IFuncReflect.setValue(pu, "UNDERCOUNT", "3");
		assertEquals(3, pu.getUnderCount());
		IFuncReflect.setMethodValue(pu, "pricingNo", "2");
		assertEquals("2", new IFuncReflect().getMethod(pu, "pricingNo"));
		// Calls String.charAt with "1" converted to int, so index 1 of "hello" gives 'e'.
		assertEquals('e', new IFuncReflect().getMethodOneParam("hello", "charAt", "1"));
	}

	@Test
	void licenceNotIssuedIsRefused() {
		Exception e = assertThrows(Exception.class, () -> IFuncLIC.checkLIC("not-a-licence-key", "RPVM"));
		// The message must contain the Korean word for licence.
		assertTrue(e.getMessage().contains("라이센스"));
	}
}
