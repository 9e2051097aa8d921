/*
 * Checks Calculator precedence, parentheses, unary signs and NaN results, then how PricingUnit
 * turns an expression and input values into output text.
 */
package com.syvabex.RPVM.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvabex.common.Calculator;

import org.junit.jupiter.api.Test;

/** The rules pricing rests on: Calculator, IFuncMath.cDblFormat, PricingUnit. */
class PricingRulesTest {

	@Test
	void calculatorEvaluatesOrGivesNaN() {
		Calculator c = new Calculator();
		assertEquals(14.0, c.calc("2+3*4"));
		assertEquals(20.0, c.calc("(2+3)*4"));
		assertEquals(-2.5, c.calc("-(1.5+1)"));
		// 10--5 reads as 10 minus unary -5.
		assertEquals(15.0, c.calc("10--5"));
		assertEquals(2.0, c.calc("8/2/2"));
		// Letters left in the expression make the result NaN rather than an exception.
		assertTrue(c.calc("0*R_1*685000000*41.71+XXX").isNaN());
		assertTrue(c.calc("(1+2").isNaN());
	}

	@Test
	void exponentValueIsPricedAsPlainNumber() {
		PricingUnit pu = new PricingUnit();
		pu.setPricingNo("1");
		pu.setCalcOrgString("R_1*2");
		pu.setPricingOrgValue("1.5E-3");
		pu.calc();
		assertEquals("0.003", pu.getPricingValue());
	}

	@Test
	void underCountGivesOneValuePerUnderlying() {
		PricingUnit pu = new PricingUnit();
		pu.setPricingNo("2");
		pu.setUnderCount(2);
		pu.setCalcOrgString("R_2+1");
		// With two underlyings, '2|3' is priced one value at a time: R_2+1 gives 3.0 and 4.0,
		// joined by '|'.
		pu.setPricingOrgValue("2|3");
		pu.calc();
		assertEquals("3.0|4.0", pu.getPricingValue());
	}
}
