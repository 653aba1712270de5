/*
 * Copies every sheet of one .xlsx workbook into a new one through the ExcelSheet model, printing
 * each sheet's size and the shown text of each cell along the way. The input is fully read before
 * its stream closes. Each sheet is then loaded, printed and written to a fresh sheet of the output
 * workbook. One styles list and one fonts list are shared by all sheets, so equal styles and fonts
 * are reused across the whole workbook.
 */
package example;

import acmr.excel.ExcelHelper;
import acmr.excel.pojo.ExcelCell;
import acmr.excel.pojo.ExcelCellStyle;
import acmr.excel.pojo.ExcelFont;
import acmr.excel.pojo.ExcelSheet;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * README example: loads every sheet of the first .xlsx, prints each sheet's cells as they show,
 * and saves all sheets to the second .xlsx.
 */
public class SheetCopy {

	public static void main(String[] args) throws Exception {
		XSSFWorkbook in;
		try (InputStream is = new FileInputStream(args[0])) {
			in = new XSSFWorkbook(is);
		}
		XSSFWorkbook out = new XSSFWorkbook();
		// Created once, outside the loop, and empty to match the new workbook: the fonts list's
		// positions must line up with the workbook's fonts that follow its default font.
		List<ExcelCellStyle> styles = new ArrayList<ExcelCellStyle>();
		List<ExcelFont> fonts = new ArrayList<ExcelFont>();
		for (int i = 0; i < in.getNumberOfSheets(); i++) {
			ExcelSheet sheet = new ExcelSheet();
			sheet.loadSheet(in.getSheetAt(i));
			System.out.println("sheet " + sheet.getName() + ": " + sheet.getRows().size() + " rows, "
					+ sheet.getCols().size() + " columns");
			for (int r = 0; r < sheet.getRows().size(); r++) {
				for (int c = 0; c < sheet.getCols().size(); c++) {
					ExcelCell cell = sheet.getRows().get(r).getCells().get(c);
					// a merged region is printed once, at its first cell
					if (cell == null || (sheet.getMergFirstCell(r, c) != null && !sheet.checkisMegFirstCell(r, c))) {
						continue;
					}
					// For the first cell of a region this adds its size, for example " (merged
					// 2x2)"; other cells print without a suffix.
					String merged = sheet.checkisMegFirstCell(r, c)
							? " (merged " + cell.getRowspan() + "x" + cell.getColspan() + ")" : "";
					// getExcelstrBH turns zero-based row and column into A1 text, for example (11,
					// 27) into AB12.
					System.out.println("  " + ExcelHelper.getExcelstrBH(r, c) + " = " + cell.getShowText() + merged);
				}
			}
			sheet.SaveToExcelSheet(out.createSheet(), styles, fonts);
		}
		try (OutputStream os = new FileOutputStream(args[1])) {
			out.write(os);
		}
		System.out.println("saved " + in.getNumberOfSheets() + " sheets to " + args[1]);
	}
}
