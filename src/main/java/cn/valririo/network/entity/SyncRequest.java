/*
 * Request to sync one message type from the local stamps.
 */
package cn.valririo.network.entity;

import java.util.List;

public class SyncRequest
{
	public int UserId;
	public int SyncMessageType;
	public List<NotifyStamp> LocalStamp;
}
