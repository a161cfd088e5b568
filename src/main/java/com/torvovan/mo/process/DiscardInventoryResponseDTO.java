/*
 * Returns one discarded inventory record: its barcode, item, material and product uids, the
 * product name and unit, the quantity discarded, when it happened, the reason given and a url.
 * Every field starts null and is set only through its setter.
 */
package com.torvovan.mo.process;

import java.math.BigDecimal;

public class DiscardInventoryResponseDTO {
    /**
     * Spelled barcode here, whereas DiscardInventoryItemDTO spells its field barCode, so code that
     * copies values by matching names will not pair them.
     */
    private String barcode;
    /**
     * Item, material and product each get their own uid, and this class derives none of them from
     * another.
     */
    private Long itemUid;
    private Long materialUid;
    private Long productUid;
    private String productName;
    /**
     * Exact decimal; use compareTo rather than equals when checking amounts, since equals also
     * compares scale.
     */
    private BigDecimal discardInventoryQuantity;
    private Long productUnitUid;
    private String productUnitName;
    /**
     * Text, not a date type, so no parsing or time-zone handling happens here. Sorting these
     * strings orders them by time only if every value shares one fixed-width format.
     */
    private String discardInventoryDateTime;
    private String discardReason;
    private String url;

    public String getBarcode() {
        return barcode;
    }

    public String getDiscardInventoryDateTime() {
        return discardInventoryDateTime;
    }

    public BigDecimal getDiscardInventoryQuantity() {
        return discardInventoryQuantity;
    }

    public String getDiscardReason() {
        return discardReason;
    }

    public Long getItemUid() {
        return itemUid;
    }

    public Long getMaterialUid() {
        return materialUid;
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

    public String getUrl() {
        return url;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setDiscardInventoryDateTime(String discardInventoryDateTime) {
        this.discardInventoryDateTime = discardInventoryDateTime;
    }

    public void setDiscardInventoryQuantity(BigDecimal discardInventoryQuantity) {
        this.discardInventoryQuantity = discardInventoryQuantity;
    }

    public void setDiscardReason(String discardReason) {
        this.discardReason = discardReason;
    }

    public void setItemUid(Long itemUid) {
        this.itemUid = itemUid;
    }

    public void setMaterialUid(Long materialUid) {
        this.materialUid = materialUid;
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

    public void setUrl(String url) {
        this.url = url;
    }
}
