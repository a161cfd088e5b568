/*
 * Converts text to and from Base64 using UTF-8 bytes and the Android Base64 codec, returning null
 * when a conversion fails.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {
    /**
     * Base64.DEFAULT breaks long output into lines and ends it with a newline; decodeData must not
     * be null.
     */
    public static String encodeBase64(String decodeData) {
        byte[] asBytes = null;
        String base64 = null;
        try {
            asBytes = decodeData.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (asBytes != null) {
            base64 = Base64.encodeToString(asBytes, Base64.DEFAULT);
        }
        return base64;
    }

    public static String decodeBase64(String encodeData) {
        if (encodeData != null) {
            try {
                // Malformed input throws here, is caught below, and the method returns null.
                byte[] asBytes = Base64.decode(encodeData, Base64.DEFAULT);
                return new String(asBytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
