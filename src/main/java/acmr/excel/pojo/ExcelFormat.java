/*
 * Turns a cell's value into the text Excel would show, using the cell's type and its style's data
 * format string.
 */
package acmr.excel.pojo;

import java.util.Date;

import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;

/**
 * 按单元格的类型、值和样式的数据格式取显示文本
 */
public class ExcelFormat {

	public static String getShowText(ExcelCell cell) {
		Object value = cell.getValue();
		if (value == null) {
			return "";
		}
		String format = cell.getCellstyle().getDataformat();
		if (cell.getType() == Constants.CELLTYPE.DATE && value instanceof Date) {
			// Dates become Excel serial numbers first, so date formats such as yyyy/m/d apply.
			return format(DateUtil.getExcelDate((Date) value), format);
		}
		if (cell.getType() == Constants.CELLTYPE.NUMERIC && value instanceof Number) {
			return format(((Number) value).doubleValue(), format);
		}
		if (cell.getType() == Constants.CELLTYPE.BOOLEAN) {
			return value.toString().toUpperCase();
		}
		return value.toString();
	}

	private static String format(double value, String format) {
		// getBuiltinFormat gives -1 for a format that is not built in, and the string itself
		// drives the result; for example 0.5 with 0.00% gives 50.00%.
		return new DataFormatter().formatRawCellContents(value, BuiltinFormats.getBuiltinFormat(format), format);
	}
}
