/*
 * Stand-in for the maker's unpublished acmr.util library: only what acmr.excel calls.
 */
package acmr.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PubInfo {

	public static void printStr(String str) {
		System.out.println(str);
	}

	public static boolean isNumber(String str) {
		if (str == null) {
			return false;
		}
		try {
			Double.parseDouble(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static double getDouble(String str) {
		return Double.parseDouble(str.trim());
	}

	public static String dateToString(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
