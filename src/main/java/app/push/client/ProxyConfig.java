/*
 * Reads proxy host, port, username and password from SdkProperties once, at construction, for
 * ProxySettings to consume.
 */
package app.push.client;

import sdk.host.SdkProperties;

public class ProxyConfig {

	private String host;
    private int port;
    private String proxyUsername;
    private String proxyPassword;
    
    public ProxyConfig() {
    	String host = SdkProperties.getProxyHost();
    	// A null or empty host returns early and leaves every field at its default: null strings
    	// and port 0. ProxySettings then treats the proxy as disabled.
    	if (host == null || host.equals("")) return;
    	this.host = host;
    	this.port = SdkProperties.getProxyPort();
    	this.proxyUsername = SdkProperties.getProxyUsername();
    	this.proxyPassword = SdkProperties.getProxyPasswd();
    }

	public String getHost() {
		return host;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public int getPort() {
		return port;
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	/**
	 * ProxySettings calls this and setProxyUsername to replace null credentials with empty
	 * strings.
	 */
	public void setProxyPassword(String password) {
		this.proxyPassword = password;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}
	
	
	
}
