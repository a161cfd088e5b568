/*
 * Callback that receives a connection, an address string and a message content object.
 */
package cn.valririo.network.net;

public interface MessageProcedure {
    public void processMessage(NetConnection connection, String address, Object content);
}
