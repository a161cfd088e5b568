package com.torvovan.mo;

/**
 * A cloud product order as returned by pos/v1/productOrder/queryProductOrders.
 */
public class Productorder {
    private Integer id;
    /**
     * Boxed, so null when the reply omits it; check before unboxing.
     */
    private Integer kdsState;

    public Integer getId() {
        return id;
    }

    public Integer getKdsState() {
        return kdsState;
    }
}
