/*
 * Stand-in for the maker's unpublished acmr.math library: only what acmr.excel calls.
 */
package acmr.math.entity;

public class MathException extends Exception {
	private static final long serialVersionUID = 1L;

	public MathException(String message) {
		super(message);
	}
}
