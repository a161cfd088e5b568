package app.common.util;

import app.push.util.Md5Util;

/**
 * Request signature for the store API: the lower-case hex MD5 of the signed text.
 */
public class SignatureUtil {

    public static String sign(String text) {
        return Md5Util.md5(text);
    }
}
