package cn.valririo.network.entity;

import java.util.List;

/**
 * Reply to INIT_SYNC and SYNC; NextMessageType -1 ends the chain.
 */
public class SyncResponse
{
	public BaseResponse BaseResp;
	public NotifyMessage Notify;
	/**
	 * When this is -1 the chain ends; otherwise it names the next type.
	 */
	public int NextMessageType;
	public List<NotifyStamp> CurrentStamp;
}
