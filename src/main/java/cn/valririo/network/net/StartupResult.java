/*
 * Builds and parses the reply to a StartupInfo, where the version byte also states the outcome.
 * CONN_Flag is a new connection with its id and check value, RECONN_Success has no further data,
 * and RECONN_Fails carries an error message. Each factory method builds one case. serialize writes
 * only the fields that case uses, and deserialize reads them back by the same branches.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;

class StartupResult implements NetSerializable {

    public static final byte CONN_Flag = 1;

    public static final byte RECONN_Success = 2;

    public static final byte RECONN_Fails = 3;

    private byte version;

    /**
     * connId and connCheck are filled only in the CONN_Flag case, and errorMessage only in
     * RECONN_Fails; the rest stay at their defaults.
     */
    private long connId;

    private long connCheck;

    private String errorMessage;

    public static StartupResult createConnectResult(long id, long check) {
        StartupResult ret = new StartupResult();

        ret.version = CONN_Flag;
        ret.connId = id;
        ret.connCheck = check;

        return ret;
    }

    public static StartupResult createReconnectFails(String message) {
        StartupResult ret = new StartupResult();

        ret.version = RECONN_Fails;
        ret.errorMessage = message;

        return ret;
    }

    public static StartupResult createReconnectSuccess() {
        StartupResult ret = new StartupResult();

        ret.version = RECONN_Success;

        return ret;
    }

    @Override
    public void deserialize(InputStream is) throws IOException {
        version = NetUtils.readByte(is);
        if (version != CONN_Flag && version != RECONN_Success
                && version != RECONN_Fails) {
            throw new RuntimeException(String.format("当前初始化结果的版本“%d”不合法。", (int)(version & 0xff)));
        }

        if (version == CONN_Flag) {
            connId = NetUtils.readLong(is);
            connCheck = NetUtils.readLong(is);
        } else if (version == RECONN_Fails) {
            errorMessage = NetUtils.readString(is);
        }
    }

    public long getConnCheck() {
        return connCheck;
    }

    public long getConnId() {
        return connId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public byte getVersion() {
        return version;
    }

    @Override
    public void serialize(CacheOutputStream os) throws IOException {
        // Unlike StartupInfo, the version is not checked before writing; a version outside the
        // three cases writes just that byte.
        NetUtils.writeByte(os, version);

        if (version == CONN_Flag) {
            NetUtils.writeLong(os, connId);
            NetUtils.writeLong(os, connCheck);
        } else if (version == RECONN_Fails) {
            NetUtils.writeString(os, errorMessage);
        }
    }
}
