package app.push.api.impl;

/**
 * 推送目标：应用 id 加 clientId 或别名。
 */
public class PushTarget {

	private String appId;
	private String clientId;
	private String alias;

	public String getAppId() {
		return appId;
	}
	public String getClientId() {
		return clientId;
	}
	public String getAlias() {
		return alias;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
