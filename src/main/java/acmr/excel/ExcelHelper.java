/*
 * Converts between zero-based row and column indexes and Excel-style references such as "AB12",
 * and between POI XSSF colours and the project's ExcelColor and Excelborder objects. The reference
 * methods build on each other: getExcelstrBH uses getColCode, and getExcelintBH splits the text at
 * its first digit and uses getColIndex for the letter part.
 */
package acmr.excel;

import acmr.excel.pojo.ExcelColor;
import acmr.excel.pojo.Excelborder;
import acmr.util.PubInfo;

import java.awt.Color;

import org.apache.poi.xssf.usermodel.XSSFColor;

public class ExcelHelper {

	public ExcelHelper() {
	}
	
	/*取得Excel的列Index=0,
	 * 顺序为:A,B,C,...,Z,AA,AB,...,AZ,BA,...,ZZ,,...*/
	public static String getColCode (int i) {
		// Works like base 26 with no zero digit. For i=27, 27 mod 26 is 1, which gives "B", and i
		// becomes 0; then 0 gives "A" and i becomes -1, so the result is "AB". Any negative input
		// returns "".
		String straz="ABCDEFGHIJKLMNOPQRSTUVWXYZ" ;
		int azlen=straz.length() ;
		String str1="";
		while (true) {
			if (i<0) break;
			int int1=i-(i/azlen)*azlen ;
			str1=straz.substring(int1,int1+1)+str1 ;
			i=i/azlen-1 ;
		}
		return str1 ;
	}

	/*取得Excel的列Index=0,
	 * 顺序为:A,B,C,...,Z,AA,AB,...,AZ,BA,...,ZZ,,...*/
	public static int getColIndex (String strbh) {
		String straz="ABCDEFGHIJKLMNOPQRSTUVWXYZ" ;
		int azlen=straz.length() ;
		strbh=strbh.toUpperCase() ;
		// Starting at -1 and adding one before each digit undoes the minus one in getColCode. For
		// "AB", col goes from 0 to 27. An empty string returns -1, and a character that is not a
		// letter adds indexOf's -1.
		int col=-1 ;
		for (int i=0;i<strbh.length();i++) {
			col=col+1 ;
			col=(col* azlen)+straz.indexOf(strbh.substring(i,i+1)) ;
		}
		return col ;
	}
	
	/*取得Excel的列表示方式，A1....*/
	public static String getExcelstrBH (int row,int col) {
		String str1=getColCode(col) ;
		// A negative row gives only the column letters.
		if (row>=0) {
			str1+=(row+1) ;
		}
		return str1 ;
	}
	
	/*将Excel的列表示方式，A1...转换成行列 Index=0  */
	public static int []getExcelintBH (String strbh){
		// A part that is missing stays -1. "C5" gives {4,2}, "12" gives {11,-1} and "AB" gives
		// {-1,27}. If the text starts with a digit but also has letters, such as "5C", parseInt
		// throws NumberFormatException.
		int row=-1;
		int col=-1 ;
		String strsz="0123456789";
		int pos=-1;
		int plen=strbh.length();
		for(int i=0;i<plen;i++){
			if(strsz.indexOf(strbh.substring(i,i+1))>=0){
				pos=i;
				break;
			}
		}
		
		if(pos<0){
			col=getColIndex(strbh) ;
		}
		else if(pos==0){
			row=Integer.parseInt(strbh)-1 ;
		}else{
			String colstr=strbh.substring(0,pos);
			String rowstr=strbh.substring(pos);
			col=getColIndex(colstr) ;
			row=Integer.parseInt(rowstr)-1 ;
		}	

		return new int[]{row,col} ;
	}
	
	
	//返回java的颜色类
	public static ExcelColor getJavaColor (XSSFColor xc,boolean isfont) {
		if(xc==null)return null ;
		// An automatic colour maps to black. If reading the RGB fails, the method returns null. If
		// there is no RGB, the colour is looked up by its indexed value instead.
		if (xc.isAuto()) return new ExcelColor(0,0,0) ;
		byte[] s = null; 
		try {
			 s = xc.getRgb();
		}catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		if (s==null) return ExcelColor.getIndexedColor(xc.getIndexed()) ;
		double t=xc.getTint() ;
		int r=s[0]&0xFF ;
		int g=s[1]&0xFF ;
		int b=s[2]&0xFF ;
		r=getLum(r,t) ;
		g=getLum(g,t) ;
		b=getLum(b,t) ;
		ExcelColor color1=new ExcelColor(r, g, b) ;
		return color1 ;
	}
	
	/**
	 * Applies Excel tint. A negative t darkens the channel, so r=200 with t=-0.25 gives 150. A
	 * positive t moves it toward 255, so r=100 with t=0.5 gives 177 after truncation.
	 */
	public static int getLum(int r, double t) {
		int r1=0 ;
		if (t<=0.0){
			r1=(int)(r*(1+t)) ;
		}
		else {
			r1=(int)(r*(1-t)+(255-255*(1-t))) ;
		}
		return r1 ;
	}
	
	//由java颜色类转换成excel颜色类
	public static XSSFColor getExcelColor (ExcelColor c1,boolean isfont) {
		if (c1==null) return null ;
		XSSFColor xc1=new XSSFColor();
		String c2=c1.getRGBString() ;
		// Black returns null for fonts. For other colours black and white swap places before the
		// bytes are written, and tint is reset to 0.
		if(isfont&&c2.equals("000000"))return null;
		if(c2.equals("000000"))c2="FFFFFF";
		else if(c2.equals("FFFFFF"))c2="000000";
		byte[] bs=new byte[3] ;
		bs[0]=(byte) (0xFF&Integer.parseInt(c2.substring(0, 2), 16));
		bs[1]=(byte) (0xFF&Integer.parseInt(c2.substring(2, 4), 16));
		bs[2]=(byte) (0xFF&Integer.parseInt(c2.substring(4), 16));
		xc1.setRgb(bs);
		xc1.setTint(0.0);
		return xc1 ;
	}
	
	//xlsx转为logal
	public static Excelborder getExcelBorder (short s,XSSFColor xc) {
		Excelborder line1=new Excelborder();
		line1.setSort(s);
		ExcelColor c1=getJavaColor(xc,false);
		line1.setColor(c1);
		return line1 ;
	}

	public static void main(String[] args) {
		Color color=new Color(1231231321) ;
		PubInfo.printStr(color.getRGB()+"  "+color.toString()) ;
	}
}
