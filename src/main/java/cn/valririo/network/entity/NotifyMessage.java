/*
 * One synced message: type, content, sub-table flag and target user.
 */
package cn.valririo.network.entity;

public class NotifyMessage
{
	public int MessageType;
	public String MessageContent;
	public boolean HasSubTable;
	public long ToUserId;
}
