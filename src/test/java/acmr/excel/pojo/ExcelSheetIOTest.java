/*
 * Round-trip tests for ExcelSheet against real POI workbooks. book builds a three-sheet workbook
 * with strings, numbers, a formatted date, a boolean, a comment, a formula, an error value, styled
 * fonts and fills, and a bordered merged region; it also sets row height, column width and hiding,
 * a freeze pane, a hidden sheet and an empty one. load reads one sheet into the model.
 * saveAndReopen writes models into a new workbook and parses the bytes back, so the checks see
 * what a file would hold.
 */
package acmr.excel.pojo;

import static org.junit.Assert.*;

import acmr.excel.pojo.Constants.CELLTYPE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ExcelSheetIOTest {

	static XSSFWorkbook book() {
		XSSFWorkbook wb = new XSSFWorkbook();
		XSSFSheet s = wb.createSheet("Data");
		XSSFRow r0 = s.createRow(0);
		r0.createCell(0).setCellValue("name");
		r0.createCell(1).setCellValue(35.0);
		XSSFCellStyle ds = wb.createCellStyle();
		ds.setDataFormat(wb.createDataFormat().getFormat("yyyy/m/d"));
		r0.createCell(2).setCellValue(new GregorianCalendar(2026, 11, 16).getTime());
		r0.getCell(2).setCellStyle(ds);
		r0.createCell(3).setCellValue(true);
		// The anchor places the comment box over columns 4 to 6 and rows 0 to 3; only the
		// comment's text is checked later.
		XSSFComment cm = s.createDrawingPatriarch().createCellComment(new XSSFClientAnchor(0, 0, 0, 0, 4, 0, 6, 3));
		cm.setString("a note");
		r0.getCell(0).setCellComment(cm);
		XSSFRow r1 = s.createRow(1);
		// B1 holds 35, so once evaluated this formula caches 70, the value load is expected to
		// read.
		r1.createCell(0).setCellFormula("B1*2");
		r1.createCell(1).setCellErrorValue(FormulaError.DIV0);
		XSSFCellStyle fs = wb.createCellStyle();
		XSSFFont f = wb.createFont();
		f.setBold(true);
		f.setColor(new XSSFColor(new byte[] { (byte) 255, 0, 0 }));
		fs.setFont(f);
		fs.setFillForegroundColor(new XSSFColor(new byte[] { (byte) 255, (byte) 255, 0 }));
		fs.setFillPattern(CellStyle.SOLID_FOREGROUND);
		fs.setDataFormat(wb.createDataFormat().getFormat("0.00"));
		r1.createCell(3).setCellValue(3.14159);
		r1.getCell(3).setCellStyle(fs);
		XSSFCellStyle bs = wb.createCellStyle();
		bs.setBorderTop(CellStyle.BORDER_THIN);
		bs.setBorderRight(CellStyle.BORDER_MEDIUM);
		bs.setTopBorderColor(new XSSFColor(new byte[] { 0, 0, (byte) 255 }));
		// Every cell of rows 3-4, columns 1-2 gets the border style before merging, so the
		// region's edges carry it; the text goes into the top-left cell only.
		for (int i = 3; i <= 4; i++) {
			XSSFRow r = s.createRow(i);
			for (int j = 1; j <= 2; j++) {
				r.createCell(j).setCellStyle(bs);
			}
		}
		s.getRow(3).getCell(1).setCellValue("merged");
		s.addMergedRegion(new CellRangeAddress(3, 4, 1, 2));
		s.getRow(4).setHeight((short) 900);
		s.setColumnWidth(0, 6000);
		s.setColumnHidden(3, true);
		// One frozen column and two frozen rows, since POI takes the column split first.
		s.createFreezePane(1, 2);
		wb.createSheet("Hidden").createRow(0).createCell(0).setCellValue("secret");
		// The test expects load to report hidden state 1 for this sheet and the save to keep it
		// hidden.
		wb.setSheetHidden(1, true);
		wb.createSheet("Empty");
		// Stores a cached result for the formula cell, which load then reads as its value.
		XSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
		return wb;
	}

	static ExcelSheet load(XSSFWorkbook wb, int i) {
		ExcelSheet s = new ExcelSheet();
		s.loadSheet(wb.getSheetAt(i));
		return s;
	}

	static XSSFWorkbook saveAndReopen(ExcelSheet... sheets) throws Exception {
		XSSFWorkbook out = new XSSFWorkbook();
		// One styles list and one fonts list serve all sheets, because the fonts list must line up
		// with this workbook's fonts.
		ArrayList<ExcelCellStyle> styles = new ArrayList<ExcelCellStyle>();
		ArrayList<ExcelFont> fonts = new ArrayList<ExcelFont>();
		for (ExcelSheet s : sheets) {
			s.SaveToExcelSheet(out.createSheet(), styles, fonts);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out.write(bytes);
		// Reparsing the written bytes checks the saved file, not just the workbook in memory.
		return new XSSFWorkbook(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void loadsEveryPartOfASheet() {
		XSSFWorkbook wb = book();
		ExcelSheet s = load(wb, 0);
		assertEquals("Data", s.getName());
		// Rows 0-4 appear because the last created row is 4; row 2 has no POI row yet is present,
		// and the four columns come from the widest row.
		assertEquals(5, s.getRows().size());
		assertEquals(4, s.getCols().size());
		ExcelCell a1 = s.getRows().get(0).getCells().get(0);
		assertEquals("name", a1.getShowText());
		assertEquals("a note", a1.getMemo());
		assertEquals("35", s.getRows().get(0).getCells().get(1).getShowText());
		assertEquals(CELLTYPE.DATE, s.getRows().get(0).getCells().get(2).getType());
		assertEquals("2026/12/16", s.getRows().get(0).getCells().get(2).getShowText());
		assertEquals(Boolean.TRUE, s.getRows().get(0).getCells().get(3).getValue());
		// The formula's cached result, 35 x 2.
		assertEquals(70.0, s.getRows().get(1).getCells().get(0).getValue());
		ExcelCell err = s.getRows().get(1).getCells().get(1);
		assertEquals(CELLTYPE.ERROR, err.getType());
		assertEquals("#DIV/0!", err.getValue());
		ExcelCellStyle st = s.getRows().get(1).getCells().get(3).getCellstyle();
		assertEquals("3.14", s.getRows().get(1).getCells().get(3).getShowText());
		assertTrue(st.getFont().isBold());
		assertEquals("FF0000", st.getFont().getColor().getRGBString());
		assertEquals("FFFF00", st.getFgcolor().getRGBString());
		ExcelCell m = s.getRows().get(3).getCells().get(1);
		// Both corners of B4:C5 (rows 3-4, columns 1-2) hold one shared cell object.
		assertSame(m, s.getRows().get(4).getCells().get(2));
		assertEquals(2, m.getColspan());
		assertEquals(CellStyle.BORDER_THIN, m.getCellstyle().getTopborder().getSort());
		assertEquals("0000FF", m.getCellstyle().getTopborder().getColor().getRGBString());
		assertEquals(CellStyle.BORDER_MEDIUM, m.getCellstyle().getRightborder().getSort());
		// the neighbours outside the region take the region's edges
		assertEquals(CellStyle.BORDER_THIN, s.getRows().get(2).getCells().get(1).getCellstyle().getBottomborder().getSort());
		assertEquals(CellStyle.BORDER_MEDIUM, s.getRows().get(3).getCells().get(3).getCellstyle().getLeftborder().getSort());
		assertEquals(50, s.getRows().get(4).getHeight());
		assertEquals(150, s.getCols().get(0).getWidth());
		assertTrue(s.getCols().get(3).isColumnhidden());
		assertTrue(s.getFreeze().isFreeze());
		assertEquals(2, s.getFreeze().getRow());
		assertEquals(1, s.getFreeze().getCol());
		assertEquals(1, load(wb, 1).getHiddenstate());
		ExcelSheet empty = load(wb, 2);
		assertEquals(0, empty.getRows().size());
		// A sheet without panes gives a null freeze rather than an unfrozen object.
		assertNull(empty.getFreeze());
		// a merged region whose covered cells are absent from the file
		XSSFSheet sparse = wb.createSheet("Sparse");
		sparse.createRow(0).createCell(0).setCellValue("top-left");
		sparse.createRow(1).createCell(2).setCellValue("beside");
		sparse.addMergedRegion(new CellRangeAddress(0, 1, 0, 1));
		ExcelSheet sp = load(wb, 3);
		// A1:B2 is merged with only A1 and C2 present, yet the model still fills B2 with A1's cell
		// and sets rowspan 2.
		assertSame(sp.getRows().get(0).getCells().get(0), sp.getRows().get(1).getCells().get(1));
		assertEquals(2, sp.getRows().get(0).getCells().get(0).getRowspan());
	}

	@Test
	public void savedSheetsHoldTheSameContent() throws Exception {
		XSSFWorkbook wb = book();
		// Loads each of the three sheets on its own and saves them into one new workbook in the
		// same order.
		XSSFWorkbook back = saveAndReopen(load(wb, 0), load(wb, 1), load(wb, 2));
		assertEquals(3, back.getNumberOfSheets());
		XSSFSheet s = back.getSheetAt(0);
		assertEquals("Data", s.getSheetName());
		assertTrue(back.isSheetHidden(1));
		assertEquals("secret", back.getSheetAt(1).getRow(0).getCell(0).getStringCellValue());
		assertEquals("a note", s.getRow(0).getCell(0).getCellComment().getString().getString());
		assertEquals(35.0, s.getRow(0).getCell(1).getNumericCellValue(), 0);
		// The date and its yyyy/m/d format survive the save together.
		assertEquals(new GregorianCalendar(2026, 11, 16).getTime(), s.getRow(0).getCell(2).getDateCellValue());
		assertEquals("yyyy/m/d", s.getRow(0).getCell(2).getCellStyle().getDataFormatString());
		assertTrue(s.getRow(0).getCell(3).getBooleanCellValue());
		XSSFCell err = s.getRow(1).getCell(1);
		assertEquals(Cell.CELL_TYPE_ERROR, err.getCellType());
		assertEquals("#DIV/0!", err.getErrorCellString());
		XSSFCellStyle st = s.getRow(1).getCell(3).getCellStyle();
		assertEquals("0.00", st.getDataFormatString());
		assertTrue(st.getFont().getBold());
		// ARGB hex: an opaque FF alpha in front of the red set in book.
		assertEquals("FFFF0000", st.getFont().getXSSFColor().getARGBHex());
		assertEquals("FFFFFF00", st.getFillForegroundXSSFColor().getARGBHex());
		assertEquals(1, s.getNumMergedRegions());
		// Exactly one region is written for the merged cell, though the model holds it at four
		// positions.
		assertEquals("B4:C5", s.getMergedRegion(0).formatAsString());
		XSSFCellStyle ms = s.getRow(3).getCell(1).getCellStyle();
		assertEquals(CellStyle.BORDER_THIN, ms.getBorderTop());
		assertEquals("FF0000FF", ms.getTopBorderXSSFColor().getARGBHex());
		// Row height and column width come back in POI's own units, as set in book.
		assertEquals(900, s.getRow(4).getHeight());
		assertEquals(6000, s.getColumnWidth(0));
		assertTrue(s.isColumnHidden(3));
		assertTrue(s.getPaneInformation().isFreezePane());
		// Split position 2 matches the two frozen rows.
		assertEquals(2, s.getPaneInformation().getHorizontalSplitPosition());
		// equal styles share one workbook style
		assertEquals(s.getRow(0).getCell(0).getCellStyle().getIndex(), s.getRow(0).getCell(1).getCellStyle().getIndex());
	}

	@Test
	public void sheetSurvivesJsonAndJavaSerialization() throws Exception {
		ExcelSheet s = load(book(), 0);
		// Unknown JSON properties are ignored instead of failing the read.
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// a plain binder writes dates as numbers, so this sheet holds none
		s.getRows().get(0).getCells().get(2).setCellValue("no date");
		ExcelSheet j = mapper.readValue(mapper.writeValueAsString(s), ExcelSheet.class);
		// The corners come back from JSON as separate objects; afterJOSN must run to make them one
		// shared cell again, as the loop below checks.
		assertNotSame(j.getRows().get(3).getCells().get(1), j.getRows().get(4).getCells().get(2));
		j.afterJOSN();

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Java serialization keeps object identity within one stream, so the merged cell stays
		// shared with no extra step.
		new ObjectOutputStream(bytes).writeObject(s);
		ExcelSheet o = (ExcelSheet) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		for (ExcelSheet c : new ExcelSheet[] { j, o }) {
			ExcelCell m = c.getRows().get(3).getCells().get(1);
			assertSame(m, c.getRows().get(4).getCells().get(2));
			assertTrue(c.checkisMegFirstCell(3, 1));
			assertArrayEquals(new int[] { 3, 1 }, c.getMergFirstCell(4, 2));
			assertEquals("merged", m.getValue());
			assertEquals(s.getRows().get(1).getCells().get(3).getCellstyle(), c.getRows().get(1).getCells().get(3).getCellstyle());
			assertEquals(2, c.getFreeze().getRow());
			c.delRow("1"); // codes still find their rows and columns
			c.delColumn("1");
			// Deleting the row and column coded 1, the first of each as loaded, moves the former
			// B2 error cell to A1.
			assertEquals("#DIV/0!", c.getRows().get(0).getCells().get(0).getValue());
			XSSFSheet back = saveAndReopen(c).getSheetAt(0);
			// The region moves up one row and left one column, so B4:C5 becomes A3:B4.
			assertEquals("A3:B4", back.getMergedRegion(0).formatAsString());
			// 3.14159 moves from D2 (row 1, column 3) to C1.
			assertEquals(3.14159, back.getRow(0).getCell(2).getNumericCellValue(), 0);
		}
	}
}
