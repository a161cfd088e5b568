/*
 * Login modes, each carrying an integer code; getValue gives the code and forValue maps a code
 * back to its constant, returning null for any unmapped code.
 */
package cn.valririo.network.constant;

import java.util.HashMap;

public enum LoginMode {
	/**
	 * 通过帐号密码登陆
	 */
	LOGIN_BY_PASS(1),
	/**
	 * 通过令牌登陆
	 */
	LOGIN_BY_TOKEN(2);


	LoginMode(int value) {
		this.intValue = value;
		// Enum constants are built before the other static fields are set up, so the shared map is
		// created lazily here instead of by a field initializer.
		LoginMode.getMappings().put(value, this);
	}

	private int intValue;
	private static volatile HashMap<Integer, LoginMode> mappings;

	public static final int SIZE = 32;

	public static LoginMode forValue(int value) {
		return getMappings().get(value);
	}

	private static HashMap<Integer, LoginMode> getMappings() {
		if (mappings == null) {
			synchronized (LoginMode.class) {
				if (mappings == null) {
					mappings = new HashMap<Integer, LoginMode>();
				}
			}
		}
		return mappings;
	}

	public int getValue() {
		return intValue;
	}
}
