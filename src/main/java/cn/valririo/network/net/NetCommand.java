/*
 * Carries one remote call, made of a service name, a method name and an argument array, to and
 * from a byte stream through NetUtils. serialize writes the two strings, then a short argument
 * count, then each argument in order. deserialize reads them back in that same order, so the two
 * methods must change together.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;

class NetCommand implements NetSerializable {

    private String service;

    private String method;

    /**
     * A null array and an empty one differ on the wire: null is written as count -1 and empty as
     * 0, and deserialize restores each as it was.
     */
    private Object[] argument;

    @Override
    public void deserialize(InputStream is) throws IOException {
        service = NetUtils.readString(is);
        method = NetUtils.readString(is);

        int length = NetUtils.readShort(is);
        // A count of -1 leaves argument untouched, so it keeps whatever value it held before this
        // call; any other negative count is rejected.
        if (length >= 0) {
            argument = new Object[length];
            for (int i = 0; i < length; i++) {
                argument[i] = NetUtils.readObject(is);
            }
        } else if (length != -1) {
            throw new RuntimeException("解析指令的参数出现异常，参数数量：" + length);
        }
    }

    public Object[] getArgument() {
        return argument;
    }

    public String getMethod() {
        return method;
    }

    public String getService() {
        return service;
    }

    @Override
    public void serialize(CacheOutputStream os) throws IOException {
        NetUtils.writeString(os, service);
        NetUtils.writeString(os, method);

        if (argument == null) {
            NetUtils.writeShort(os, (short)-1);
        } else {
            int length = argument.length;
            // The count is written as a short, so the array must hold at most 32767 arguments for
            // deserialize to read it back.
            NetUtils.writeShort(os, (short)length);

            for (int i = 0; i < length; i++) {
                NetUtils.writeObject(os, argument[i]);
            }
        }
    }

    public void setArgument(Object[] argument) {
        this.argument = argument;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setService(String service) {
        this.service = service;
    }
}
