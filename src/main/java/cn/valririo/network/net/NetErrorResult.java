/*
 * Holds an error reply from the remote side and moves it over a stream behind a leading version
 * short. The reply carries a short code, a message, an arbitrary data object and stack trace text,
 * which RemoteErrorException later copies out.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;

class NetErrorResult implements NetSerializable {

    private static final short V1 = 1;

    private short code;

    private String message;

    private Object data;

    private String stacktrace;

    @Override
    public void deserialize(InputStream is) throws IOException {
        int version = NetUtils.readShort(is);
        // The version is checked before any field is read, so a different layout throws instead of
        // being read as version 1.
        if (version != V1) {
            throw new RuntimeException(String.format("消息的版本“%d”不支持！", version));
        }

        code = NetUtils.readShort(is);
        message = NetUtils.readString(is);
        data = NetUtils.readObject(is);
        stacktrace = NetUtils.readString(is);
    }

    public short getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    @Override
    public void serialize(CacheOutputStream os) throws IOException {
        NetUtils.writeShort(os, V1);
        NetUtils.writeShort(os, code);
        NetUtils.writeString(os, message);
        NetUtils.writeObject(os, data);
        NetUtils.writeString(os, stacktrace);
    }
}
