/*
 * Relates a product uid to a production process uid with a quantity and an integer weight, per kds
 * user uid. It has the same shape as CustomizedProductProcess but is keyed on productUid instead
 * of customizedProductUid.
 */
package com.torvovan.mo.batching;

import java.math.BigDecimal;

public class ProductProductionProcessRelation {
    private Integer id;

    private Long kdsUserUid;

    private Long productUid;

    private Long productionProcessUid;

    /**
     * Exact decimal, and BigDecimal.equals is scale-sensitive: 1.5 and 1.50 are unequal under
     * equals but equal under compareTo.
     */
    private BigDecimal quantity;

    private Integer weight;

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public Long getProductionProcessUid() {
        return productionProcessUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKdsUserUid(Long kdsUserUid) {
        this.kdsUserUid = kdsUserUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductionProcessUid(Long productionProcessUid) {
        this.productionProcessUid = productionProcessUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
