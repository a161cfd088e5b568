/*
 * Codec for one object type, pairing its Java class and a name with methods that read and write
 * its values on a stream.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ObjectSerializer {

    Class<?> getObjectClass();

    String getObjectName();

    Object readObject(InputStream is) throws IOException;

    void writeObject(OutputStream os, Object o) throws IOException;
}
