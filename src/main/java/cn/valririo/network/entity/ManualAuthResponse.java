/*
 * Reply to a manual login: result and the logged-in UserId.
 */
package cn.valririo.network.entity;

public class ManualAuthResponse
{
	public BaseResponse BaseResp;
	public int UserId;
}
