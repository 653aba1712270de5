/*
 * One sheet row: height, hidden flag, a string map and a list of cells in which null marks an
 * empty position. Its code is the key a keyed row list finds it by. For that reason setCode
 * refuses once inlist is set, as it is for a row inside a sheet.
 */
package acmr.excel.pojo;

import acmr.excel.ExcelException;
import acmr.util.IKeyible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExcelRow implements IKeyible,Cloneable,Serializable {
	private static final long serialVersionUID = 1L;
	
	private int height ;
	private String code ;
	private boolean rowhidden;
	private Map<String,String> exps=new HashMap<String,String>();
	private List<ExcelCell> cells=new ArrayList<ExcelCell>();
	private boolean inlist;
	
	public ExcelRow() {
		this("-1");
	}
	
	public ExcelRow(String code) {
		super();
		this.code=code;
		height=20 ;
		inlist=false;
		rowhidden=false;
	}
	
	/**
	 * Each cell is cloned on its own; empty positions stay null.
	 */
	public ExcelRow clone() {
		// The copy starts with inlist false, so its code can change until it joins a list; a cell
		// shown at two positions of this row becomes two separate clones.
		ExcelRow o=new ExcelRow(code) ;
		o.height=height ;
		o.rowhidden=rowhidden;
		for(String k:exps.keySet()) {
			o.exps.put(k, exps.get(k)) ;
		}
		for(ExcelCell c:cells) {
			o.cells.add(c==null?null:c.clone()) ;
		}
		return o;
	}

	/*没有任何单元格*/
	public boolean isNull() {
		// Also true for a row with no positions at all.
		for(ExcelCell c:cells) {
			if(c!=null)return false;
		}
		return true;
	}

	public void add(ExcelCell cell) {
		cells.add(cell);
	}

	public void add(int index,ExcelCell cell) {
		cells.add(index,cell);
	}

	public void set(int index,ExcelCell cell) {
		// Replaces an existing position; the index must be below the cell count, as ArrayList.set
		// requires.
		cells.set(index,cell);
	}

	public List<ExcelCell> getCells() {
		return cells;
	}
	public void setCells(List<ExcelCell> cells) {
		this.cells = cells;
	}
	public Map<String,String> getExps() {
		return exps;
	}
	public void setExps(Map<String,String> exps) {
		this.exps = exps;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) throws ExcelException {
		if(inlist)throw new ExcelException("已经不能修改编码值了！");
		this.code = code;
	}

	public String Key() {
		return code ;
	}

	protected boolean isInlist() {
		return inlist;
	}

	protected void setInlist(boolean inlist) {
		this.inlist = inlist;
	}

	public boolean isRowhidden() {
		return rowhidden;
	}

	public void setRowhidden(boolean rowhidden) {
		this.rowhidden = rowhidden;
	}

}
