/*
 * Carries a source order reference: a user id, a string key and a type. The constructor sets the
 * id and key, while the type starts at 1 and changes only through setSourceOrderType.
 */
package com.torvovan.mo.stockflow;

import java.io.Serializable;

public class StockFlowSourceOrder implements Serializable {

    private long sourceOrderUserId;
    private String sourceOrderKey;
    private int sourceOrderType = 1;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance needs
     * both values up front.
     */
    public StockFlowSourceOrder(long sourceOrderUserId, String sourceOrderKey) {
        this.sourceOrderUserId = sourceOrderUserId;
        this.sourceOrderKey = sourceOrderKey;
    }

    public String getSourceOrderKey() {
        return sourceOrderKey;
    }

    public int getSourceOrderType() {
        return sourceOrderType;
    }

    public long getSourceOrderUserId() {
        return sourceOrderUserId;
    }

    public void setSourceOrderKey(String sourceOrderKey) {
        this.sourceOrderKey = sourceOrderKey;
    }

    public void setSourceOrderType(int sourceOrderType) {
        this.sourceOrderType = sourceOrderType;
    }

    public void setSourceOrderUserId(long sourceOrderUserId) {
        this.sourceOrderUserId = sourceOrderUserId;
    }
}
