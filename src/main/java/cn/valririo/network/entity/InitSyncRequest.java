/*
 * Request for the first sync, carrying the local per-type stamps.
 */
package cn.valririo.network.entity;

import java.util.List;

public class InitSyncRequest
{
	public int UserId;
	public List<NotifyStamp> LocalStamp;
	public boolean NewInstall;
	public String OldTimeStamp;
}
