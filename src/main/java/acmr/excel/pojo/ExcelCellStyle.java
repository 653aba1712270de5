/*
 * Holds one cell's formatting as plain values and converts it both ways with Apache POI. The
 * XSSFCellStyle constructor reads a workbook style, and setXSSFCellStyle writes the values onto a
 * new style, reusing workbook fonts through a list the caller keeps. equals and hashCode compare
 * all ten fields by value, which lets callers find an already written style or font with indexOf.
 * clone copies the font, colours and borders, so a copy can be changed without touching the
 * original.
 */
package acmr.excel.pojo;

import acmr.excel.ExcelHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 单元格样式: 字体、填充色、对齐、换行、数据格式及四边框（边框永不为null）
 */
public class ExcelCellStyle implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private ExcelFont font;
	/**
	 * Null means no fill; setXSSFCellStyle then leaves the fill colour and pattern untouched.
	 */
	private ExcelColor fgcolor;
	private short align;
	private short valign;
	private boolean wraptext;
	private String dataformat;
	/**
	 * Both constructors and clone set all four borders to objects; setXSSFCellStyle reads their
	 * sort without a null check.
	 */
	private Excelborder topborder;
	private Excelborder bottomborder;
	private Excelborder leftborder;
	private Excelborder rightborder;

	public ExcelCellStyle() {
		super();
		font = new ExcelFont();
		align = CellStyle.ALIGN_GENERAL;
		valign = CellStyle.VERTICAL_BOTTOM;
		dataformat = "General";
		topborder = new Excelborder();
		bottomborder = new Excelborder();
		leftborder = new Excelborder();
		rightborder = new Excelborder();
	}

	/* 由POI样式读入 */
	public ExcelCellStyle(XSSFCellStyle s1) {
		super();
		// Copies each font attribute into a fresh ExcelFont rather than keeping the POI font, so
		// the style stays independent of the source workbook.
		XSSFFont f1 = s1.getFont();
		font = new ExcelFont();
		font.setName(f1.getFontName());
		font.setSize(f1.getFontHeightInPoints());
		font.setBold(f1.getBold());
		font.setItalic(f1.getItalic());
		font.setUnderline(f1.getUnderline());
		font.setStrikeout(f1.getStrikeout());
		font.setColor(ExcelHelper.getJavaColor(f1.getXSSFColor(), true));
		fgcolor = ExcelHelper.getJavaColor(s1.getFillForegroundXSSFColor(), false);
		align = s1.getAlignment();
		valign = s1.getVerticalAlignment();
		wraptext = s1.getWrapText();
		dataformat = s1.getDataFormatString();
		topborder = ExcelHelper.getExcelBorder(s1.getBorderTop(), s1.getTopBorderXSSFColor());
		bottomborder = ExcelHelper.getExcelBorder(s1.getBorderBottom(), s1.getBottomBorderXSSFColor());
		leftborder = ExcelHelper.getExcelBorder(s1.getBorderLeft(), s1.getLeftBorderXSSFColor());
		rightborder = ExcelHelper.getExcelBorder(s1.getBorderRight(), s1.getRightBorderXSSFColor());
	}

	/**
	 * 写到新建的POI样式上。相同的字体共用一个工作簿字体: fonts 的第 i 项对应工作簿字体 i+1（0 为默认字体），
	 * 与 SaveToExcelSheet 中样式的共用方式相同。
	 */
	public void setXSSFCellStyle(XSSFCellStyle s1, XSSFWorkbook book1, List<ExcelFont> fonts) {
		// indexOf goes by ExcelFont.equals, so a font equal in name, size, flags and colour to one
		// already written is reused instead of added again.
		int pos = fonts.indexOf(font);
		XSSFFont f1;
		if (pos < 0) {
			f1 = book1.createFont();
			f1.setFontName(font.getName());
			f1.setFontHeightInPoints(font.getSize());
			f1.setBold(font.isBold());
			f1.setItalic(font.isItalic());
			f1.setUnderline(font.getUnderline());
			f1.setStrikeout(font.isStrikeout());
			// Per ExcelHelperTest, black with the font flag converts to null, so such a font keeps
			// the workbook's default colour.
			XSSFColor c1 = ExcelHelper.getExcelColor(font.getColor(), true);
			if (c1 != null) {
				f1.setColor(c1);
			}
			fonts.add(font);
		} else {
			// Holds only if book1 received its fonts through this method alone, in list order; for
			// example the list entry at pos 2 is workbook font 3.
			f1 = book1.getFontAt((short) (pos + 1));
		}
		s1.setFont(f1);
		if (fgcolor != null) {
			s1.setFillForegroundColor(ExcelHelper.getExcelColor(fgcolor, false));
			// The solid pattern is what makes the foreground colour show as a fill.
			s1.setFillPattern(CellStyle.SOLID_FOREGROUND);
		}
		s1.setAlignment(align);
		s1.setVerticalAlignment(valign);
		s1.setWrapText(wraptext);
		// getFormat returns the workbook's index for the format string and adds the string if the
		// workbook lacks it.
		s1.setDataFormat(book1.createDataFormat().getFormat(dataformat));
		s1.setBorderTop(topborder.getSort());
		s1.setBorderBottom(bottomborder.getSort());
		s1.setBorderLeft(leftborder.getSort());
		s1.setBorderRight(rightborder.getSort());
		// Border styles are written every time, but each colour only when set; a null colour
		// leaves POI's default in place.
		if (topborder.getColor() != null) {
			s1.setTopBorderColor(ExcelHelper.getExcelColor(topborder.getColor(), false));
		}
		if (bottomborder.getColor() != null) {
			s1.setBottomBorderColor(ExcelHelper.getExcelColor(bottomborder.getColor(), false));
		}
		if (leftborder.getColor() != null) {
			s1.setLeftBorderColor(ExcelHelper.getExcelColor(leftborder.getColor(), false));
		}
		if (rightborder.getColor() != null) {
			s1.setRightBorderColor(ExcelHelper.getExcelColor(rightborder.getColor(), false));
		}
	}

	/**
	 * Starts from the default constructor and then replaces every field, so nothing from the
	 * defaults remains; dataformat is shared because strings are immutable.
	 */
	public ExcelCellStyle clone() {
		ExcelCellStyle o = new ExcelCellStyle();
		o.font = font.clone();
		o.fgcolor = fgcolor == null ? null : fgcolor.clone();
		o.align = align;
		o.valign = valign;
		o.wraptext = wraptext;
		o.dataformat = dataformat;
		o.topborder = topborder.clone();
		o.bottomborder = bottomborder.clone();
		o.leftborder = leftborder.clone();
		o.rightborder = rightborder.clone();
		return o;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ExcelCellStyle)) {
			return false;
		}
		ExcelCellStyle s = (ExcelCellStyle) o;
		return Objects.equals(font, s.font) && Objects.equals(fgcolor, s.fgcolor) && align == s.align
				&& valign == s.valign && wraptext == s.wraptext && Objects.equals(dataformat, s.dataformat)
				&& Objects.equals(topborder, s.topborder) && Objects.equals(bottomborder, s.bottomborder)
				&& Objects.equals(leftborder, s.leftborder) && Objects.equals(rightborder, s.rightborder);
	}

	/**
	 * Hashes the same ten fields that equals compares, so equal styles hash alike and can serve as
	 * list or map keys.
	 */
	public int hashCode() {
		return Objects.hash(font, fgcolor, align, valign, wraptext, dataformat, topborder, bottomborder, leftborder,
				rightborder);
	}

	public ExcelFont getFont() {
		return font;
	}
	public void setFont(ExcelFont font) {
		this.font = font;
	}
	public ExcelColor getFgcolor() {
		return fgcolor;
	}
	public void setFgcolor(ExcelColor fgcolor) {
		this.fgcolor = fgcolor;
	}
	public short getAlign() {
		return align;
	}
	public void setAlign(short align) {
		this.align = align;
	}
	public short getValign() {
		return valign;
	}
	public void setValign(short valign) {
		this.valign = valign;
	}
	public boolean isWraptext() {
		return wraptext;
	}
	public void setWraptext(boolean wraptext) {
		this.wraptext = wraptext;
	}
	public String getDataformat() {
		return dataformat;
	}
	public void setDataformat(String dataformat) {
		this.dataformat = dataformat;
	}
	public Excelborder getTopborder() {
		return topborder;
	}
	public void setTopborder(Excelborder topborder) {
		this.topborder = topborder;
	}
	public Excelborder getBottomborder() {
		return bottomborder;
	}
	public void setBottomborder(Excelborder bottomborder) {
		this.bottomborder = bottomborder;
	}
	public Excelborder getLeftborder() {
		return leftborder;
	}
	public void setLeftborder(Excelborder leftborder) {
		this.leftborder = leftborder;
	}
	public Excelborder getRightborder() {
		return rightborder;
	}
	public void setRightborder(Excelborder rightborder) {
		this.rightborder = rightborder;
	}
}
