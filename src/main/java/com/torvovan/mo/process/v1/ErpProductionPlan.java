package com.torvovan.mo.process.v1;

import java.io.Serializable;

/**
 * A cloud ERP production plan: number, uid and owning userId.
 */
public class ErpProductionPlan implements Serializable {
    private String number;
    private Long uid;
    /**
     * The owning user's id; boxed, so null when the reply omits it.
     */
    private Long userId;

    public String getNumber() {
        return number;
    }

    public Long getUid() {
        return uid;
    }

    public Long getUserId() {
        return userId;
    }
}
