/*
 * Supplies a push message's pass-through text, push type and protobuf client data for request
 * building.
 */
package app.push.api;

import app.push.proto.PushMessageProto;

public interface PushPayload {
	
	/**
	 * 获取透传消息
	 */
	public String getTransmissionContent();
	
	/**
	 * 获取消息类型
	 */
	public String getPushType();

	/**
	 * 获取消息体
	 */
	public PushMessageProto.MessageGroup getClientData();
}
