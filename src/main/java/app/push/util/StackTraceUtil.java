/*
 * Renders a throwable's full stack trace as a string by printing it into an in-memory writer.
 */
package app.push.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {

	/**
	 * 获取异常信息
	 */
	public static String stackTraceToString(Throwable throwable) {
		PrintWriter printWriter = null;
		try {
			StringWriter stringWriter = new StringWriter();
			printWriter = new PrintWriter(stringWriter);
			// A null throwable throws NullPointerException here.
			throwable.printStackTrace(printWriter);
			return stringWriter.toString();
		} finally {
			// Closed in finally, so the writer is released even when printing throws.
			if (printWriter != null) {
				printWriter.close();
			}
		}
	}
}
