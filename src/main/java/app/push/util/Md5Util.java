/*
 * Produces lowercase hex MD5 digests of strings, keeping one MessageDigest per thread so
 * concurrent callers never share digest state.
 */
package app.push.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	
	private static ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<MessageDigest>();
	static final char hexChars[] = {'0', '1', '2', '3','4', '5', '6', '7','8', '9', 'a', 'b','c', 'd', 'e', 'f'};
	
	static{
		try {
			// Seeds only the thread that loads the class; other threads create their digest on
			// first use in md5.
			digestHolder.set(MessageDigest.getInstance("MD5"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("初始化java.security.MessageDigest失败:" + StackTraceUtil.stackTraceToString(e), e);
		}
	}
	
	private static String byteToHex( byte tmp ) {
		char space[] = new char[2] ;
		// An unsigned shift plus a mask picks the high nibble; byte 0xA5 gives 'a' then '5'.
		space[0] = (hexChars[(tmp >>> 4) & 0x0F]);
		space[1] = hexChars[tmp & 0x0F];
		return new String( space);
	}
	
	public static String md5(String content) {
		try {
			MessageDigest digest = digestHolder.get();
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
				digestHolder.set(digest);
			}
			// Uses the platform default charset, so non-ASCII input can hash differently across
			// systems.
			digest.update(content.getBytes());
			// digest() also resets the MessageDigest, so the per-thread instance is ready for the
			// next call.
			byte[] temp = digest.digest();
			String result = "";
			// MD5 output is always 16 bytes, which gives a 32-character string.
			for (int i = 0; i < 16; i++) {
				result += byteToHex(temp[i]);
			}
			return result;
		} catch (Exception e) {
			throw new RuntimeException("MD5格式化时发生异常[{}]: {}" + StackTraceUtil.stackTraceToString(e), e);
		}
	}
}
