package cn.valririo.network.entity;

/**
 * Last synced id and time of one message type.
 */
public class NotifyStamp
{
	/**
	 * Lists of stamps hold one entry per MessageType.
	 */
	public int MessageType;
	public long LastId;
	public String LastTime;
}
