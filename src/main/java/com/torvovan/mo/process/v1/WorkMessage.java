/*
 * Serializable message record holding its id, text, type, send and read times as strings, and the
 * sender's name, all read and written through plain accessors.
 */
package com.torvovan.mo.process.v1;

import com.torvovan.mo.process.v1.enumerate.MessageType;

import java.io.Serializable;

public class WorkMessage implements Serializable {

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long messageId;

    private String messageText;

    private MessageType messageType;

    private String sendDateTime;

    /**
     * Send and read times are plain strings; nothing here parses them or checks that one follows
     * the other.
     */
    private String readDateTime;

    private String sendUserName;

    private Integer sendWorkShopUserId;

    private Long orderItemUid;

    private Long erpProductionProcessOrderUid;

    private Long sendProcessUid;

    public long getMessageId() {
        return messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getReadDateTime() {
        return readDateTime;
    }

    public String getSendDateTime() {
        return sendDateTime;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setReadDateTime(String readDateTime) {
        this.readDateTime = readDateTime;
    }

    public void setSendDateTime(String sendDateTime) {
        this.sendDateTime = sendDateTime;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    /**
     * int overload of setMessageId; the value widens to long without loss, so both setters fill
     * the same field, and a call with an int argument selects this one.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
