package cn.valririo.network.tcp;

/**
 * One sync server address.
 */
public class ServerInfo {
    public String Address;
    /**
     * A TCP port, so valid values are 1 to 65535.
     */
    public int Port;
}
