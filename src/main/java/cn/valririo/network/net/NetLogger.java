/*
 * Receives informational text, and error text with its throwable, from the network code.
 */
package cn.valririo.network.net;

public interface NetLogger {

    void logInfo(String text);

    void logError(String text, Throwable t);
}
