/*
 * Encodes and decodes the fixed binary header in front of each frame: a 4-byte body length at
 * offset 0, a 2-byte version at 4, a 2-byte command code at 6 and a 4-byte id at 8. Byte 12 is a
 * check byte: the XOR of the first twelve bytes and a check value that the caller passes in. Both
 * methods apply the same rule, so a header built with a given check passes deserialize only with
 * that same check.
 */
package cn.valririo.network.net;

class NetHeader {

    /**
     * Buffer size for a header; only bytes 0 to 12 are written or read here, and bytes 13 to 15
     * are left as they are.
     */
    public static final int HeaderSize = 16;

    public static final int EncryptSize = 32;

    // 网络版本
    private static final short V1 = 1;

    // 客户端发来的指令
    public static final short CMD_Command = 1;
    // 间隔指令，用来检测连接是否正常
    public static final short CMD_Interval = 3;
    // 消息接收成功应答
    public static final short CMD_MsgResponse = 4;
    // 当连接断开后重新连接
    public static final short CMD_Reconnect = 5;

    // 服务器发来的指令

    // 服务器初始化成功，等待客户端连接
    public static final short RES_Inited = 0;
    // 客户端指令执行成功
    public static final short RES_Success = 1;
    // 客户端指令执行失败
    public static final short RES_Fails = 2;
    // 间隔指令的正常回复
    public static final short RES_IntervalResponse = 3;
    // 通知客户端的消息（伪指令）
    public static final short RES_Message = 4;
    
    private int id;

    private int length;

    /**
     * Holds a CMD_ or RES_ code. The two sets reuse values (CMD_Command and RES_Success are both
     * 1), so the code only has meaning once the direction is known.
     */
    private short command;

    public NetHeader() {
    }

    /**
     * bytes must hold at least 13 entries. The fields are assigned before the check byte is
     * tested, so a header that fails the check still leaves them overwritten.
     */
    public void deserialize(byte[] bytes, byte check) {
        length = NetUtils.readInteger(bytes, 0);
        short version = NetUtils.readShort(bytes, 4);
        if (version != V1) {
            throw new RuntimeException("反序列化头信息失败，读取到不支持的版本号：" + version);
        }

        command = NetUtils.readShort(bytes, 6);
        id = NetUtils.readInteger(bytes, 8);

        // 第13个字节应为前12个字节的异或值再与校验字节异或的结果
        byte check2 = 0;
        for (int i = 0; i < 12; i++) {
            check2 ^= bytes[i];
        }
        if (bytes[12] != (byte)(check2 ^ check)) {
            throw new RuntimeException("反序列化头信息失败，验证信息不合法。");
        }
    }

    public short getCommand() {
        return command;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public void serialize(byte[] bytes, byte check) {
        NetUtils.writeInteger(bytes, 0, length);
        NetUtils.writeShort(bytes, 4, V1);
        NetUtils.writeShort(bytes, 6, command);
        NetUtils.writeInteger(bytes, 8, id);

        byte check2 = 0;
        for (int i = 0; i < 12; i++) {
            check2 ^= bytes[i];
        }
        // For example, if the twelve bytes XOR to 0x5A and check is 0x0F, byte 12 becomes 0x55.
        check2 ^= check;
        bytes[12] = check2;
    }

    public void setCommand(short command) {
        this.command = command;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
