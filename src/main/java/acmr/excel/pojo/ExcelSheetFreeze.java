/*
 * Plain holder for a sheet's freeze or split pane settings, with a field-by-field clone; it
 * defines no equals, so two instances compare by identity.
 */
package acmr.excel.pojo;

import java.io.Serializable;

/**
 * 冻结或拆分窗格: row/col 为拆分位置，firstrow/firstcol 为下方/右侧窗格首行首列，activepan 为活动窗格
 */
public class ExcelSheetFreeze implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * True for a freeze pane; ExcelSheetIOTest expects true with row 2 and col 1 after POI
	 * createFreezePane(1, 2), which takes the column split first.
	 */
	private boolean freeze;
	private int row;
	private int col;
	private int firstrow;
	private int firstcol;
	private int activepan;

	public ExcelSheetFreeze clone() {
		ExcelSheetFreeze o = new ExcelSheetFreeze();
		o.freeze = freeze;
		o.row = row;
		o.col = col;
		o.firstrow = firstrow;
		o.firstcol = firstcol;
		o.activepan = activepan;
		return o;
	}

	public boolean isFreeze() {
		return freeze;
	}
	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
	}
	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public int getCol() {
		return col;
	}
	public void setCol(int col) {
		this.col = col;
	}
	public int getFirstrow() {
		return firstrow;
	}
	public void setFirstrow(int firstrow) {
		this.firstrow = firstrow;
	}
	public int getFirstcol() {
		return firstcol;
	}
	public void setFirstcol(int firstcol) {
		this.firstcol = firstcol;
	}
	public int getActivepan() {
		return activepan;
	}
	public void setActivepan(int activepan) {
		this.activepan = activepan;
	}
}
