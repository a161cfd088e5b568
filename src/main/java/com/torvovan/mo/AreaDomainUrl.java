/*
 * Carries an account's service URL together with its context path, a complete URL, a device
 * number, and access and refresh tokens, all held as strings.
 */
package com.torvovan.mo;

public class AreaDomainUrl {

	/**
	 * 帐号
	 */
	private String account;

	private String contextPath;

	/**
	 * 网址
	 */
	private String url;
	
	private String accessToken;
	private String completeUrl;
	private String deviceNumber;
	private String refreshToken;
	
	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public AreaDomainUrl() {
		super();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAccount() {
		return account;
	}

	public String getCompleteUrl() {
		return completeUrl;
	}

	public String getContextPath() {
		return contextPath;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUrl() {
		return url;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCompleteUrl(String completeUrl) {
		this.completeUrl = completeUrl;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sets only account, context path and URL; the token, complete-URL and device-number fields
	 * stay null.
	 */
	public AreaDomainUrl(String account, String contextPath, String url) {
		super();
		this.account = account;
		this.contextPath = contextPath;
		this.url = url;
	}

}
