/*
 * Carries a notification for the client, a string tag and one object payload, behind a version
 * short that deserialize checks before reading the rest. The class has no setters, so its fields
 * are filled only by deserialize.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;

public class NetMessage implements NetSerializable {

    private static final short V1 = 1;

    private String tag;

    private Object message;

    @Override
    public void deserialize(InputStream is) throws IOException {
        int version = NetUtils.readShort(is);
        if (version != V1) {
            throw new RuntimeException(String.format("消息的版本“%d”不支持！", version));
        }

        tag = NetUtils.readString(is);
        message = NetUtils.readObject(is);
    }

    public Object getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void serialize(CacheOutputStream os) throws IOException {
        NetUtils.writeShort(os, V1);
        NetUtils.writeString(os, tag);
        NetUtils.writeObject(os, message);
    }
}
