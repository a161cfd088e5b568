/*
 * Pairs a product unit, given by uid and name, with an exchange quantity in a Serializable bean;
 * Product keeps a list of these in productUnitList. The quantity is stored as the BigDecimal
 * given, with no scale or sign check. The class defines no equals, so entries compare by identity.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductUnitExchangeDTO implements Serializable {

    private BigDecimal exchangeQuantity;

    private String productUnitName;

    private Long productUnitUid;

    public BigDecimal getExchangeQuantity() {
        return exchangeQuantity;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public void setExchangeQuantity(BigDecimal exchangeQuantity) {
        this.exchangeQuantity = exchangeQuantity;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
