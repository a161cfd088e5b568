/*
 * Signs a request as the MD5 hex of appKey, timestamp and secret, concatenated in that order.
 */
package app.push.util;

public class SignUtil {

	/**
	 * appKey校验
	 */
	public static String sign(String appKey, String masterSecret,long timestamp){
	    String str = appKey+timestamp+masterSecret;				
		return Md5Util.md5(str);
	}
}
