/*
 * Frames socket packets as a 16-byte big-endian TcpHeader followed by the body. packHeader fills
 * the header, packs it through StructHelper and appends the body. unPackHeader turns the first
 * bytes of a received packet back into a header. Either way, a bad header surfaces as
 * HeaderException.
 */
package cn.valririo.network.tcp;

import cn.valririo.network.constant.TcpCommand;
import cn.valririo.network.util.StructHelper;

import exception.HeaderException;

import struct.StructException;

/**
 * Builds and reads packets: a 16-byte TcpHeader followed by the body.
 */
public class TcpPack {
    public static final int HEADER_LENGTH = 16;

    /**
     * Returns the header followed by the body; a null body gives a header-only packet.
     */
    public static byte[] packHeader(TcpCommand command, int sequence, byte[] body) {
        int bodyLength = body == null ? 0 : body.length;
        TcpHeader header = new TcpHeader();
        // For example, a 100-byte body gives Length 116; a null body gives 16.
        header.Length = HEADER_LENGTH + bodyLength;
        header.Command = command.getValue();
        header.Sequence = sequence;
        // Reserved is never set, so it stays 0 in the packed bytes.
        byte[] headerBytes = StructHelper.structToBytes(header);
        byte[] packet = new byte[HEADER_LENGTH + bodyLength];
        System.arraycopy(headerBytes, 0, packet, 0, HEADER_LENGTH);
        if (bodyLength > 0) {
            System.arraycopy(body, 0, packet, HEADER_LENGTH, bodyLength);
        }
        return packet;
    }

    public static TcpHeader unPackHeader(byte[] headerBytes) throws HeaderException {
        // Rejects null or short input before parsing, so StructHelper always sees at least 16
        // bytes.
        if (headerBytes == null || headerBytes.length < HEADER_LENGTH) {
            throw new HeaderException("header 长度不足 " + HEADER_LENGTH + " 字节");
        }
        try {
            return StructHelper.byteToTcpHeader(headerBytes);
        } catch (StructException e) {
            // Keeps only the message, so callers catch one exception type for every header
            // failure.
            throw new HeaderException(e.getMessage());
        }
    }
}
