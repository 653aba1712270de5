/*
 * A spreadsheet cell that holds its span, display text, typed value, memo, style and a string map
 * of extra expressions. setCellValue keeps the type, value, text and the style's data format in
 * step; the plain setters change each one alone.
 */
package acmr.excel.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ExcelCell implements Cloneable,Serializable {
	private static final long serialVersionUID = 1L;
	
	private int rowspan = 1;
	private int colspan = 1;
	private String text = "";
	private Object value ;
	private Constants.CELLTYPE type ;
	private String memo ;
	private Map<String,String> exps=new HashMap<String,String>();
	private ExcelCellStyle cellstyle ;
	
	public ExcelCell() {
		super();
		memo="";
		cellstyle=new ExcelCellStyle();
		type=Constants.CELLTYPE.BLANK ;
	}
	
	/**
	 * Gives the copy its own style clone and its own copy of the exps map.
	 */
	public ExcelCell clone() {
		ExcelCell o=new ExcelCell();
		o.rowspan=rowspan ;
		o.colspan=colspan ;
		o.text=text ;
		o.memo=memo ;
		o.type=type ;
		o.value=value;  //这里就没有考虑深拷贝了
		if(cellstyle!=null)o.cellstyle=cellstyle.clone();
		for(String k:exps.keySet()) {
			o.exps.put(k, exps.get(k)) ;
		}
		return o ;
	}

	/*按照format，date，type的格式取显示文本*/
	public String getShowText() {
		// The display text comes from ExcelFormat, not from the text field directly.
		return (ExcelFormat.getShowText(this)) ;
	}


	public int getRowspan() {
		return rowspan;
	}

	public void setRowspan(int rowspan) {
		// Spans below one are raised to one, so a cell always covers at least itself.
		if(rowspan<1)rowspan=1;
		this.rowspan = rowspan;
	}

	public int getColspan() {
		return colspan;
	}

	public void setColspan(int colspan) {
		if(colspan<1)colspan=1;
		this.colspan = colspan;
	}

	//文本
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public void setCellValue(Object value) {
		// Resets the format on each call, so a date value followed by a number does not keep
		// "yyyy/m/d".
		cellstyle.setDataformat("General") ;
		if(value instanceof Date){
			type=Constants.CELLTYPE.DATE ;
			cellstyle.setDataformat("yyyy/m/d") ;
		}else if(value instanceof Double) {
			type=Constants.CELLTYPE.NUMERIC ;  
		}else if(value instanceof Long) {
			// Long and Integer are stored as Double, so every numeric cell holds a Double. For
			// example, 5 becomes 5.0 and the text becomes "5.0".
			value=Double.parseDouble(value.toString()) ;  
			type=Constants.CELLTYPE.NUMERIC ;  
		}else if(value instanceof Integer) {
			value=Double.parseDouble(value.toString()) ;  
			type=Constants.CELLTYPE.NUMERIC ;  
		}else {
			type=Constants.CELLTYPE.STRING ;
		}
		this.value=value ;
		// A null value clears the cell: it falls to STRING with empty text. A null cellstyle fails
		// earlier.
		this.text=value==null?"":value.toString();
	}

	public Constants.CELLTYPE getType() {
		return type;
	}

	public void setType(Constants.CELLTYPE type) {
		this.type = type;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public ExcelCellStyle getCellstyle() {
		return cellstyle;
	}

	public void setCellstyle(ExcelCellStyle cellstyle) {
		this.cellstyle = cellstyle;
	}

	public Map<String,String> getExps() {
		return exps;
	}

	public void setExps(Map<String,String> exps) {
		this.exps = exps;
	}

	public String toString() {
		return text;
	}
	
	

}
