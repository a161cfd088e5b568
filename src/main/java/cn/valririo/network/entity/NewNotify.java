/*
 * Notice from the server that messages of one type arrived.
 */
package cn.valririo.network.entity;

public class NewNotify
{
	public int UserId;
	public int MessageType;
	public String NotifyTime;
}
