/*
 * One cell edge as a POI border style plus an optional colour, compared by value and cloned deeply
 * so that ExcelCellStyle copies never share a colour.
 */
package acmr.excel.pojo;

import java.io.Serializable;
import java.util.Objects;

/**
 * 边框: sort 为POI的边框样式（0=无），color 为边框颜色
 */
public class Excelborder implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private short sort;
	private ExcelColor color;

	public Excelborder() {
		super();
	}

	public Excelborder clone() {
		Excelborder o = new Excelborder();
		o.sort = sort;
		o.color = color == null ? null : color.clone();
		return o;
	}

	public short getSort() {
		return sort;
	}
	public void setSort(short sort) {
		this.sort = sort;
	}
	public ExcelColor getColor() {
		return color;
	}
	public void setColor(ExcelColor color) {
		this.color = color;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Excelborder)) {
			return false;
		}
		Excelborder b = (Excelborder) o;
		// A border with style 0 and no colour equals a freshly constructed one.
		return sort == b.sort && Objects.equals(color, b.color);
	}

	public int hashCode() {
		return Objects.hash(sort, color);
	}
}
