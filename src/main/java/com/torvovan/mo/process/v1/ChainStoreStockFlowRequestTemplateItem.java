/*
 * Describes one product line of a stock flow request template, with product, unit, category,
 * stock, prices and a quantity. It is a Serializable bean without equals or hashCode, so
 * collections compare instances by identity.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ChainStoreStockFlowRequestTemplateItem implements Serializable {
    private String barcode;
    private String categoryName;
    private Long categoryUid;
    /**
     * id is Integer here but Long in ChainStoreStockFlowRequestItem, and userId below is Long
     * while the template's userId is Integer, so copying between these classes needs conversion.
     */
    private Integer id;
    /**
     * This field and the other public ones can be set without the setters; the private fields are
     * reachable only through the accessors.
     */
    public BigDecimal originUnitPrice;
    private String productName;
    private Long productUid;
    public List<ProductUnitExchangeDTO> productUnitList;
    private String productUnitName;
    private Long productUnitUid;
    /**
     * The quantity is named qty here, whereas ChainStoreStockFlowRequestItem calls its quantity
     * unitQuantity, so copying lines between the two classes must map the names explicitly.
     */
    private BigDecimal qty;
    public Long requestUid;
    private BigDecimal stock;
    /**
     * A Long, the same type as ChainStoreStockFlowRequestTemplate.uid. Nothing here checks that it
     * matches an existing template.
     */
    private Long templateUid;
    public BigDecimal unitPrice;
    private Long userId;

    public String getBarcode() {
        return this.barcode;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public Long getCategoryUid() {
        return this.categoryUid;
    }

    public Integer getId() {
        return this.id;
    }

    public BigDecimal getOriginUnitPrice() {
        return this.originUnitPrice;
    }

    public String getProductName() {
        return this.productName;
    }

    public Long getProductUid() {
        return this.productUid;
    }

    public List<ProductUnitExchangeDTO> getProductUnitList() {
        return this.productUnitList;
    }

    public String getProductUnitName() {
        return this.productUnitName;
    }

    public Long getProductUnitUid() {
        return this.productUnitUid;
    }

    public BigDecimal getQty() {
        return this.qty;
    }

    public Long getRequestUid() {
        return this.requestUid;
    }

    public BigDecimal getStock() {
        return this.stock;
    }

    public Long getTemplateUid() {
        return this.templateUid;
    }

    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryUid(Long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOriginUnitPrice(BigDecimal originUnitPrice) {
        this.originUnitPrice = originUnitPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    /**
     * Stores the given reference as is, so a null list stays null and later changes to the passed
     * list are visible here.
     */
    public void setProductUnitList(List<ProductUnitExchangeDTO> productUnitList) {
        this.productUnitList = productUnitList;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRequestUid(Long requestUid) {
        this.requestUid = requestUid;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public void setTemplateUid(Long templateUid) {
        this.templateUid = templateUid;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
