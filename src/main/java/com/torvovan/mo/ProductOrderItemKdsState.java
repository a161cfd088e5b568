package com.torvovan.mo;

import java.util.Date;

/**
 * The KDS state of one order item at a time, reported to the cloud in "itemsSate".
 */
public class ProductOrderItemKdsState {
    private int orderItemId;
    private int kdsState;
    /**
     * Stored by reference, so changing the Date afterwards changes this state's time too.
     */
    private Date datetime;

    public ProductOrderItemKdsState(int orderItemId, int kdsState, Date datetime) {
        this.orderItemId = orderItemId;
        this.kdsState = kdsState;
        this.datetime = datetime;
    }
}
