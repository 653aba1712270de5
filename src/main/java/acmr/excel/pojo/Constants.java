/*
 * Enums for cell value kinds and workbook formats.
 */
package acmr.excel.pojo;

public interface Constants {
	public enum CELLTYPE {BLANK,BOOLEAN,ERROR,FORMULA,DATE,NUMERIC,STRING};
	public enum XLSTYPE {XLS,XLSX} ;

}
