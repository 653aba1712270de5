/*
 * Holds an RGB colour as three ints, with value equality, a deep clone and a lookup into POI's
 * indexed palette.
 */
package acmr.excel.pojo;

import java.io.Serializable;

import org.apache.poi.hssf.util.HSSFColor;

public class ExcelColor implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private int r;
	private int g;
	private int b;

	public ExcelColor() {
		super();
	}

	public ExcelColor(int r, int g, int b) {
		super();
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public ExcelColor clone() {
		return new ExcelColor(r, g, b);
	}

	/* Excel索引调色板中的颜色，未知索引返回null */
	public static ExcelColor getIndexedColor(short index) {
		// An unknown index misses in the hash map and gives null rather than a default colour.
		HSSFColor c1 = HSSFColor.getIndexHash().get((int) index);
		if (c1 == null) {
			return null;
		}
		short[] t = c1.getTriplet();
		return new ExcelColor(t[0], t[1], t[2]);
	}

	/* 六位大写十六进制，如 FF0000 */
	public String getRGBString() {
		// Each channel is printed as two uppercase hex digits; a channel above 255 prints more,
		// for example 256 as 100.
		return String.format("%02X%02X%02X", r, g, b);
	}

	public int getR() {
		return r;
	}
	public void setR(int r) {
		this.r = r;
	}
	public int getG() {
		return g;
	}
	public void setG(int g) {
		this.g = g;
	}
	public int getB() {
		return b;
	}
	public void setB(int b) {
		this.b = b;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ExcelColor)) {
			return false;
		}
		ExcelColor c = (ExcelColor) o;
		return r == c.r && g == c.g && b == c.b;
	}

	public int hashCode() {
		// Packs the channels into one int, so equal colours always hash alike.
		return (r << 16) | (g << 8) | b;
	}

	public String toString() {
		return getRGBString();
	}
}
