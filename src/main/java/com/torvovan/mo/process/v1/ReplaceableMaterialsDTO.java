/*
 * Carries a product together with the bomProductUid and bomItemProductUid it is linked to, plus
 * its barcode, category, name and unit, as a Serializable bean. Identity is productUid alone,
 * checked in a null-safe way, so one product appears once in a set even when it is listed under
 * several bomProductUid values.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class ReplaceableMaterialsDTO implements Serializable {

    private Long bomItemProductUid;

    private Long bomProductUid;

    /**
     * enableBatch is a primitive int, so it reads 0 when never set.
     */
    private int enableBatch;

    private String productBarcode;

    private String productCategory;

    private String productName;

    private Long productUid;

    private String productUnitName;

    private Long productUnitUid;

    /**
     * Two objects are equal when both productUid values are null or both are equal Longs.
     * bomProductUid and bomItemProductUid are ignored, so productUid 15 listed under bomProductUid
     * 1 and under bomProductUid 2 counts as one entry in a HashSet. The getClass check makes
     * subclasses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ReplaceableMaterialsDTO.class != o.getClass()) return false;
        ReplaceableMaterialsDTO that = (ReplaceableMaterialsDTO) o;
        return productUid == null ? that.productUid == null : productUid.equals(that.productUid);
    }

    /**
     * Returns 0 for a null productUid so that it agrees with equals, which treats all null
     * productUid values as the same.
     */
    @Override
    public int hashCode() {
        return productUid != null ? productUid.hashCode() : 0;
    }

    public Long getBomItemProductUid() {
        return bomItemProductUid;
    }

    public Long getBomProductUid() {
        return bomProductUid;
    }

    public int getEnableBatch() {
        return enableBatch;
    }

    public String getProductBarcode() {
        return productBarcode;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public void setBomItemProductUid(Long bomItemProductUid) {
        this.bomItemProductUid = bomItemProductUid;
    }

    public void setBomProductUid(Long bomProductUid) {
        this.bomProductUid = bomProductUid;
    }

    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setProductBarcode(String productBarcode) {
        this.productBarcode = productBarcode;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
