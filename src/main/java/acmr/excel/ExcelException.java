/*
 * Checked exception carrying only a message, as thrown by ExcelRow.setCode.
 */
package acmr.excel;

public class ExcelException extends Exception {
	private static final long serialVersionUID = 1L;

	public ExcelException(String message) {
		super(message);
	}
}
