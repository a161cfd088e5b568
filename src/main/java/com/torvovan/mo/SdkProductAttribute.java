package com.torvovan.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One attribute (taste) of an ordered product, with its quantity.
 */
public class SdkProductAttribute implements Serializable {
    private String attributeName;
    /**
     * Quantity of this taste on the product, kept exact as a BigDecimal.
     */
    private BigDecimal quantity;

    public String getAttributeName() {
        return attributeName;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
}
