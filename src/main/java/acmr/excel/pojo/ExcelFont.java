/*
 * Value object for a font: name, point size, style flags, underline type and an optional colour,
 * defaulting to Calibri 11. equals and hashCode cover all seven fields, which lets ExcelCellStyle
 * find an already written workbook font by equality. clone copies the colour, so edits to a copy
 * never reach the original.
 */
package acmr.excel.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 字体: size 为磅值，underline 为POI的下划线类型（0=无）
 */
public class ExcelFont implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Whole points only, as a short; ExcelCellStyle fills it from getFontHeightInPoints.
	 */
	private short size;
	private boolean bold;
	private boolean italic;
	private byte underline;
	private boolean strikeout;
	/**
	 * Null when no colour was set; equals treats two null colours as equal.
	 */
	private ExcelColor color;

	public ExcelFont() {
		super();
		name = "Calibri";
		size = 11;
	}

	public ExcelFont clone() {
		ExcelFont o = new ExcelFont();
		o.name = name;
		o.size = size;
		o.bold = bold;
		o.italic = italic;
		o.underline = underline;
		o.strikeout = strikeout;
		o.color = color == null ? null : color.clone();
		return o;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public short getSize() {
		return size;
	}
	public void setSize(short size) {
		this.size = size;
	}
	public boolean isBold() {
		return bold;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public boolean isItalic() {
		return italic;
	}
	public void setItalic(boolean italic) {
		this.italic = italic;
	}
	public byte getUnderline() {
		return underline;
	}
	public void setUnderline(byte underline) {
		this.underline = underline;
	}
	public boolean isStrikeout() {
		return strikeout;
	}
	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}
	public ExcelColor getColor() {
		return color;
	}
	public void setColor(ExcelColor color) {
		this.color = color;
	}

	/**
	 * Any field that differs, even the case of the name, makes two fonts unequal and gives each
	 * its own workbook font.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof ExcelFont)) {
			return false;
		}
		ExcelFont f = (ExcelFont) o;
		return Objects.equals(name, f.name) && size == f.size && bold == f.bold && italic == f.italic
				&& underline == f.underline && strikeout == f.strikeout && Objects.equals(color, f.color);
	}

	public int hashCode() {
		return Objects.hash(name, size, bold, italic, underline, strikeout, color);
	}
}
