/*
 * Reads SDK settings from JVM system properties, trying a primary key, then an alternate key, then
 * a built-in default. Integer and boolean settings are parsed from the string found. Each call
 * reads the current system properties again.
 */
package sdk.host;

import java.util.ArrayList;
import java.util.List;

public class SdkProperties{
	
	/**
	 * A comma-separated property value overrides the built-in lists. Entries are not trimmed and
	 * are kept unless their scheme contradicts isHttps. If every entry is filtered out, the result
	 * is empty and getFastestHost rejects it.
	 */
	public static List<String> getDomainUrls(Boolean isHttps) {
		String props = getProperty("gexin_default_domainurl", null);
		List<String> defaultHosts = new ArrayList<String>();
		if (props == null || "".equals(props.trim())) {
			defaultHosts.addAll(isHttps ? DefaultHosts.httpsHosts : DefaultHosts.httpHosts);
		} else {
			for (String host : props.split(",")) {
				if (host != null && ProtocolChecker.checkProtocol(host, isHttps)) {
					defaultHosts.add(host);
				}
			}
		}

		return defaultHosts;
	}

	public static int getHttpConnectTimeout() {
		return getIntProperty("gexin_http_connecton_timeout","gexin.rp.sdk.http.connection.timeout", 60000);
	}

	/**
	 * Defaults to 5 * 60000 = 300000 ms, the sleep between HostSelector refresh passes.
	 */
	public static int getInspectInterval() {
		return getIntProperty("gexin_inspect_interval","gexin.rp.sdk.http.inspect.timeout", 5 * 60000);
	}

	public static String getProxyHost() {
		return getProperty("gexin_http_proxy_ip","gexin.rp.sdk.http.proxyHost");
	}

	public static String getProxyPasswd() {
		return getProperty("gexin_http_proxy_passwd","gexin.rp.sdk.http.proxyPasswd");
	}

	public static int getProxyPort() {
		return getIntProperty("gexin_http_proxy_port","gexin.rp.sdk.http.proxyPort", 80);
	}

	public static String getProxyUsername() {
		return getProperty("gexin_http_proxy_username","gexin.rp.sdk.http.proxyUserName");
	}

	public static int getHttpSoTimeout() {
		return getIntProperty("gexin_http_so_timeout","gexin.rp.sdk.http.so.timeout", 30000);
	}

	public static int getHttpTryCount() {
		return getIntProperty("gexin_http_tryCount","gexin.rp.sdk.http.gexinTryCount", 3);
	}
	
	private static int getIntProperty(String key1,String key2, int defaultValue) {
		String value = getPropertyOrDefault(key1,key2,String.valueOf(defaultValue));
		// A non-numeric value makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(value);
	}

	private static String getProperty(String key1,String key2) {
		String value = System.getProperty(key1);
		if (value != null) {
			return value;
		}
		// With a null key2, only key1 is consulted.
		return key2!=null?System.getProperty(key2):null;
		
	}

	private static String getPropertyOrDefault(String key1,String key2, String defaultValue) {
		String result = getProperty(key1,key2);
		return result != null ? result : defaultValue;
	}
	
	private static boolean getBooleanProperty(String key, String type, boolean defaultValue) {
		String value = getPropertyOrDefault(key, type, String.valueOf(defaultValue));
		// Only "true", in any letter case, gives true; any other value that is set gives false.
		return Boolean.parseBoolean(value);
	}
	
	public static boolean isFastestHostLogEnabled() {
		return getBooleanProperty("gexin_log_from_getFastestHost", null, false);
	}
	
	public static boolean isLogEnabled() {
		return getBooleanProperty("gexin_need_log", null, false);
	}
	
	public static String getVersion(){
		return "4.0.1.1";
	}
	
	
	
}
