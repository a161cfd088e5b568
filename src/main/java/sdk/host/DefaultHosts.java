/*
 * Holds the built-in endpoint lists that SdkProperties.getDomainUrls copies when no domain-URL
 * property is set: httpHosts for plain HTTP and httpsHosts for HTTPS, six URLs each.
 */
package sdk.host;

import java.util.ArrayList;
import java.util.List;

public class DefaultHosts {
	public static final List<String> httpHosts = new ArrayList<String>() {
		{
			add("http://sdk.open.api.pushservice.example/serviceex");
			add("http://sdk.open.api.pushgateway.example/serviceex");
			add("http://sdk.open.api.pushcloud-net.example/serviceex");
			add("http://sdk1.open.api.pushservice.example/serviceex");
			add("http://sdk2.open.api.pushservice.example/serviceex");
			add("http://sdk3.open.api.pushservice.example/serviceex");
		}
	};

	/**
	 * Used instead of httpHosts when getDomainUrls is called with isHttps true.
	 */
	public static final List<String> httpsHosts = new ArrayList<String>() {
		{
			add("https://cncapi.pushcloud.example/serviceex");
			add("https://telapi.pushcloud.example/serviceex");
			add("https://api.pushcloud.example/serviceex");
			add("https://sdk1api.pushcloud.example/serviceex");
			add("https://sdk2api.pushcloud.example/serviceex");
			add("https://sdk3api.pushcloud.example/serviceex");
		}
	};
}
