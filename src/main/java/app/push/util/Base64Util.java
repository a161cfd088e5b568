/*
 * Base64-encodes bytes with Android's default flags, returning null for null input.
 */
package app.push.util;

import android.util.Base64;

public class Base64Util {
	public static String encode(byte[] src){
		if(src == null){
			return null;
		}
		return Base64.encodeToString(src, Base64.DEFAULT);
	}
}
