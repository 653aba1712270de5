/*
 * Unit tests for ExcelHelper: conversions between column letters, A1 text and indexes, and between
 * POI XSSFColor and ExcelColor; they also cover cell value typing and display, and expression
 * evaluation with ExcelFunction.
 */
package acmr.excel;

import static org.junit.Assert.*;

import acmr.excel.pojo.ExcelCell;
import acmr.excel.pojo.ExcelColor;
import acmr.excel.pojo.Excelborder;
import acmr.excel.pojo.Constants.CELLTYPE;
import acmr.math.CalculateExpression;
import acmr.math.entity.MathException;

import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.poi.xssf.usermodel.XSSFColor;
import org.junit.Test;

public class ExcelHelperTest {

	@Test
	public void columnCodesAndA1TextBothWays() {
		// Codes count in bijective base 26, so ZZ is 26 x 26 + 25 = 701 and AAA follows at 702.
		String[] codes = { "A", "Z", "AA", "AZ", "BA", "ZZ", "AAA" };
		int[] index = { 0, 25, 26, 51, 52, 701, 702 };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(codes[i], ExcelHelper.getColCode(index[i]));
			assertEquals(index[i], ExcelHelper.getColIndex(codes[i]));
		}
		// Lowercase letters are accepted; AB is 26 + 1 = 27.
		assertEquals(27, ExcelHelper.getColIndex("ab"));
		assertEquals("AB12", ExcelHelper.getExcelstrBH(11, 27));
		// Row -1 leaves out the row number and gives a column-only code; the reverse parse marks a
		// missing row or column with -1.
		assertEquals("C", ExcelHelper.getExcelstrBH(-1, 2));
		assertArrayEquals(new int[] { 11, 27 }, ExcelHelper.getExcelintBH("AB12"));
		assertArrayEquals(new int[] { -1, 2 }, ExcelHelper.getExcelintBH("C"));
		assertArrayEquals(new int[] { 11, -1 }, ExcelHelper.getExcelintBH("12"));
	}

	@Test
	public void coloursAndBordersBetweenPoiAndExcelColor() {
		// The expected values fit a negative tint scaling each channel toward 0 and a positive
		// tint toward 255: 100 at -0.5 gives 50, and at 0.5 gives 100 + 155 x 0.5 = 177.5, kept as
		// 177.
		XSSFColor x = new XSSFColor(new byte[] { 100, 0, (byte) 200 });
		x.setTint(-0.5);
		assertEquals(new ExcelColor(50, 0, 100), ExcelHelper.getJavaColor(x, false));
		x.setTint(0.5);
		assertEquals(new ExcelColor(177, 127, 227), ExcelHelper.getJavaColor(x, false));
		XSSFColor auto = new XSSFColor();
		auto.setAuto(true);
		// An automatic colour read with the font flag is expected as black.
		assertEquals("000000", ExcelHelper.getJavaColor(auto, true).getRGBString());
		XSSFColor indexed = new XSSFColor();
		indexed.setIndexed(10);
		assertEquals("FF0000", ExcelHelper.getJavaColor(indexed, false).getRGBString());
		assertEquals("FFFF00", ExcelColor.getIndexedColor((short) 13).getRGBString());
		assertNull(ExcelHelper.getJavaColor(null, false));

		ExcelColor red = new ExcelColor(255, 0, 0);
		// A round trip through POI must give back the same RGB.
		assertEquals(red, ExcelHelper.getJavaColor(ExcelHelper.getExcelColor(red, false), false));
		assertNull(ExcelHelper.getExcelColor(new ExcelColor(0, 0, 0), true));
		// what is stored is black itself: POI's swap on setRgb is undone
		assertArrayEquals(new byte[] { 0, 0, 0 }, ExcelHelper.getExcelColor(new ExcelColor(0, 0, 0), false).getCTColor().getRgb());

		Excelborder b = ExcelHelper.getExcelBorder((short) 2, new XSSFColor(new byte[] { 0, 0, (byte) 255 }));
		assertEquals(2, b.getSort());
		assertEquals("0000FF", b.getColor().getRGBString());
		assertEquals(b, b.clone());
	}

	@Test
	public void cellValuesAreTypedAndShownByFormat() {
		ExcelCell c = new ExcelCell();
		c.setCellValue(35);
		assertEquals(CELLTYPE.NUMERIC, c.getType());
		assertEquals(35.0, c.getValue());
		assertEquals("35", c.getShowText());
		c.setCellValue(7L);
		assertEquals(7.0, c.getValue());
		c.setCellValue(0.5);
		c.getCellstyle().setDataformat("0.00%");
		assertEquals("50.00%", c.getShowText());
		Date d = new GregorianCalendar(2026, 11, 16).getTime();
		c.setCellValue(d);
		assertEquals(CELLTYPE.DATE, c.getType());
		assertEquals("2026/12/16", c.getShowText());
		c.setRowspan(2);
		ExcelCell o = c.clone();
		assertEquals(2, o.getRowspan());
		assertNotSame(c.getCellstyle(), o.getCellstyle());
		assertEquals(c.getCellstyle(), o.getCellstyle());
		c.setCellValue("text");
		assertEquals(CELLTYPE.STRING, c.getType());
		assertEquals("General", c.getCellstyle().getDataformat());
		assertEquals("yyyy/m/d", o.getCellstyle().getDataformat());
		assertEquals("text", c.getShowText());
	}

	@Test
	public void expressionsRunExcelFunctions() throws MathException {
		CalculateExpression e = new CalculateExpression();
		e.setFunctionclass(new ExcelFunction());
		// The next assertion expects aaddb(78,33) to give 111, and 111 - 76 = 35.
		assertEquals("35", e.Eval("aaddb(78,33)-76"));
		// Precedence: 5 x 4 = 20, so aaddb(1,1)/2 must come to 1 for the result 19.
		assertEquals("19", e.Eval("(2+3)*4-aaddb(1,1)/2"));
		assertEquals("111", new ExcelFunction().checkfunction_aaddb("78", "33"));
		// An unknown function, a wrong argument count and a syntax error must each throw
		// MathException.
		for (String bad : new String[] { "nofunc(1)", "aaddb(1)", "2+*3" }) {
			try {
				e.Eval(bad);
				fail(bad);
			} catch (MathException ex) {
				// expected
			}
		}
	}
}
