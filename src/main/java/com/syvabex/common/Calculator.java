/*
 * Evaluates arithmetic text by recursive descent, with one method per precedence level, all
 * sharing the expr string and the pos cursor, so one instance cannot serve two threads at once.
 * calc strips whitespace, resets the cursor, parses, and returns NaN if characters remain or
 * parsing throws.
 */
package com.syvabex.common;

/**
 * 사칙연산 계산기
 *  - + - * / , 괄호, 단항 -, 소수
 *  - 계산할 수 없는 식(변수명이 남은 경우 등)은 NaN
 */
public class Calculator {
	private String expr;
	private int pos;

	public Double calc(String str) {
		try {
			expr = str.replaceAll("\\s", "");
			pos = 0;
			double d = parseExpr();
			// Leftover text means the input was not a whole expression: in "2)" parsing stops at
			// ')' with pos 1, not 2, so the result is NaN.
			if (pos != expr.length())
				return Double.NaN;
			return d;
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	// expr := term (('+'|'-') term)*
	private double parseExpr() {
		double d = parseTerm();
		while (pos < expr.length()) {
			char c = expr.charAt(pos);
			if (c == '+') { pos++; d += parseTerm(); }
			else if (c == '-') { pos++; d -= parseTerm(); }
			else break;
		}
		return d;
	}

	// term := factor (('*'|'/') factor)*
	private double parseTerm() {
		double d = parseFactor();
		while (pos < expr.length()) {
			char c = expr.charAt(pos);
			if (c == '*') { pos++; d *= parseFactor(); }
			else if (c == '/') { pos++; d /= parseFactor(); }
			else break;
		}
		return d;
	}

	// factor := ('-'|'+') factor | '(' expr ')' | number
	private double parseFactor() {
		// Reading past the end throws, as in "1+" or "(1+2", and calc turns that into NaN. A
		// letter yields an empty number string, which parseDouble rejects.
		char c = expr.charAt(pos);
		if (c == '-') { pos++; return -parseFactor(); }
		if (c == '+') { pos++; return parseFactor(); }
		if (c == '(') {
			pos++;
			double d = parseExpr();
			if (expr.charAt(pos++) != ')')
				throw new IllegalArgumentException("')' expected");
			return d;
		}
		int start = pos;
		while (pos < expr.length() && (Character.isDigit(expr.charAt(pos)) || expr.charAt(pos) == '.'))
			pos++;
		return Double.parseDouble(expr.substring(start, pos));
	}
}
