/*
 * Command codes for TCP messages, with getValue giving a command's integer and forValue mapping an
 * integer back to its command, or null if none matches.
 */
package cn.valririo.network.constant;

import java.util.HashMap;

public enum TcpCommand
{
	HEART_BEAT(6),

	MANUAL_AUTH(100),

	REGISTER_EVENT(110),

	INIT_SYNC(120),

	SYNC(121),

	NEW_NOTIFY(200),

	POPUP_WINDOW_NOTIFY(201),

	ERROR_NOTIFY(300);

	TcpCommand(int value)
	{
		this.intValue = value;
		// Registration happens inside the constructor because constants are built first; a field
		// initializer on the map would run afterwards and replace it.
		TcpCommand.getMappings().put(value, this);
	}
	private final int intValue;
	private static volatile HashMap<Integer, TcpCommand> mappings;
	public static TcpCommand forValue(int value)
	{
		return getMappings().get(value);
	}
	private static HashMap<Integer, TcpCommand> getMappings()
	{
		if (mappings == null)
		{
			synchronized (TcpCommand.class)
			{
				if (mappings == null)
				{
					mappings = new HashMap<Integer, TcpCommand>();
				}
			}
		}
		return mappings;
	}
	public int getValue()
	{
		return intValue;
	}

}
