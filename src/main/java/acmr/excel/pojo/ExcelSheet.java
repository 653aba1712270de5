/*
 * Holds one spreadsheet page as an in-memory grid and converts it to and from a POI XSSF sheet.
 * Rows and columns live in two keyed lists, and each row keeps one cell slot per column, null
 * where no cell exists. A merged block is stored as the same ExcelCell object placed in every slot
 * it covers, and that object carries the rowspan and colspan. Row and column inserts and deletes,
 * merging and splitting all keep this shared-reference layout and the span counts in step.
 * loadSheet fills the grid from a workbook sheet, SaveToExcelSheet writes it back, and afterJOSN
 * spreads each block's cell over its slots when only the top-left slot holds it.
 */
package acmr.excel.pojo;

import acmr.excel.ExcelException;
import acmr.util.IKeyible;
import acmr.util.ListHashMap;
import acmr.util.PubInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.util.PaneInformation;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 电子表格页
 * 实现与POI间导入导出读写
 *
 */
public class ExcelSheet implements IKeyible, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 页名称
	 */
	private String name;

	/**
	 * 是否显示 0 非隐藏，1标准隐藏 2永久隐藏
	 */
	private int hiddenstate;

	/**
	 * 列列表
	 */
	private ListHashMap<ExcelColumn> cols;

	/**
	 * 行列表
	 */
	private ListHashMap<ExcelRow> rows;

	/**
	 * 冻结
	 */
	private ExcelSheetFreeze freeze;

	/**
	 * 外部其它属性
	 */
	private Map<String, String> exps;

	/**
	 * 最大行
	 */
	private int maxrow;
	/**
	 * 最大列
	 */
	private int maxcol;

	/**
	 * Starts with no rows, columns or freeze pane; with maxrow and maxcol at 0, the first added
	 * row and column get code "1".
	 */
	public ExcelSheet() {
		name = "new sheet";
		cols = new ListHashMap<ExcelColumn>();
		rows = new ListHashMap<ExcelRow>();
		exps = new HashMap<String, String>();
		this.freeze = null;
		this.maxrow = 0;
		this.maxcol = 0;
	}

	/**
	 * Row clones are rewired so every slot of a merged block in the copy points at the copy's
	 * top-left cell of that block. This runs inside the row loop because a block's top-left lies
	 * in the same or an earlier row, which is already copied by then.
	 */
	public ExcelSheet clone() {
		ExcelSheet o = new ExcelSheet();
		o.name = this.name;
		o.hiddenstate = this.hiddenstate;
		for (int i = 0; i < this.cols.size(); i++) {
			o.cols.add(this.cols.get(i).clone());
		}
		for (int i = 0; i < this.rows.size(); i++) {
			o.rows.add(this.rows.get(i).clone());
			for (int j = 0; j < this.cols.size(); j++) {
				// Spans are found on this sheet's layout, and the result indexes the copy, whose
				// grid has the same shape.
				int[] s = this.getMergFirstCell(i, j);
				if (s != null) {
					o.rows.get(i).getCells().set(j, o.getRows().get(s[0]).getCells().get(s[1]));
				}
			}
		}
		for (String key : exps.keySet()) {
			o.exps.put(key, exps.get(key));
		}
		o.freeze = this.freeze == null ? null : this.freeze.clone();
		o.maxcol = this.maxcol;
		o.maxrow = this.maxrow;
		return o;
	}

	public ExcelSheetFreeze getFreeze() {
		return freeze;
	}

	/**
	 * Replaces the column list without touching row slots or maxcol; each row must already hold
	 * one slot per column in the new list.
	 */
	public void setCols(ListHashMap<ExcelColumn> cols) {
		this.cols = cols;
	}

	public void setRows(ListHashMap<ExcelRow> rows) {
		this.rows = rows;
	}

	public void setFreeze(ExcelSheetFreeze freeze) {
		this.freeze = freeze;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getHiddenstate() {
		return hiddenstate;
	}

	public void setHiddenstate(int hiddenstate) {
		this.hiddenstate = hiddenstate;
	}

	/**
	 * Returns the held list itself, so edits made through it change this sheet directly.
	 */
	public List<ExcelColumn> getCols() {
		return cols;
	}

	public List<ExcelRow> getRows() {
		return rows;
	}

	public Map<String, String> getExps() {
		return exps;
	}

	public void setExps(Map<String, String> exps) {
		this.exps = exps;
	}

	/**
	 * The code comes from the maxrow counter, which is never lowered by deletes, so codes are not
	 * reused: with maxrow 5 and three rows, the new row gets "6". The row has one null slot per
	 * current column.
	 */
	public ExcelRow addRow() {
		ExcelRow row1 = new ExcelRow(String.valueOf(++maxrow));
		fillRow(row1);
		rows.add(row1);
		row1.setInlist(true);
		return row1;
	}

	public int getMaxrow() {
		return maxrow;
	}

	public void setMaxrow(int maxrow) {
		this.maxrow = maxrow;
	}

	public int getMaxcol() {
		return maxcol;
	}

	public void setMaxcol(int maxcol) {
		this.maxcol = maxcol;
	}

	/**
	 * 取出合并单元格的首个单元格
	 * 
	 * @param row1
	 *            开起选取行号
	 * @param col1
	 *            开起选取列号
	 * @return null=未发现
	 */
	public int[] getMergFirstCell(int row1, int col1) {
		// Returns null for an empty slot or a cell spanning one row and one column. Otherwise it
		// walks up the column while the slot above holds the same object, then walks left along
		// that top row the same way. Example: a block over rows 2–4 and columns 1–2, queried at
		// (4,2), walks up to row 2 and then left to column 1, giving {2,1}.
		ExcelCell cell1 = rows.get(row1).getCells().get(col1);
		if (cell1 == null) {
			return null;
		}
		if (cell1.getRowspan() == 1 && cell1.getColspan() == 1) {
			return null;
		}
		int rowp = row1;
		int colp = col1;
		for (int i = row1 - 1; i >= 0; i--) {
			ExcelCell cell2 = rows.get(i).getCells().get(col1);
			if (cell2 != cell1) {
				break;
			}
			rowp = i;
		}
		for (int i = col1 - 1; i >= 0; i--) {
			ExcelCell cell2 = rows.get(rowp).getCells().get(i);
			if (cell2 != cell1) {
				break;
			}
			colp = i;
		}
		return new int[] { rowp, colp };
	}

	/**
	 * True only at the top-left slot of a merged block; plain cells and empty slots give false.
	 */
	public boolean checkisMegFirstCell(int row1, int col1) {
		int[] dd = this.getMergFirstCell(row1, col1);
		if (dd == null) {
			return false;
		}
		if (dd[0] == row1 && dd[1] == col1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 插入行
	 * 
	 * @throws ExcelException
	 */
	public void insertRow(String poscode) throws ExcelException {
		// Resolves the code to the row's current position and inserts the new row there, moving
		// that row down.
		this.insertRow(rows.getMaps().get(poscode));
	}

	/**
	 * The new row is built from the row above (index - 1). At index 0 it stays all null with
	 * default height.
	 */
	public void insertRow(int index) {
		ExcelRow row1 = new ExcelRow(String.valueOf(++maxrow));
		fillRow(row1);
		if (index > 0) {
			for (int i = 0; i < cols.size(); i++) {
				ExcelCell cell1 = rows.get(index - 1).getCells().get(i);
				boolean ifrowspan = false;
				// Equal objects above and below the insertion point mean the new row falls inside
				// a merged block, so its slot reuses that object instead of getting a copy.
				if (cell1 != null && index > 0 && index < rows.size() && cell1 == rows.get(index).getCells().get(i)) {
					ifrowspan = true;
				}
				if (ifrowspan) {
					row1.getCells().set(i, cell1);
					// Rowspan grows only at the block's first column in this row. Example: a block
					// over rows 1–3 and columns 0–1, inserting at 2: column 0 raises rowspan 3 to
					// 4, and column 1 sees the same object to its left and is skipped.
					if (i == 0 || cell1 != row1.getCells().get(i - 1)) {
						cell1.setRowspan(cell1.getRowspan() + 1);
					}
				} else if (cell1 != null) {
					// Outside a block, a non-null cell above yields a blank copy with spans reset
					// to 1.
					ExcelCell cell2 = cell1.clone();
					cell2.setRowspan(1);
					cell2.setColspan(1);
					cell2.setCellValue("");
					row1.getCells().set(i, cell2);
				}
			}
		}
		if (index > 0) {
			row1.setHeight(rows.get(index - 1).getHeight());
		}
		// The row is added only after the scan, so index - 1 and index still name the neighbours
		// above and below while the spans are decided.
		rows.add(index, row1);
		row1.setInlist(true);
	}

	public void delRow(String poscode) {
		this.delRow(rows.getMaps().get(poscode));
	}

	/**
	 * Each merged block that the removed row shares with the row above or below loses one from its
	 * rowspan, and list1 makes that happen once per block even though the block appears in several
	 * columns. Example: a block of rowspan 3 and colspan 2 over rows 4–6, deleting row 5: rowspan
	 * becomes 2 at the first column, and the second column is skipped. Cells found only in this
	 * row leave with it.
	 */
	public void delRow(int index) {
		List<ExcelCell> list1 = new ArrayList<ExcelCell>();
		ExcelRow row1 = rows.get(index);
		for (int i = 0; i < cols.size(); i++) {
			ExcelCell cell1 = row1.getCells().get(i);
			if (cell1 != null && !list1.contains(cell1)) {
				boolean ifrowspan = false;
				if (index > 0 && cell1 == rows.get(index - 1).getCells().get(i)) {
					ifrowspan = true;
				}
				if (index < rows.size() - 1 && cell1 == rows.get(index + 1).getCells().get(i)) {
					ifrowspan = true;
				}
				if (ifrowspan) {
					cell1.setRowspan(cell1.getRowspan() - 1);
					list1.add(cell1);
				}
			}
		}
		rows.remove(index);
		row1.setInlist(false);
	}

	/**
	 * Keeps the row length equal to the column count so every column index is valid in every row.
	 */
	private void fillRow(ExcelRow r1) {
		for (int i = 0; i < cols.size(); i++) {
			r1.add(null);
		}
	}

	/**
	 * The column code comes from the maxcol counter, and every row gets a null slot at the end to
	 * keep row length equal to the column count.
	 */
	public ExcelColumn addColumn() {
		ExcelColumn col1 = new ExcelColumn(String.valueOf(++maxcol));
		cols.add(col1);
		col1.setInlist(true);

		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).add(null);
		}
		return col1;
	}

	/**
	 * 插入列
	 * 
	 * @param poscode
	 * @throws ExcelException
	 */
	public void insertColumn(String poscode) throws ExcelException {
		this.insertColumn(cols.getMaps().get(poscode));
	}

	/**
	 * Mirrors insertRow across columns: each row compares its slots at index - 1 and index, and
	 * equal objects mean the new column lands inside a merged block.
	 */
	public void insertColumn(int index) {
		ExcelColumn col1 = new ExcelColumn(String.valueOf(++maxcol));
		for (int i = 0; i < rows.size(); i++) {
			ExcelCell cell1 = null;
			if (index > 0) {
				cell1 = rows.get(i).getCells().get(index - 1);
			}
			boolean ifcolspan = false;
			if (cell1 != null && index > 0 && index < cols.size() && cell1 == rows.get(i).getCells().get(index)) {
				ifcolspan = true;
			}
			if (ifcolspan) {// 当在合并单元格中间插入时
				rows.get(i).add(index, cell1);
				// The row above already has its new slot, so position index there is the new
				// column. A block raises its colspan only in its first row. Example: a block over
				// rows 0–1 and columns 2–4, inserting at 3: row 0 raises colspan 3 to 4, and row 1
				// sees the same object above and skips.
				if (i == 0 || cell1 != rows.get(i - 1).getCells().get(index)) {
					cell1.setColspan(cell1.getColspan() + 1);
				}
			} else {
				// The null placeholder keeps the row length right. A non-null left neighbour then
				// yields a blank copy with spans 1 in that slot.
				rows.get(i).add(index, null);
				if (cell1 != null) {
					ExcelCell cell2 = cell1.clone();
					cell2.setRowspan(1);
					cell2.setColspan(1);
					cell2.setCellValue("");
					rows.get(i).set(index, cell2);
				}
			}
		}
		// The column list grows last, so during the loop cols.size() still matches each row's
		// length before its insert, which the bound check relies on.
		if (index > 0) {
			col1.setWidth(cols.get(index - 1).getWidth());
		}
		cols.add(index, col1);
		col1.setInlist(true);
	}

	/**
	 * 删除列
	 * 
	 * @param poscode
	 */
	public void delColumn(String poscode) {
		this.delColumn(cols.getMaps().get(poscode));
	}

	/**
	 * Works like delRow across columns. A block that reaches the left or right neighbour loses one
	 * from its colspan, once per block through list1, and the slot at index is then removed from
	 * every row.
	 */
	public void delColumn(int index) {
		List<ExcelCell> list1 = new ArrayList<ExcelCell>();
		for (int i = 0; i < rows.size(); i++) {
			ExcelCell cell1 = rows.get(i).getCells().get(index);
			if (cell1 != null && !list1.contains(cell1)) {
				boolean ifcolspan = false;
				if (index > 0 && cell1 == rows.get(i).getCells().get(index - 1)) {
					ifcolspan = true;
				}
				if (index < cols.size() - 1 && cell1 == rows.get(i).getCells().get(index + 1)) {
					ifcolspan = true;
				}
				if (ifcolspan) {
					cell1.setColspan(cell1.getColspan() - 1);
					list1.add(cell1);
				}
			}
			// Each row's comparisons are done before its own slot is removed, and they only read
			// that row, so earlier removals do not shift them.
			rows.get(i).getCells().remove(index);
		}
		ExcelColumn col1 = cols.get(index);
		cols.remove(index);
		col1.setInlist(false);

	}

	/**
	 * 求出拆分后的合并最小矩阵
	 * @param reg 最大可能拆分区域
	 * @return int{startrow,startcol,lastrow,lastcol}
	 */
	private int[] getMergedRegion(int[] reg) {
		// Grows reg until no merged region crosses its edge, restarting the scan after any growth.
		// With reg {2,2,3,3}, if (3,3) belongs to a region at (1,1) with rowspan 4 and colspan 3,
		// reg becomes {1,1,4,3} and is scanned again.
		for (int i = reg[0]; i <= reg[2]; i++) {
			for (int j = reg[1]; j <= reg[3]; j++) {
				ExcelCell cell1 = this.rows.get(i).getCells().get(j);
				if (cell1 != null) {
					int[] ff = this.getMergFirstCell(i, j);
					boolean mark=false;
					if (ff != null) {
						if(ff[0]<reg[0]){
							reg[0]=ff[0];
							mark=true;
						}
						if(ff[1]<reg[1]){
							reg[1]=ff[1];
							mark=true;
						}
						if((ff[0]+cell1.getRowspan()-1)>reg[2]){
							reg[2]=ff[0]+cell1.getRowspan()-1;
							mark=true;
						}
						if((ff[1]+cell1.getColspan()-1)>reg[3]){
							reg[3]=ff[1]+cell1.getColspan()-1;
							mark=true;
						}
					}
					// Restarting from the widened rectangle finds blocks that the moved edges now
					// cross, including ones above or left of the previous scan.
					if(mark){
						return this.getMergedRegion(reg);
					}
				}
			}
		}
		return reg;
	}
	
	/**
	 * 设置群组位置
	 * @param poscoderow 开起行代码
	 * @param poscodecol 开起列代码
	 * @param poscoderow1 终止行代码
	 * @param poscodecol1 终止列代码
	 */
	public void MergedRegions(String poscoderow,String poscodecol,String poscoderow1,String poscodecol1){
		// Resolves the four row and column codes to current indices and merges the rectangle
		// between them.
		int frow=rows.getMaps().get(poscoderow);
		int fcol=cols.getMaps().get(poscodecol);
		int lrow=rows.getMaps().get(poscoderow1);
		int lcol=cols.getMaps().get(poscodecol1);
		this.MergedRegions(frow, fcol, lrow, lcol);
	}
	
	/**
	 * 设置群组位置
	 * @param frow 开起行号码
	 * @param fcol 开起列号码
	 * @param lrow 终止行号码
	 * @param lcol 终止列号码
	 */
	public void MergedRegions(int frow,int fcol,int lrow,int lcol){
		// Corners may come in any order; swapping makes frow <= lrow and fcol <= lcol.
		if(frow>lrow){
			int row1=frow;
			frow=lrow;
			lrow=row1;
		}
		if(fcol>lcol){
			int col1=fcol;
			fcol=lcol;
			lcol=col1;
		}
		int[] reg=new int[]{frow,fcol,lrow,lcol};
		// Widening makes every block the rectangle touches lie wholly inside it, so the new block
		// never partly overlaps an old one.
		reg=this.getMergedRegion(reg);
		
		// check cells
		ExcelCell firstcell=this.rows.get(reg[0]).getCells().get(reg[1]);
		ExcelCell lastcell=this.rows.get(reg[2]).getCells().get(reg[3]);
		// An empty top-left slot gets a new cell, which becomes the shared block object.
		if(firstcell==null){
			firstcell=new ExcelCell();
		}
		if(lastcell==null){
			lastcell=new ExcelCell();
		}
		int rowspan=reg[2]-reg[0]+1;
		int colspan=reg[3]-reg[1]+1;
		firstcell.setRowspan(rowspan);
		firstcell.setColspan(colspan);
		// The block takes its content and a cloned style from the first non-empty value in
		// row-major order. Example: a blank top-left and "A" at the next column gives a block
		// showing "A" with that cell's style.
		boolean mark1=true;
		for(int i=reg[0];i<reg[0]+rowspan;i++){
			for(int j=reg[1];j<reg[1]+colspan;j++){
				ExcelCell cell1=this.rows.get(i).getCells().get(j);
				if(mark1){
					if(cell1!=null && cell1.getValue()!=null && !cell1.getValue().toString().equals("")){
						firstcell.setCellstyle(cell1.getCellstyle().clone());
						firstcell.setValue(cell1.getValue());
						firstcell.setMemo(cell1.getMemo());
						firstcell.setText(cell1.getText());
						firstcell.setType(cell1.getType());
						mark1=false;
					}
				}
				// Every slot, the top-left included, ends up holding the same object, and the
				// other cells in the rectangle are dropped.
				this.rows.get(i).getCells().set(j, firstcell);
			}
		}
		
	}
	
	/**
	 * 解除合并
	 * @param poscoderow 开起行代码
	 * @param poscodecol 开起列代码
	 * @param poscoderow1 终止行代码
	 * @param poscodecol1 终止列代码
	 */
	public void SplitRegions(String poscoderow,String poscodecol,String poscoderow1,String poscodecol1){
		// Resolves the four row and column codes to current indices and splits every block
		// touching that rectangle.
		int frow=rows.getMaps().get(poscoderow);
		int fcol=cols.getMaps().get(poscodecol);
		int lrow=rows.getMaps().get(poscoderow1);
		int lcol=cols.getMaps().get(poscodecol1);
		this.SplitRegions(frow, fcol, lrow, lcol);
	}
	
	/**
	 * 解除合并
	 * @param frow 开起行号码
	 * @param fcol 开起列号码
	 * @param lrow 终止行号码
	 * @param lcol 终止列号码
	 */
	public void SplitRegions(int frow,int fcol,int lrow,int lcol){
		// After a block is split, its slots hold cells with spans 1, so getMergFirstCell returns
		// null for them and the block is not split twice.
		if(frow>lrow){
			int row1=frow;
			frow=lrow;
			lrow=row1;
		}
		if(fcol>lcol){
			int col1=fcol;
			fcol=lcol;
			lcol=col1;
		}
		for(int i=frow;i<=lrow;i++){
			for(int j=fcol;j<=lcol;j++){
				int[] p=this.getMergFirstCell(i, j);
				if(p!=null){
					this.SplitRegion(p);
				}
			}
		}
	}
	
	/**
	 * The spans are read before they are reset, so lrow and lcol are exclusive end bounds. The
	 * top-left keeps the cell and its value, and every other covered slot gets a blank string cell
	 * with number format General. Example: a block at (2,3) with rowspan 2 and colspan 2 keeps
	 * (2,3) and fills (2,4), (3,3) and (3,4).
	 */
	private void SplitRegion(int[] mergfirstcell) {
		int row=mergfirstcell[0];
		int col=mergfirstcell[1];
		ExcelCell cell1=this.rows.get(row).getCells().get(col);
		int lrow=row+cell1.getRowspan();
		int lcol=col+cell1.getColspan();
		cell1.setColspan(1);
		cell1.setRowspan(1);
		ExcelCell cell2= cell1.clone();
		cell2.setText("");
		cell2.setValue("");
		cell2.setType(Constants.CELLTYPE.STRING);
		if(cell2.getCellstyle()!=null){
			cell2.getCellstyle().setDataformat("General");
		}
		for(int i=row;i<lrow;i++){
			for(int j=col;j<lcol;j++){
				if(i!=row || j!=col){
					// Each slot gets its own clone; a shared object would be read back as a merged
					// block by getMergFirstCell.
					this.rows.get(i).getCells().set(j, cell2.clone());
				}
			}
		}
	}
	
	/**
	 * 导入XSSF Sheet
	 * 
	 * @param s1
	 */
	public void loadSheet(XSSFSheet s1) {
		// Replaces all rows, columns and exps. hiddenstate becomes 1 for a hidden sheet and 2 for
		// a very hidden one, and the later check wins.
		name = s1.getSheetName();
		hiddenstate=0;
		int sheetindex=s1.getWorkbook().getSheetIndex(s1);
		if(s1.getWorkbook().isSheetHidden(sheetindex)){
			hiddenstate=1;
		}
		if(s1.getWorkbook().isSheetVeryHidden(sheetindex)){
			hiddenstate=2;
		}
		// maxrow and maxcol are not reset, so codes of the loaded rows and columns continue from
		// the previous counters.
		rows.clear();
		cols.clear();
		this.exps.clear();
		// An empty sheet returns here, before the freeze and the ifUpload entry are set, so freeze
		// keeps its previous value.
		if (s1.getPhysicalNumberOfRows() == 0) {
			return;
		}
		// The row count runs to the last row index, including gaps POI has no row for; those stay
		// all-null rows. The column count is the largest getLastCellNum, one past a row's last
		// cell index.
		int introw = s1.getLastRowNum() + 1;
		int intcol = 0;
		for (int i = 0; i < introw; i++) {
			XSSFRow dr1 = s1.getRow(i);
			ExcelRow dr2 = this.addRow();
			if (dr1 != null) {
				intcol = Math.max(intcol, s1.getRow(i).getLastCellNum());
				// POI row height is divided by 18 and column width by 40, and SaveToExcelSheet
				// multiplies by the same factors. Integer division drops the remainder: a height
				// of 300 becomes 16 and is written back as 288.
				dr2.setHeight(dr1.getHeight() / 18);
				dr2.setRowhidden(dr1.getZeroHeight());
			}
		}
		// Columns are added after all rows so addColumn gives every row its slot.
		for (int i = 0; i < intcol; i++) {
			ExcelColumn col1 = this.addColumn();
			col1.setWidth(s1.getColumnWidth(i) / 40);
			col1.setColumnhidden(s1.isColumnHidden(i));
		}

		// Missing POI rows and cells stay null slots.
		for (int i = 0; i < introw; i++) {
			XSSFRow dr1 = s1.getRow(i);
			ExcelRow dr2 = this.rows.get(i);
			if (dr1 != null) {
				for (int j = 0; j < intcol; j++) {
					XSSFCell c1 = dr1.getCell(j);
					ExcelCell cell1 = getExcelCell(c1);
					dr2.set(j, cell1);
				}

			}
		}
		// merge cells
		int mcount = s1.getNumMergedRegions();
		// Regions are applied after all cells exist, so border copying can reach neighbouring
		// slots.
		for (int i = 0; i < mcount; i++) {
			CellRangeAddress m1 = s1.getMergedRegion(i);
			setMergedCells(m1);
		}
		// freeze
		PaneInformation fz = s1.getPaneInformation();
		// Split and freeze panes both go into ExcelSheetFreeze, told apart by the freeze flag.
		if (fz != null) {
			this.freeze = new ExcelSheetFreeze();
			this.freeze.setFreeze(fz.isFreezePane());
			this.freeze.setRow(fz.getHorizontalSplitPosition());
			this.freeze.setCol(fz.getVerticalSplitPosition());
			this.freeze.setFirstrow(fz.getHorizontalSplitTopRow());
			this.freeze.setFirstcol(fz.getVerticalSplitLeftColumn());
			this.freeze.setActivepan(fz.getActivePane());
		}
		
		this.getExps().put("ifUpload", "true");
	}

	/**
	 * Converts one POI cell to the page model; null in gives null out. Each POI cell type sets a
	 * value, a CELLTYPE and display text. A formula keeps its cached raw result, stored as a
	 * double when PubInfo.isNumber accepts it. Every cell gets a style wrapper and, when a comment
	 * exists, its text as memo.
	 */
	private ExcelCell getExcelCell(XSSFCell c1) {
		if (c1 == null) {
			return null;
		}
		ExcelCell cell1 = new ExcelCell();
		switch (c1.getCellType()) {
		case HSSFCell.CELL_TYPE_BLANK:
			cell1.setValue("");
			cell1.setType(Constants.CELLTYPE.BLANK);
			cell1.setText("");
			break;
		case HSSFCell.CELL_TYPE_BOOLEAN:
			cell1.setValue(c1.getBooleanCellValue());
			cell1.setType(Constants.CELLTYPE.BOOLEAN);
			cell1.setText(c1.toString());
			break;
		case HSSFCell.CELL_TYPE_ERROR:
			cell1.setValue(c1.getErrorCellString());
			cell1.setType(Constants.CELLTYPE.ERROR);
			cell1.setText(c1.toString());
			break;
		case HSSFCell.CELL_TYPE_FORMULA:
			String s = c1.getRawValue();
			cell1.setText(s);
			if(PubInfo.isNumber(s)){
				cell1.setCellValue(PubInfo.getDouble(s));
			}else{
				cell1.setCellValue(s);
			}
			break;
		case HSSFCell.CELL_TYPE_NUMERIC:
			// A numeric cell with a date format becomes a DATE value with formatted text; other
			// numbers keep the raw stored string as text.
			if (DateUtil.isCellDateFormatted(c1)) {
				cell1.setValue(c1.getDateCellValue());
				cell1.setType(Constants.CELLTYPE.DATE);
				cell1.setText(PubInfo.dateToString(c1.getDateCellValue()));
			} else {
				cell1.setValue(c1.getNumericCellValue());
				cell1.setType(Constants.CELLTYPE.NUMERIC);
				cell1.setText(c1.getRawValue());
			}
			break;
		case HSSFCell.CELL_TYPE_STRING:
			cell1.setValue(c1.toString());
			cell1.setType(Constants.CELLTYPE.STRING);
			cell1.setText(c1.toString());
			break;
		default:
			break;
		}
		cell1.setCellstyle(new ExcelCellStyle(c1.getCellStyle()));
		if (c1.getCellComment() != null) {
			cell1.setMemo(c1.getCellComment().getString().getString());
		}
		return cell1;
	}

	/**
	 * Clamps the region to the grid, so one reaching past the last loaded row or column is cut at
	 * the edge. Example: with 10 rows, a region over rows 8–12 covers rows 8–9 with rowspan 2. The
	 * top-left cell, created if absent, gets the spans and is placed in every slot, and each
	 * edge's borders are pushed to the outside neighbours and collected for the block.
	 */
	private void setMergedCells(CellRangeAddress mc) {
		int brow = mc.getFirstRow();
		int erow = mc.getLastRow();
		int bcol = mc.getFirstColumn();
		int ecol = mc.getLastColumn();
		if (brow >= rows.size()) {
			brow = rows.size() - 1;
		}
		if (bcol >= cols.size()) {
			bcol = cols.size() - 1;
		}
		if (erow >= rows.size()) {
			erow = rows.size() - 1;
		}
		if (ecol >= cols.size()) {
			ecol = cols.size() - 1;
		}

		ExcelCell cell1 = rows.get(brow).getCells().get(bcol);
		if (cell1 == null) {
			cell1 = new ExcelCell();
			rows.get(brow).set(bcol, cell1);
		}
		Excelborder topb = null;
		Excelborder rightb = null;
		Excelborder leftb = null;
		Excelborder botmb = null;
		cell1.setRowspan((erow - brow) + 1);
		cell1.setColspan((ecol - bcol) + 1);
		for (int i = brow; i <= erow; i++) {
			for (int j = bcol; j <= ecol; j++) {
				ExcelCell c1 = rows.get(i).getCells().get(j);
				// A position the file left absent has the default style, with no borders.
				if (c1 == null) {
					c1 = new ExcelCell();
				}
				if (i == brow) {
					// Neighbour borders are pushed before this slot is overwritten with cell1,
					// because setCellBorder reads the cell now in the slot.
					setCellBorder(i, j, "top");
					// The first edge cell sets this side. A later cell with sort 0 replaces a kept
					// border with sort above 0, so one such cell along the edge gives the block's
					// side sort 0.
					if (topb == null || (topb.getSort() > 0 && c1.getCellstyle().getTopborder().getSort() == 0)) {
						topb = c1.getCellstyle().getTopborder().clone();
					}
				}
				if (j == bcol) {
					setCellBorder(i, j, "left");
					if (leftb == null || (leftb.getSort() > 0 && c1.getCellstyle().getLeftborder().getSort() == 0)) {
						leftb = c1.getCellstyle().getLeftborder().clone();
					}
				}
				if (j == ecol) {
					setCellBorder(i, j, "right");
					if (rightb == null || (rightb.getSort() > 0 && c1.getCellstyle().getRightborder().getSort() == 0)) {
						rightb = c1.getCellstyle().getRightborder().clone();
					}
				}
				if (i == erow) {
					setCellBorder(i, j, "bottom");
					if (botmb == null
							|| (botmb.getSort() > 0 && c1.getCellstyle().getBottomborder().getSort() == 0)) {
						botmb = c1.getCellstyle().getBottomborder().clone();
					}
				}
				rows.get(i).getCells().set(j, cell1);
			}
		}

		// The collected sides replace the top-left cell's borders, so the block shows one border
		// per side.
		cell1.getCellstyle().setTopborder(topb);
		cell1.getCellstyle().setLeftborder(leftb);
		cell1.getCellstyle().setRightborder(rightb);
		cell1.getCellstyle().setBottomborder(botmb);
	}

	/**
	 * Copies a cell's border on side pos onto the facing side of the neighbour across it, when
	 * that border's sort is above 0 and the neighbour is inside the grid. An empty neighbour slot
	 * gets a new cell first. A neighbour spanning several columns (top and bottom) or several rows
	 * (left and right) is not changed. An empty slot at (i,j) does nothing.
	 */
	private void setCellBorder(int i, int j, String pos) {
		ExcelCell c1 = rows.get(i).getCells().get(j);
		if (c1 == null) {
			return;
		}
		if (pos.equals("top") && c1.getCellstyle().getTopborder().getSort() > 0 && i > 0) {
			ExcelCell c2 = rows.get(i - 1).getCells().get(j);
			if (c2 == null) {
				c2 = new ExcelCell();
				rows.get(i - 1).getCells().set(j, c2);
			}
			if (c2.getColspan() == 1) {
				c2.getCellstyle().setBottomborder(c1.getCellstyle().getTopborder().clone());
			}
		}
		if (pos.equals("bottom") && c1.getCellstyle().getBottomborder().getSort() > 0 && i < rows.size() - 1) {
			ExcelCell c2 = rows.get(i + 1).getCells().get(j);
			if (c2 == null) {
				c2 = new ExcelCell();
				rows.get(i + 1).getCells().set(j, c2);
			}
			if (c2.getColspan() == 1) {
				c2.getCellstyle().setTopborder(c1.getCellstyle().getBottomborder().clone());
			}
		}
		if (pos.equals("left") && c1.getCellstyle().getLeftborder().getSort() > 0 && j > 0) {
			ExcelCell c2 = rows.get(i).getCells().get(j - 1);
			if (c2 == null) {
				c2 = new ExcelCell();
				rows.get(i).getCells().set(j - 1, c2);
			}
			if (c2.getRowspan() == 1) {
				c2.getCellstyle().setRightborder(c1.getCellstyle().getLeftborder().clone());
			}
		}
		if (pos.equals("right") && c1.getCellstyle().getRightborder().getSort() > 0 && j < cols.size() - 1) {
			ExcelCell c2 = rows.get(i).getCells().get(j + 1);
			if (c2 == null) {
				c2 = new ExcelCell();
				rows.get(i).getCells().set(j + 1, c2);
			}
			if (c2.getRowspan() == 1) {
				c2.getCellstyle().setLeftborder(c1.getCellstyle().getRightborder().clone());
			}
		}
	}

	/**
	 * Writes this page into an existing workbook sheet: name, hidden state, cells, styles, merged
	 * regions, sizes and panes. The styles and fonts lists carry what earlier calls already wrote
	 * to the workbook, so equal styles are reused.
	 */
	public void SaveToExcelSheet(XSSFSheet sheet, List<ExcelCellStyle> styles, List<ExcelFont> fonts) {
		int sindex=sheet.getWorkbook().getSheetIndex(sheet);
		sheet.getWorkbook().setSheetName(sindex, name);
		sheet.getWorkbook().setSheetHidden(sindex, hiddenstate);
		// The first pass creates POI rows only where isNull is false, and cells only for non-null
		// slots, so the second pass can find them by index.
		for (int i = 0; i < rows.size(); i++) {
			if (!rows.get(i).isNull()) {
				XSSFRow dr1 = sheet.createRow(i);
				for (int j = 0; j < cols.size(); j++) {
					if (rows.get(i).getCells().get(j) != null) {
						dr1.createCell(j);
					}
				}
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			XSSFRow row1 = sheet.getRow(i);
			if (row1 != null) {
				// Each slot of a merged block holds the same object, so every covered POI cell
				// receives the block's value and style. The region itself is added once, at the
				// top-left.
				row1.setHeight((short)(rows.get(i).getHeight() * 18));
				for (int j = 0; j < cols.size(); j++) {
					XSSFCell cell1 = row1.getCell(j);
					ExcelCell c1 = rows.get(i).getCells().get(j);
					if (c1 != null) {
						setXSSFCell(cell1, c1, styles, fonts);
					}
					// checkisMegFirstCell is true only for a non-null slot, so c1 is set when the
					// region is built.
					if (checkisMegFirstCell(i, j)) {
						CellRangeAddress region = new CellRangeAddress(i, i + c1.getRowspan() - 1, j,
								j + c1.getColspan() - 1);
						sheet.addMergedRegion(region);
					}
				}
				row1.setZeroHeight(rows.get(i).isRowhidden());
			}
		}

		for (int i = 0; i < cols.size(); i++) {
			int width1 = cols.get(i).getWidth() * 40;
			// Width is multiplied by 40 and capped at POI's limit of 255 × 256. Example: width
			// 2000 gives 80000, which is written as 65280.
			if (width1 > 65280) {
				width1 = 65280;
			}
			sheet.setColumnWidth(i, width1);
			sheet.setColumnHidden(i, cols.get(i).isColumnhidden());
		}
		// Both pane kinds take the column and row split positions and the first visible column and
		// row; a split pane also takes the active pane.
		if (freeze != null) {
			if (freeze.isFreeze()) {
				sheet.createFreezePane(freeze.getCol(), freeze.getRow(), freeze.getFirstcol(), freeze.getFirstrow());
			} else {
				sheet.createSplitPane(freeze.getCol(), freeze.getRow(), freeze.getFirstcol(), freeze.getFirstrow(),
						freeze.getActivepan());
			}
		}
	}

	/**
	 * Sets the POI type and value from the model cell's type, casting the value to the matching
	 * Java type. A FORMULA cell uses its text as the formula. The cell then gets a workbook style
	 * and, when memo is non-empty, a comment.
	 */
	private void setXSSFCell(XSSFCell xcell, ExcelCell ecell, List<ExcelCellStyle> styles, List<ExcelFont> fonts) {
		XSSFWorkbook book1 = xcell.getSheet().getWorkbook();
		switch (ecell.getType()) {
		case BLANK:
			xcell.setCellType(HSSFCell.CELL_TYPE_BLANK);
			break;
		case BOOLEAN:
			xcell.setCellType(HSSFCell.CELL_TYPE_BOOLEAN);
			xcell.setCellValue((Boolean) ecell.getValue());
			break;
		case ERROR:
			xcell.setCellType(HSSFCell.CELL_TYPE_ERROR);
			xcell.setCellErrorValue(FormulaError.forString((String) ecell.getValue()));
			break;
		case FORMULA:
			xcell.setCellType(HSSFCell.CELL_TYPE_FORMULA);
			xcell.setCellFormula(ecell.getText());
			break;
		case DATE:
			xcell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			xcell.setCellValue((Date) ecell.getValue());
			break;
		case NUMERIC:
			xcell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
			xcell.setCellValue((Double) ecell.getValue());
			break;
		case STRING:
			xcell.setCellType(HSSFCell.CELL_TYPE_STRING);
			xcell.setCellValue((String) ecell.getValue());
			break;
		default:
			break;
		}
		XSSFCellStyle s1 = null;
		// Equal styles share one workbook style. Reading index pos + 1 assumes every entry in
		// styles was appended here right after its workbook style was created, with index 0 being
		// the workbook default.
		int pos = findCellStyle(styles, ecell.getCellstyle());
		if (pos < 0) {
			s1 = book1.createCellStyle();
			ecell.getCellstyle().setXSSFCellStyle(s1, book1, fonts);
			styles.add(ecell.getCellstyle());
		} else {
			s1 = book1.getCellStyleAt((short) (pos + 1));
		}
		xcell.setCellStyle(s1);

		// Each comment is created through the sheet's drawing with a default anchor.
		if (ecell.getMemo() != null && !ecell.getMemo().equals("")) {
			XSSFClientAnchor anchor = new XSSFClientAnchor();
			XSSFComment comment = xcell.getSheet().createDrawingPatriarch().createCellComment(anchor);
			comment.setString(ecell.getMemo());
			xcell.setCellComment(comment);
		}

	}

	/**
	 * Searches by equals and returns the first matching index, or -1 when no style matches.
	 */
	private int findCellStyle(List<ExcelCellStyle> styles, ExcelCellStyle style) {
		int pos = -1;
		for (int i = 0; i < styles.size(); i++) {
			if (styles.get(i).equals(style)) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	/**
	 * 取得栏位idex左侧的像素
	 * 
	 * @param index
	 *            栏位index
	 * @return 像素
	 */
	public int getColleft(int index) {
		// Adds the widths of all columns before index plus one pixel each for the gridline.
		// Example: widths 64 and 80 give getColleft(2) = 64 + 1 + 80 + 1 = 146. Recursion depth
		// equals index.
		if (index < 1) {
			return 0;
		} else {
			return this.getColleft(index - 1) + cols.get(index - 1).getWidth() + 1;
		}
	}

	/**
	 * 取得行index顶部的像素
	 * 
	 * @param index
	 *            行index
	 * @return 像素
	 */
	public int getRowtop(int index) {
		// Works the same way with row heights. Example: heights 20, 20 and 30 give getRowtop(3) =
		// 21 + 21 + 31 = 73.
		if (index < 1) {
			return 0;
		} else {
			return this.getRowtop(index - 1) + rows.get(index - 1).getHeight() + 1;
		}
	}

	/**
	 * 重设局部按序号
	 */
	public void resetRowCode() {
		// Sets each row's code to its position, 1 to n, and then rebuilds the code-to-index map.
		// maxrow is left unchanged.
		try {
			for (int i = 0; i < this.rows.size(); i++) {
				this.rows.get(i).setInlist(false);
				this.rows.get(i).setCode(String.valueOf(i + 1));
				this.rows.get(i).setInlist(true);
			}
		} catch (ExcelException e) {
			e.printStackTrace();
		}
		this.rows.RecreateMaps();
	}

	/**
	 * Renumbers column codes the same way, then rebuilds the column map; maxcol is left unchanged.
	 */
	public void resetColCode() {
		try {
			for (int i = 0; i < this.cols.size(); i++) {
				this.cols.get(i).setInlist(false);
				this.cols.get(i).setCode(String.valueOf(i + 1));
				this.cols.get(i).setInlist(true);
			}
		} catch (ExcelException e) {
			e.printStackTrace();
		}
		this.cols.RecreateMaps();
	}

	/**
	 * JOSN准备好后，处理内容
	 */
	public void afterJOSN() {
		// Walks the slots in row-major order, and at each top-left of a block not yet handled,
		// copies that cell into every slot its spans cover. Example: a cell at (1,1) with rowspan
		// 2 and colspan 2 whose other slots hold different objects counts as its own top-left and
		// is spread over (1,1) to (2,2). Later slots then hold the same object and are skipped
		// through cells.
		List<ExcelCell> cells=new ArrayList<ExcelCell>();
		for (int i = 0; i < this.rows.size(); i++) {
			for (int j = 0; j < this.cols.size(); j++) {
				ExcelCell cell1= this.rows.get(i).getCells().get(j);
				if (cell1 != null) {
					if ((cell1.getRowspan()>1 || cell1.getColspan()>1 ) && !this.checkInExcelCell(cells, cell1)) {
						if (checkisMegFirstCell(i, j)) {
							this.setMergedCells(i, j);
							cells.add(cell1);
						}
					}
				}
			}
		}
	}

	/**
	 * Compares by identity, so only the very same block object counts as already handled.
	 */
	private boolean checkInExcelCell(List<ExcelCell> cells, ExcelCell cell1) {
		for(int i=0;i<cells.size();i++){
			if(cells.get(i)==cell1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Overwrites every slot in the span rectangle starting at (row, col) with that cell; the spans
	 * must fit inside the grid.
	 */
	private void setMergedCells(int row, int col) {
		ExcelCell cell1= this.rows.get(row).getCells().get(col);
		for(int i=row;i<row+cell1.getRowspan();i++){
			for(int j=col;j<col+cell1.getColspan();j++){
				this.rows.get(i).getCells().set(j, cell1);
			}
		}
	}

	/**
	 * The page name serves as this sheet's key.
	 */
	@Override
	public String Key() {
		return this.name;
	}

}
