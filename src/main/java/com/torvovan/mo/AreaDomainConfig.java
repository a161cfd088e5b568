/*
 * Holds one account's area domain settings: area id, protocol, domain, port, context path, API URL
 * and record id. The constructor fills every field, and each field can then be read or replaced on
 * its own. The static constants are fixed context-path names, and nothing in this class compares
 * them with its own fields.
 */
package com.torvovan.mo;

public class AreaDomainConfig {

	private int areaid;

	private String contextpath;

	private String domain;

	private String forapiurl;

	private int id;

	private int port;

	private String protocol;
	
	/**
	 * 账号
	 */
	private String account;


	public static final String API_URL_CONTEXTPATH = "valririo-api";

	public static final String API_URL2_CONTEXTPATH = "valririo-api2";

	public static final String WS_BASE_CONTEXTPATH = "wsBase";

	public static final String CLOUD_ERP_CONTEXTPATH = "cloud-erp";
	
	public static final String ZDWLAPI_CONTEXTPATH = "zdwlapi";
	
	public static final String STORE_API_CONTEXTPATH = "storeapi";
	
	public static final String STORE_IMAGE_CONTEXTPATH = "storeimage";

	public static final String NEW_NOTIFY_BASE = "notifyBase";
	
	/**
	 * Every field, account included, is set straight from the arguments; super() only runs
	 * Object's constructor.
	 */
	public AreaDomainConfig(int areaid, String contextpath, String domain,
			String forapiurl, int id, int port, String protocol, String account) {
		super();
		this.areaid = areaid;
		this.contextpath = contextpath;
		this.domain = domain;
		this.forapiurl = forapiurl;
		this.id = id;
		this.port = port;
		this.protocol = protocol;
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public int getAreaid() {
		return areaid;
	}

	public String getContextpath() {
		return contextpath;
	}

	public String getDomain() {
		return domain;
	}

	public String getForapiurl() {
		return forapiurl;
	}

	public int getId() {
		return id;
	}

	public int getPort() {
		return port;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public void setContextpath(String contextpath) {
		this.contextpath = contextpath;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setForapiurl(String forapiurl) {
		this.forapiurl = forapiurl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order, with account last.
		return "AreaDomainConfig [areaid=" + areaid + ", contextpath="
				+ contextpath + ", domain=" + domain + ", forapiurl="
				+ forapiurl + ", id=" + id + ", port=" + port + ", protocol="
				+ protocol + ", account=" + account + "]";
	}

}
