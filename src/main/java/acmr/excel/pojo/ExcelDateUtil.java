package acmr.excel.pojo;

import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;

public class ExcelDateUtil {

	/* 数值单元格的格式是否为日期 */
	public static boolean isCellDateFormatted(XSSFCell c1) {
		return DateUtil.isCellDateFormatted(c1);
	}
}
