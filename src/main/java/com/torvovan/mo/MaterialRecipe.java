package com.torvovan.mo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One material of an ordered product's recipe: name, quantity and unit.
 */
public class MaterialRecipe implements Serializable {
    private String materialName;
    /**
     * Quantity in unitName's unit; as a BigDecimal, 0.5 and 0.50 differ under equals.
     */
    private BigDecimal qty;
    private String unitName;

    public String getMaterialName() {
        return materialName;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public String getUnitName() {
        return unitName;
    }
}
