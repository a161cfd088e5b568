/*
 * Socket status codes, each constant registered in a shared map so forValue can turn an integer
 * back into its constant; unknown codes give null.
 */
package cn.valririo.network.constant;

import java.util.HashMap;

public enum SocketStatusEnum {
    CONNECT(1),
    LOGIN(2),
    DISCONNECT(3),
    SHUTDOWN(4),
    ERROR_USER(101),
    ERROR_PROTOCOL(102),
    ;

    SocketStatusEnum(int value) {
        this.intValue = value;
        // This runs for each constant before the class's other static setup, which is why
        // getMappings creates the map on first use instead of a field initializer doing it.
        SocketStatusEnum.getMappings().put(value, this);
    }

    private final int intValue;
    private static volatile HashMap<Integer, SocketStatusEnum> mappings;

    public static SocketStatusEnum forValue(int value) {
        return getMappings().get(value);
    }

    private static HashMap<Integer, SocketStatusEnum> getMappings() {
        if (mappings == null) {
            synchronized (SocketStatusEnum.class) {
                if (mappings == null) {
                    mappings = new HashMap<>();
                }
            }
        }
        return mappings;
    }

    public int getValue() {
        return intValue;
    }
}
