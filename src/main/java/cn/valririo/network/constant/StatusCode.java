/*
 * Integer result codes: zero is success, most failures are negative, and the device-count error is
 * positive.
 */
package cn.valririo.network.constant;

/**
 * 错误代码
 */
public class StatusCode {
    public static final int SUCCESS = 0;
    public static final int INVALID_PARAM = -100;
    public static final int ERROR_DB_QUERY = -200;
    public static final int ERROR_TIME_NOT_MATCH = -11;
    public static final int ERROR_USER_PWD = -10;

    public static final int ERROR_UNKNOWN = -999999;

    public static final int ERROR_DEVICE_COUNT = 102; //登录的设备数量超出最大限制
}
