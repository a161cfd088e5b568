/*
 * Carries one ingredient line of a production plan's summary: product and unit ids and names,
 * planned quantity, barcode, category, workshop stock and the product's other units. Fields are
 * exposed only through getters; the class has no constructor or setters.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One ingredient line of a production plan's summary: product, unit, planned quantity and
 * workshop stock.
 */
public class ErpProductIngredientSummaryPage implements Serializable {
    private Long productUid;
    private String productName;
    /**
     * Identifies the unit that shouldQuantity and workshopStock are given in.
     */
    private Long productUnitUid;
    private String productUnitName;
    /**
     * Planned quantity of the ingredient, in productUnitUid's unit.
     */
    private BigDecimal shouldQuantity;
    private String barcode;
    private String attribute6;
    private String productCategoryName;
    /**
     * Workshop stock, shown beside shouldQuantity.
     */
    private BigDecimal workshopStock;
    /**
     * The other units the product can be converted to.
     */
    private List<ProductUnitExchangeDTO> productUnitList;

    public Long getProductUid() {
        return productUid;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public BigDecimal getShouldQuantity() {
        return shouldQuantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public BigDecimal getWorkshopStock() {
        return workshopStock;
    }

    public List<ProductUnitExchangeDTO> getProductUnitList() {
        return productUnitList;
    }
}
