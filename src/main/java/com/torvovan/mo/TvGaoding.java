/*
 * Serializable holder for a call number, a call-number channel string and an int status, with no
 * logic beyond getters and setters.
 */
package com.torvovan.mo;

import java.io.Serializable;

public class TvGaoding implements Serializable {
    private String callNumber;
    private String callNumberChannel;
    private int status;

    public String getCallNumber() {
        return callNumber;
    }

    public String getCallNumberChannel() {
        return callNumberChannel;
    }

    public int getStatus() {
        return status;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setCallNumberChannel(String callNumberChannel) {
        this.callNumberChannel = callNumberChannel;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
