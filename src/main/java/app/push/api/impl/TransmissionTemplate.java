package app.push.api.impl;

import app.push.api.PushPayload;
import app.push.api.type.MsgType;
import app.push.proto.PushMessageProto;

/**
 * 透传消息：内容原样交给客户端应用。
 */
public class TransmissionTemplate implements PushPayload {

	private String appId;
	private String appKey;
	private int transmissionType;
	private String transmissionContent;

	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setAppkey(String appKey) {
		this.appKey = appKey;
	}
	public void setTransmissionType(int transmissionType) {
		this.transmissionType = transmissionType;
	}
	public void setTransmissionContent(String transmissionContent) {
		this.transmissionContent = transmissionContent;
	}

	@Override
	public String getTransmissionContent() {
		return transmissionContent;
	}

	@Override
	public String getPushType() {
		return MsgType.TransmissionMsg.name();
	}

	@Override
	public PushMessageProto.MessageGroup getClientData() {
		return new PushMessageProto.MessageGroup(appId, appKey, transmissionType, transmissionContent);
	}
}
