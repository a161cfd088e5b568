/*
 * Mutable bean holding a message's payload and delivery options, which PushClient.buildPushParams
 * copies into the isOffline, offlineExpireTime and pushNetWorkType request fields.
 */
package app.push.api.impl;

import app.push.api.PushPayload;

public class PushMessage {

	private boolean offline;
	private long expireTime;
	/**
	 * Stays 0 unless setNetworkType is called.
	 */
	private int networkType = 0;
	private PushPayload payload;
	
	public PushPayload getPayload() {
		return payload;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public int getNetworkType() {
		return networkType;
	}
	public boolean isOffline() {
		return offline;
	}
	public void setPayload(PushPayload payload) {
		this.payload = payload;
	}
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

}
