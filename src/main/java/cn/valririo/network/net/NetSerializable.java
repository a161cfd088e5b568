/*
 * Contract for the wire types: serialize writes to a CacheOutputStream, and deserialize reads the
 * same layout back from any InputStream.
 */
package cn.valririo.network.net;

import java.io.IOException;
import java.io.InputStream;

interface NetSerializable {

    void deserialize(InputStream is) throws IOException;

    void serialize(CacheOutputStream os) throws IOException;
}
