/*
 * Stand-in for the maker's unpublished acmr.math library: only what acmr.excel calls.
 */
package acmr.math;

import acmr.math.entity.MathException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates numbers, + - * /, unary minus, parentheses and calls name(arg, ...), which run the
 * public method function_name of the function class with the arguments as strings.
 */
public class CalculateExpression {

	private CalculateFunction functionclass = new CalculateFunction();
	private String exp;
	private int pos;

	public void setFunctionclass(CalculateFunction functionclass) {
		this.functionclass = functionclass;
	}

	public String Eval(String exp) throws MathException {
		this.exp = exp;
		this.pos = 0;
		String v = expression();
		skipBlank();
		if (pos < exp.length()) {
			throw new MathException("unexpected '" + exp.charAt(pos) + "' at " + pos + " in " + exp);
		}
		return v;
	}

	private String expression() throws MathException {
		String v = term();
		while (true) {
			if (take('+')) {
				v = CalculateFunction.toText(number(v).add(number(term())));
			} else if (take('-')) {
				v = CalculateFunction.toText(number(v).subtract(number(term())));
			} else {
				return v;
			}
		}
	}

	private String term() throws MathException {
		String v = factor();
		while (true) {
			if (take('*')) {
				v = CalculateFunction.toText(number(v).multiply(number(factor())));
			} else if (take('/')) {
				BigDecimal d = number(factor());
				if (d.signum() == 0) {
					throw new MathException("division by zero in " + exp);
				}
				v = CalculateFunction.toText(number(v).divide(d, MathContext.DECIMAL64));
			} else {
				return v;
			}
		}
	}

	private String factor() throws MathException {
		if (take('-')) {
			return CalculateFunction.toText(number(factor()).negate());
		}
		if (take('(')) {
			String v = expression();
			expect(')');
			return v;
		}
		int start = pos;
		if (pos < exp.length() && Character.isLetter(exp.charAt(pos))) {
			while (pos < exp.length() && (Character.isLetterOrDigit(exp.charAt(pos)) || exp.charAt(pos) == '_')) {
				pos++;
			}
			String name = exp.substring(start, pos);
			expect('(');
			List<String> args = new ArrayList<String>();
			if (!take(')')) {
				do {
					args.add(expression());
				} while (take(','));
				expect(')');
			}
			return call(name, args);
		}
		while (pos < exp.length() && (Character.isDigit(exp.charAt(pos)) || exp.charAt(pos) == '.')) {
			pos++;
		}
		if (start == pos) {
			throw new MathException("a number is missing at " + pos + " in " + exp);
		}
		return CalculateFunction.toText(number(exp.substring(start, pos)));
	}

	private String call(String name, List<String> args) throws MathException {
		for (Method m : functionclass.getClass().getMethods()) {
			if (m.getName().equals("function_" + name) && m.getParameterTypes().length == args.size()) {
				try {
					return String.valueOf(m.invoke(functionclass, args.toArray()));
				} catch (InvocationTargetException e) {
					throw new MathException(name + ": " + e.getCause());
				} catch (IllegalAccessException | IllegalArgumentException e) {
					throw new MathException(name + ": " + e);
				}
			}
		}
		throw new MathException("no function " + name + " with " + args.size() + " arguments");
	}

	private BigDecimal number(String s) throws MathException {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException e) {
			throw new MathException("not a number: " + s);
		}
	}

	private void skipBlank() {
		while (pos < exp.length() && Character.isWhitespace(exp.charAt(pos))) {
			pos++;
		}
	}

	private boolean take(char c) {
		skipBlank();
		if (pos < exp.length() && exp.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private void expect(char c) throws MathException {
		if (!take(c)) {
			throw new MathException("'" + c + "' expected at " + pos + " in " + exp);
		}
	}
}
