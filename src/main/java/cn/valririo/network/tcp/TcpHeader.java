package cn.valririo.network.tcp;

import struct.StructClass;
import struct.StructField;

/**
 * The 16-byte packet header, packed big-endian: Length covers the header plus the body, the last
 * four bytes are reserved and sent as 0.
 */
@StructClass
public class TcpHeader {
    /**
     * The order values fix the byte layout: four ints make the 16 bytes.
     */
    @StructField(order = 0)
    public int Length;
    @StructField(order = 1)
    public int Command;
    @StructField(order = 2)
    public int Sequence;
    @StructField(order = 3)
    public int Reserved;
}
