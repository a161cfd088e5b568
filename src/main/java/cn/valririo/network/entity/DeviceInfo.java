/*
 * Describes the running device; getCurrentDevice builds a new instance on each call from Build
 * fields, DeviceUtil and the runtime's processor count.
 */
package cn.valririo.network.entity;

import android.os.Build;

import cn.valririo.network.util.DeviceUtil;

public class DeviceInfo
{
	public String ComputerName;
	public String MacAddress;
	public int CpuCount;
	public String OSVersion;

	public static DeviceInfo getCurrentDevice()
	{
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.ComputerName = Build.DEVICE;
		deviceInfo.MacAddress = DeviceUtil.getMacFromHardware();
		deviceInfo.CpuCount = Runtime.getRuntime().availableProcessors();
		deviceInfo.OSVersion = Build.VERSION.RELEASE;
		return deviceInfo;
	}
}
