/*
 * Stand-in for the maker's unpublished acmr.math library: only what acmr.excel calls.
 */
package acmr.math;

import java.math.BigDecimal;

/**
 * Base of the function classes that CalculateExpression calls: a public method
 * function_NAME(String, ...) serves NAME(...) in an expression.
 */
public class CalculateFunction {

	public String function_add(String a, String b) {
		return toText(new BigDecimal(a.trim()).add(new BigDecimal(b.trim())));
	}

	/** A whole number prints without a fraction, others without trailing zeros. */
	static String toText(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}
}
