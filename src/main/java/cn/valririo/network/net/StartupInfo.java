/*
 * Describes the handshake sent to open or resume a connection. It holds a version byte meaning
 * connect or reconnect, a header check byte, a header key and a body key, and, for reconnect only,
 * the connection id and check value issued earlier. The two factory methods build the outgoing
 * form, and deserialize rebuilds it on the receiving side. serialize and deserialize share one
 * order: version, check byte, two length-prefixed key arrays, then the two longs for reconnect.
 */
package cn.valririo.network.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

class StartupInfo implements NetSerializable {

    public static final byte VER_Connect = 1;

    public static final byte VER_Reconnect = 2;

    private byte version;

    private byte headCheck;

    private byte[] headKey;

    private byte[] bodyKey;

    /**
     * connId and connCheck are only set for VER_Reconnect; a connect handshake leaves them 0.
     */
    private long connId;

    private long connCheck;

    public static StartupInfo createConnectInfo(byte headCheck,
            byte[] headKey, byte[] bodyKey) {
        StartupInfo ret = new StartupInfo();

        ret.version = VER_Connect;
        ret.headCheck = headCheck;
        ret.headKey = headKey;
        ret.bodyKey = bodyKey;

        return ret;
    }

    public static StartupInfo createReconnectInfo(byte headCheck,
            byte[] headKey, byte[] bodyKey, long connId, long connCheck) {
        StartupInfo ret = new StartupInfo();

        ret.version = VER_Reconnect;
        ret.headCheck = headCheck;
        ret.headKey = headKey;
        ret.bodyKey = bodyKey;

        ret.connId = connId;
        ret.connCheck = connCheck;

        return ret;
    }

    @Override
    public void deserialize(InputStream is) throws IOException {
        version = NetUtils.readByte(is);
        if (version != VER_Connect && version != VER_Reconnect) {
            throw new RuntimeException(
                    String.format("当前初始化数据的版本“%d”不合法。", (int)(version & 0xff)));
        }

        headCheck = NetUtils.readByte(is);

        // The length is a signed short; a negative value makes the array allocation throw
        // NegativeArraySizeException.
        short length = NetUtils.readShort(is);
        byte[] buffer = new byte[length];
        // A single read may return fewer bytes than asked for, so the bytes are read in full.
        new DataInputStream(is).readFully(buffer, 0, length);
        headKey = buffer;

        length = NetUtils.readShort(is);
        buffer = new byte[length];
        new DataInputStream(is).readFully(buffer, 0, length);
        bodyKey = buffer;

        // The two longs exist on the wire only for reconnect, matching what serialize writes.
        if (version == VER_Reconnect) {
            connId = NetUtils.readLong(is);
            connCheck = NetUtils.readLong(is);
        }
    }

    public byte[] getBodyKey() {
        return bodyKey;
    }

    public long getConnCheck() {
        return connCheck;
    }

    public long getConnId() {
        return connId;
    }

    public byte getHeadCheck() {
        return headCheck;
    }

    public byte[] getHeadKey() {
        return headKey;
    }

    public byte getVersion() {
        return version;
    }

    @Override
    public void serialize(CacheOutputStream os) throws IOException {
        // An instance made with the plain constructor and never filled has version 0 and is
        // rejected here.
        if (version != VER_Connect && version != VER_Reconnect) {
            throw new RuntimeException(
                    String.format("初始化信息的序列化错误：当前版本“%d”不合法。",
                            (int)(version & 0xff)));
        }

        NetUtils.writeByte(os, version);
        NetUtils.writeByte(os, headCheck);

        // Both key arrays must be non-null and at most 32767 bytes long, since each length is
        // written as a short.
        int length = headKey.length;
        NetUtils.writeShort(os, (short)length);
        os.write(headKey, 0, length);

        length = bodyKey.length;
        NetUtils.writeShort(os, (short)length);
        os.write(bodyKey, 0, length);

        if (version == VER_Reconnect) {
            NetUtils.writeLong(os, connId);
            NetUtils.writeLong(os, connCheck);
        }
    }
}
