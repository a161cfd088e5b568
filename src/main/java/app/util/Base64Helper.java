package app.util;

import java.io.UnsupportedEncodingException;

public class Base64Helper {
    /**
     * Returns null when encoding fails, so callers must handle a null result.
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
            final g.a.b_2 base64Encoder = new g.a.b_2();
            base64 = base64Encoder.c(asBytes);
        }
        return base64;
    }

    /**
     * Returns null on null input or any decode failure. Decoded bytes are read as UTF-8, matching
     * encodeBase64.
     */
    public static String decodeBase64(String encodeData) {
        if (encodeData != null) {
            final b.i.c_2 base64Decoder = new g.a.a_2();
            try {
                byte[] asBytes = base64Decoder.e(encodeData);
                return new String(asBytes, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
