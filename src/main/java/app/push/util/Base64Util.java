package app.push.util;

import codec.base64.Base64Encoder;

public class Base64Util {
	/**
	 * Null input yields null rather than an exception.
	 */
	public static String encode(byte[] src){
		if(src == null){
			return null;
		}
		Base64Encoder base64Encoder = new Base64Encoder();
		return base64Encoder.encode(src);
	}
}
