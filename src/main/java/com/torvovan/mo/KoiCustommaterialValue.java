/*
 * Plain mutable holder that pairs a custom material uid and a product name with a BigDecimal value
 * and an int type. It has no logic beyond getters and setters, and its fields start as 0 or null.
 */
package com.torvovan.mo;

import java.math.BigDecimal;

public class KoiCustommaterialValue {
    private long customMaterialuid;

    public long getCustomMaterialuid() {
        return customMaterialuid;
    }

    public void setCustomMaterialuid(long customMaterialuid) {
        this.customMaterialuid = customMaterialuid;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /**
     * Stays null until setMaterialValue is called.
     */
    private BigDecimal materialValue;

    public void setMaterialValue(BigDecimal materialValue) {
        this.materialValue = materialValue;
    }

    public BigDecimal getMaterialValue() {
        return materialValue;
    }

    private String productName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    private int materialType;
}
