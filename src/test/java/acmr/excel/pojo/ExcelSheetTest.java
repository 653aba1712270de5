/*
 * Tests ExcelSheet's in-memory editing on a 4 x 3 grid. The cases cover merging and splitting
 * regions, inserting and deleting rows and columns by index or by code, resetting codes, pixel
 * positions and deep cloning. assertMapsRight runs after the edits to check that the code-to-index
 * maps behind the row and column lists still match every position.
 */
package acmr.excel.pojo;

import static org.junit.Assert.*;

import acmr.util.ListHashMap;

import java.util.Map;

import org.junit.Test;

public class ExcelSheetTest {

	/** 4 rows x 3 columns, every cell holding "r,c", with B2:C3 (rows 1-2, columns 1-2) merged by code. */
	static ExcelSheet grid() {
		ExcelSheet s = new ExcelSheet();
		for (int j = 0; j < 3; j++) {
			s.addColumn().setWidth(60 + j);
		}
		for (int i = 0; i < 4; i++) {
			ExcelRow r = s.addRow();
			r.setHeight(20 + i);
			for (int j = 0; j < 3; j++) {
				ExcelCell c = new ExcelCell();
				c.setCellValue(i + "," + j);
				r.set(j, c);
			}
		}
		s.MergedRegions("2", "2", "3", "3");
		return s;
	}

	static ExcelCell at(ExcelSheet s, int i, int j) {
		return s.getRows().get(i).getCells().get(j);
	}

	static void assertMapsRight(ExcelSheet s) {
		// The casts rely on getRows and getCols returning ListHashMap instances.
		Map<String, Integer> rows = ((ListHashMap<ExcelRow>) s.getRows()).getMaps();
		Map<String, Integer> cols = ((ListHashMap<ExcelColumn>) s.getCols()).getMaps();
		assertEquals(s.getRows().size(), rows.size());
		assertEquals(s.getCols().size(), cols.size());
		for (int i = 0; i < s.getRows().size(); i++) {
			assertEquals(i, (int) rows.get(s.getRows().get(i).Key()));
		}
		for (int j = 0; j < s.getCols().size(); j++) {
			assertEquals(j, (int) cols.get(s.getCols().get(j).Key()));
		}
	}

	@Test
	public void mergeSharesOneCellAndSplitSeparatesThem() throws Exception {
		ExcelSheet s = grid();
		ExcelCell m = at(s, 1, 1);
		assertEquals("1,1", m.getValue());
		assertEquals(2, m.getRowspan());
		assertEquals(2, m.getColspan());
		assertSame(m, at(s, 2, 2));
		assertArrayEquals(new int[] { 1, 1 }, s.getMergFirstCell(2, 2));
		assertTrue(s.checkisMegFirstCell(1, 1));
		assertFalse(s.checkisMegFirstCell(2, 1));
		assertNull(s.getMergFirstCell(0, 0));
		// a merge that crosses an existing region grows to take it in whole
		s.MergedRegions(3, 2, 2, 0);
		assertSame(at(s, 1, 0), at(s, 3, 2));
		assertEquals(3, at(s, 1, 0).getRowspan());
		assertEquals(3, at(s, 1, 0).getColspan());
		assertEquals("1,0", at(s, 1, 0).getValue());

		// Splitting one cell (row code 3, column code 2) breaks up the whole 3 x 3 region: the
		// top-left cell keeps its value and every other position gets its own empty cell.
		s.SplitRegions("3", "2", "3", "2");
		assertEquals("1,0", at(s, 1, 0).getValue());
		assertEquals(1, at(s, 1, 0).getRowspan());
		assertNotSame(at(s, 2, 1), at(s, 2, 2));
		assertEquals("", at(s, 3, 2).getValue());
		assertNull(s.getMergFirstCell(3, 2));
		try {
			// Whether or not setRowspan throws, setCode on a row already in the sheet must raise
			// ExcelException.
			at(s, 1, 0).setRowspan(1);
			s.getRows().get(0).setCode("x");
			fail("a row in a sheet keeps its code");
		} catch (acmr.excel.ExcelException e) {
			// expected
		}
	}

	@Test
	public void insertAndDeleteRowsFollowTheMerge() throws Exception {
		ExcelSheet s = grid();
		ExcelCell m = at(s, 1, 1);
		// Row 2 lies inside the region's rows 1-2, so the span grows to 3 and the new row holds
		// the merged cell in columns 1 and 2.
		s.insertRow(2); // inside the region
		assertEquals(5, s.getRows().size());
		assertEquals(3, m.getRowspan());
		assertSame(m, at(s, 2, 1));
		assertSame(m, at(s, 2, 2));
		assertEquals("", at(s, 2, 0).getValue()); // a copy of the cell above, emptied
		// The inserted row copies the height of row 1, 20 + 1 = 21.
		assertEquals(21, s.getRows().get(2).getHeight());
		assertMapsRight(s);
		s.insertRow("1"); // before row 0: outside, all empty
		assertTrue(s.getRows().get(0).isNull());
		assertArrayEquals(new int[] { 2, 1 }, s.getMergFirstCell(4, 2));
		assertMapsRight(s);

		s.delRow("3"); // the region's last original row, found by its code after the inserts
		assertEquals(2, m.getRowspan());
		// Removes the inserted empty row and then the original row 0, leaving the region's first
		// row on top.
		s.delRow(0);
		s.delRow(0); // the row above the region
		assertEquals(3, s.getRows().size());
		assertArrayEquals(new int[] { 0, 1 }, s.getMergFirstCell(1, 2));
		// Original row 3 now sits at index 2.
		assertEquals("3,0", at(s, 2, 0).getValue());
		assertMapsRight(s);
	}

	@Test
	public void insertAndDeleteColumnsFollowTheMerge() throws Exception {
		ExcelSheet s = grid();
		ExcelCell m = at(s, 1, 1);
		s.insertColumn("3"); // inside the region
		assertEquals(4, s.getCols().size());
		assertEquals(3, m.getColspan());
		assertSame(m, at(s, 2, 2));
		assertEquals("", at(s, 0, 2).getValue());
		// The new column copies the width of column 1, 60 + 1 = 61.
		assertEquals(61, s.getCols().get(2).getWidth());
		s.insertColumn(0);
		// A column added before the region shifts it right, and the new column's cells are null.
		assertNull(at(s, 1, 0));
		assertArrayEquals(new int[] { 1, 2 }, s.getMergFirstCell(2, 4));
		assertMapsRight(s);

		s.delColumn("2"); // the region's first column, by code
		assertEquals(2, m.getColspan());
		assertSame(m, at(s, 1, 2));
		s.delColumn(0);
		assertEquals(3, s.getCols().size());
		assertArrayEquals(new int[] { 1, 1 }, s.getMergFirstCell(2, 2));
		assertMapsRight(s);
		s.addColumn();
		// addColumn also adds a position to every row.
		assertEquals(4, s.getRows().get(3).getCells().size());
		assertMapsRight(s);
	}

	@Test
	public void resetCodesAndPixelPositions() {
		ExcelSheet s = grid();
		s.insertRow(1);
		s.delRow(0);
		s.insertColumn(1);
		s.resetRowCode();
		s.resetColCode();
		for (int i = 0; i < s.getRows().size(); i++) {
			assertEquals(String.valueOf(i + 1), s.getRows().get(i).Key());
		}
		assertEquals("4", s.getCols().get(3).Key());
		assertMapsRight(s);
		// widths 60, 60 (copied), 61, 62; heights 20 (copied), 21, 22, 23
		assertEquals(0, s.getColleft(0));
		// Each earlier column adds its width plus 1: 60 + 60 + 61 + 3 = 184.
		assertEquals(60 + 1 + 60 + 1 + 61 + 1, s.getColleft(3));
		// Rows 0 and 1 add 20 + 1 and 21 + 1, 43 in all.
		assertEquals(20 + 1 + 21 + 1, s.getRowtop(2));
	}

	@Test
	public void cloneIsDeepAndKeepsMergesShared() {
		ExcelSheet s = grid();
		s.getExps().put("k", "v");
		ExcelSheet o = s.clone();
		assertNotSame(at(s, 1, 1), at(o, 1, 1));
		// The clone keeps one shared cell for all four positions of the region.
		assertSame(at(o, 1, 1), at(o, 2, 2));
		assertTrue(o.checkisMegFirstCell(1, 1));
		assertEquals("0,2", at(o, 0, 2).getValue());
		assertEquals("v", o.getExps().get("k"));
		at(o, 0, 0).getCellstyle().getFont().setBold(true);
		// Styles are copied too, so changing the clone's font leaves the original unchanged.
		assertFalse(at(s, 0, 0).getCellstyle().getFont().isBold());
		o.insertRow(1);
		assertEquals(4, s.getRows().size());
		// Inserting into the clone changes neither the original's row count nor its merged span.
		assertEquals(2, at(s, 1, 1).getRowspan());
	}
}
