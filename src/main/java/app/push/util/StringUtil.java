/*
 * String helpers; toStringOrNull returns String.valueOf for a non-null value and null otherwise.
 */
package app.push.util;

import java.text.SimpleDateFormat;

public class StringUtil {

	/**
	 * 日期格式转换
	 */
	private static SimpleDateFormat dateConvert = new SimpleDateFormat("yyyyMMdd");

	public static String toStringOrNull(Object obj) {
		if (obj != null) {
			return String.valueOf(obj);
		}
		return null;
	}

}
