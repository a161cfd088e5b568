/*
 * Public-field request for a manual login, carrying credentials or token mode, client details and
 * a DeviceInfo.
 */
package cn.valririo.network.entity;

import cn.valririo.network.constant.LoginMode;

public class ManualAuthRequest
{
	public LoginMode Mode;
	public String Username;
	public String Password;
	public byte[] SessionKey;
	public byte Platform;
	public String UserAgent;
	public long ClientVersion;
	public DeviceInfo Device;
	public String LoginUtc;
	public String DeviceNumber;
}
