/*
 * Ties a customized product, by customizedProductUid, to one production process uid with a
 * quantity and an integer weight, scoped by kds user uid. It carries no behavior, and all fields
 * start null.
 */
package com.torvovan.mo.batching;

import java.math.BigDecimal;

public class CustomizedProductProcess {
    private Long customizedProductUid;

    private Integer id;

    private Long kdsUserUid;

    private Long processUid;

    /**
     * BigDecimal keeps exact decimal amounts. Compare values with compareTo, because equals also
     * checks scale and treats 2.0 and 2.00 as different.
     */
    private BigDecimal quantity;

    private Integer weight;

    public Long getCustomizedProductUid() {
        return customizedProductUid;
    }

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public Long getProcessUid() {
        return processUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setCustomizedProductUid(Long customizedProductUid) {
        this.customizedProductUid = customizedProductUid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKdsUserUid(Long kdsUserUid) {
        this.kdsUserUid = kdsUserUid;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
