package com.torvovan.mo;

import java.math.BigDecimal;

/**
 * A "dish served" notice for one product, pushed as JSON to the ordering phone.
 */
public class ServingNotice {
    private long orderUid;
    private String name;
    private BigDecimal qty;
    private String datetime;
    private long uid;
    private String numberName;

    /**
     * No getters, so the fields are read by reflection; renaming one changes what a field-based
     * JSON writer emits.
     */
    public ServingNotice(long orderUid, String name, BigDecimal qty, String datetime, long uid, String numberName) {
        this.orderUid = orderUid;
        this.name = name;
        this.qty = qty;
        this.datetime = datetime;
        this.uid = uid;
        this.numberName = numberName;
    }
}
