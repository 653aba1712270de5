/*
 * Describes a sheet column by its width, hidden flag, extra string map and a code that acts as its
 * key. Once inlist is set, setCode refuses any change, which keeps the key fixed.
 */
package acmr.excel.pojo;

import acmr.excel.ExcelException;
import acmr.util.IKeyible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ExcelColumn implements IKeyible,Cloneable,Serializable {
	private static final long serialVersionUID = 1L;
	
	private int width ;
	private String code ;
	private boolean columnhidden;
	private Map<String,String> exps=new HashMap<String,String>();
	private boolean inlist;
	
	public ExcelColumn() {
		super();
		// The default code is "-1" and the default width is 69.
		code="-1";
		width=69 ;
		inlist=false;
		columnhidden=false;
	}
	
	public ExcelColumn(String code) {
		super();
		this.code=code;
		width=69 ;
		inlist=false;
		columnhidden=false;
	}
	
	
	public ExcelColumn clone() {
		ExcelColumn o=new ExcelColumn(code) ;
		o.width=width ;
		// The clone starts outside any list, so its code can still be changed.
		o.inlist=false;
		o.columnhidden=columnhidden;
		for(String k:exps.keySet()) {
			o.exps.put(k, exps.get(k)) ;
		}
		return o;
	}

	public Map<String,String> getExps() {
		return exps;
	}
	public void setExps(Map<String,String> exps) {
		this.exps = exps;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) throws ExcelException {
		// Throws ExcelException once the column is in a list, because the code is returned by Key.
		if(inlist)throw new ExcelException("已经不能修改编码值了！");
		this.code = code;
	}

	public String toString() {
		// The text form is the width, not the code.
		return width+"";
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

	public boolean isColumnhidden() {
		return columnhidden;
	}

	public void setColumnhidden(boolean columnhidden) {
		this.columnhidden = columnhidden;
	}

}
