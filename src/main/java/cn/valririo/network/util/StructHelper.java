/*
 * Converts between bytes and objects: TcpHeader unpacks big-endian with JavaStruct, UTF-8 JSON
 * decodes through the shared Gson, and struct objects pack back to bytes.
 */
package cn.valririo.network.util;

import app.util.GsonHolder;
import cn.valririo.network.tcp.TcpHeader;

import struct.JavaStruct;
import struct.StructException;

import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class StructHelper {

    /**
     * 字节转 tcp 头部
     * @return {@link TcpHeader}
     */
    public static TcpHeader byteToTcpHeader(byte[] contentBytes) throws StructException {
        TcpHeader tcpHeader = new TcpHeader();
        // Fills the header's fields in place, reading multi-byte values big-endian.
        JavaStruct.unpack(tcpHeader,contentBytes, ByteOrder.BIG_ENDIAN);
        return tcpHeader;
    }

    public static <T> T bytesToObject(byte[] bytes, Class<T> clazz) {
        if(bytes == null){
            // Null bytes give null without parsing.
            return null;
        }
        String json = new String(bytes, Charset.forName("UTF-8"));
        return GsonHolder.getGson().fromJson(json,clazz);
    }

    /**
     * struct 转字节数组，失败时返回 null
     */
    public static byte[] structToBytes(Object structData){
        byte[] bytes = null;
        try {
            bytes = JavaStruct.pack(structData);
        } catch (StructException e) {
            // The exception is only printed, so bytes stays null for the caller.
            e.printStackTrace();
        }
        return bytes;
    }
}
