package cn.valririo.network.entity;

/**
 * Result part of a server reply; Code 0 is success.
 */
public class BaseResponse
{
	/**
	 * 0 means success; any other value is a failure code.
	 */
	public int Code;
	public String Message;
}
