/*
 * String helpers for reading a stream into one string, for comparisons that tolerate null and for
 * replacing or removing line breaks and tabs.
 */
package app.util;

import android.text.TextUtils;

import app.log.Logger2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class StringUtil {
    /**
     * Lines are joined with their line breaks dropped, so "a\nb" is read as "ab". The stream is
     * closed in every case, and a read error returns null.
     */
    public static String readStream(InputStream is) {
        if (is == null) {
            return null;    // 返回错误
        }
        StringBuffer response = new StringBuffer(32 * 1024);
        try {
            Reader reader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufReader = new BufferedReader(reader);
            for (; ; ) {
                String line = bufReader.readLine();
                if (line == null) break;
                response.append(line);
            }
        } catch (IOException e) {
            Logger2.error(e);
            return null;    // 返回错误
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Logger2.error(e);
            }
        }
        Logger2.debug("DDDDD readStringBuffer = " + response.length());
        return response.toString();
    }

    /**
     * Null and "" are treated as equal; any other pair is compared with equals.
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }
        if (TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            return false;
        }
        if (!TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return false;
        }
        return str1.equals(str2);
    }

    /**
     * The literal text "null", in any case, also counts as having no value.
     */
    public static boolean hasValue(String value) {
        return (value != null && !value.equals("") && !value.equalsIgnoreCase("null"));
    }

    /**
     * Because "\n" is replaced first, "a\r\nb" becomes "a\r b" and the "\r\n" pass finds nothing
     * left. Tabs also become spaces, and values without content are returned unchanged.
     */
    public static String replaceLineBreaksWithSpace(String value) {
        if (hasValue(value)) {
            value = value.replaceAll("\n", " ");
            value = value.replaceAll("\t", " ");
            value = value.replaceAll("\r\n", " ");
            return value;
        } else {
            return value;
        }
    }

    /**
     * Unlike the method above, an empty or "null" value returns null rather than the input.
     */
    public static String removeLineBreaks(String value) {
        if (hasValue(value)) {
            value = value.replaceAll("\n", "");
            value = value.replaceAll("\t", "");
            value = value.replaceAll("\r\n", "");
            return value;
        } else {
            return null;
        }
    }
}
