/*
 * Server notice of a failed command: user, command, error code, message.
 */
package cn.valririo.network.entity;

public class ErrorNotify
{
	public int UserId;
	public int Command;
	public int ErrorCode;
	public String ErrorMessage;
}
