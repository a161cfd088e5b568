/*
 * Relates a taste, named by taste group uid and taste uid, to a production process uid with a
 * quantity and an integer weight, per kds user uid. It mirrors ProductProductionProcessRelation,
 * with the taste pair in place of productUid. Every field is a nullable wrapper with a plain
 * getter and setter.
 */
package com.torvovan.mo.batching;

import java.math.BigDecimal;

public class TasteProductionProcessRelation {
    private Integer id;

    private Long kdsUserUid;

    private Long productionProcessUid;

    /**
     * Follows the same exact-decimal rule as the other relation types: compare with compareTo, not
     * equals.
     */
    private BigDecimal quantity;

    private Long tasteGroupUid;

    private Long tasteUid;

    private Integer weight;

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public Long getProductionProcessUid() {
        return productionProcessUid;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public Long getTasteGroupUid() {
        return tasteGroupUid;
    }

    public Long getTasteUid() {
        return tasteUid;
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

    public void setProductionProcessUid(Long productionProcessUid) {
        this.productionProcessUid = productionProcessUid;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setTasteGroupUid(Long tasteGroupUid) {
        this.tasteGroupUid = tasteGroupUid;
    }

    public void setTasteUid(Long tasteUid) {
        this.tasteUid = tasteUid;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
