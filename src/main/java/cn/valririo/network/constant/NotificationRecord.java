/*
 * Holds a record type, an integer timestamp and a last id, all private with no accessors.
 */
package cn.valririo.network.constant;

public class NotificationRecord {
	private NotificationType RecordType;
	private int TimeStamp;

	private long LastId;
}
