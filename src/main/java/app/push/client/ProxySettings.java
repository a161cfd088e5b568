/*
 * Turns a ProxyConfig into what an HTTP client needs: an HTTP Proxy, an Authenticator and a Basic
 * auth header value. The constructor first rewrites null credentials as empty strings on the
 * shared config. It then decides whether the proxy is enabled and whether credentials were
 * supplied.
 */
package app.push.client;

import app.push.util.Base64Util;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;

public class ProxySettings  {
	ProxyConfig config;
	private boolean credentialsSet;
	private boolean enabled;
	
	public ProxySettings(ProxyConfig config) {
		this.config = config;
		// Writing back into config means the getters used later never return null, so
		// getAuthenticator and getProxyAuthHeader need no null checks.
		if (config.getProxyUsername() == null)
			config.setProxyUsername("");
		if (config.getProxyPassword() == null)
			config.setProxyPassword("");
		String host = config.getHost();
		// Hosts of length 0 or 1 count as absent; a host of "a" disables the proxy.
		if (host == null || host.length() <=1)
			this.enabled = false;
		else {
			// A username or a password on its own is enough to mark credentials as set.
			if (config.getProxyUsername().length() > 0 || config.getProxyPassword().length() > 0)
				credentialsSet = true;
			else 
				credentialsSet = false;
			this.enabled = true;
		}
	}
	
	public Authenticator getAuthenticator() {
		Authenticator authenticator = new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(config.getProxyUsername(), config.getProxyPassword().toCharArray());
			}
		};
		return authenticator;
	}
	
	public String getProxyAuthHeader() {
		// Username u and password p give "Basic " followed by the Base64 of "u:p".
		return "Basic " + Base64Util.encode((config.getProxyUsername() + ":" + config.getProxyPassword()).getBytes());
	}
	
	public Proxy getProxy() {
		return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(config.getHost(), config.getPort()));
	}
	
	public boolean hasCredentials() {
		return credentialsSet;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	

}
