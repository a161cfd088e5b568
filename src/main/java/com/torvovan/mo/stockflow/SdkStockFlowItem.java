/*
 * Holds one line of a stock flow as a Serializable bean: product identifiers, name and barcode,
 * production and expiry dates, a stock change, several prices, a unit quantity, a customer
 * discount flag and remarks. Every accessor is a plain get or set with no validation or derived
 * values, so no amount is computed from another here. Its stockflowid field has the same Integer
 * type as SdkStockFlow's id, and SdkStockFlowDetail keeps these items in a list.
 */
package com.torvovan.mo.stockflow;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkStockFlowItem implements Serializable {

    private static final long serialVersionUID = -6685063241056745496L;

    private Integer id;

    /**
     * Boxed Long here, while SdkStockFlow uses a primitive long uid, so an unset item uid is null
     * rather than 0.
     */
    private Long uid;

    private Long syncId;

    private Integer userId;

    private Long productUid;

    /**
     * 类别ID
     */
    private Long categoryUid;

    private Long supplierUid;

    private Integer toUserId;

    private String productName;

    private String barcode;

    /**
     * 产品单位ID
     */
    private Long productUnitUid;

    /**
     * Both dates are plain strings with no parsing or ordering check, so an expiry before the
     * production date is stored as given.
     */
    private String productionDate;

    private String expiryDate;

    /**
     * Compare it with a flow id using equals, not ==, because both are Integer objects and ==
     * tests identity outside the small cached range, e.g. two Integer 1000 values can differ.
     */
    private Integer stockflowid;

    /**
     * Kept exactly as passed; nothing here rounds it or ties it to unitQuantity.
     */
    private BigDecimal updateStock;

    /**
     * The price fields are independent BigDecimal values; none is computed from another or from
     * the quantity, so a caller changing one must update the rest itself.
     */
    private BigDecimal customerPrice;

    private BigDecimal buyPrice;

    private BigDecimal sellPrice;

    private BigDecimal sellPrice2;

    private BigDecimal unitQuantity;

    /**
     * 是否是顾客折扣
     */
    private int isCustomerDiscount;

    private String remarks;

    /**
     * Held separately from buyPrice, and neither is derived from the other or from unitQuantity.
     */
    private BigDecimal unitBuyPrice;

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public Long getCategoryUid() {
        return categoryUid;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Primitive int, so an item whose flag was never set reads 0 instead of null.
     */
    public int getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public BigDecimal getSellPrice2() {
        return sellPrice2;
    }

    public Integer getStockflowid() {
        return stockflowid;
    }

    public Long getSupplierUid() {
        return supplierUid;
    }

    public Long getSyncId() {
        return syncId;
    }

    public Integer getToUserId() {
        return toUserId;
    }

    public Long getUid() {
        return uid;
    }

    public BigDecimal getUnitBuyPrice() {
        return unitBuyPrice;
    }

    public BigDecimal getUnitQuantity() {
        return unitQuantity;
    }

    public BigDecimal getUpdateStock() {
        return updateStock;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCategoryUid(Long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsCustomerDiscount(int isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPrice2(BigDecimal sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public void setStockflowid(Integer stockflowid) {
        this.stockflowid = stockflowid;
    }

    public void setSupplierUid(Long supplierUid) {
        this.supplierUid = supplierUid;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Accepts null, since uid is boxed in this class.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUnitBuyPrice(BigDecimal unitBuyPrice) {
        this.unitBuyPrice = unitBuyPrice;
    }

    public void setUnitQuantity(BigDecimal unitQuantity) {
        this.unitQuantity = unitQuantity;
    }

    public void setUpdateStock(BigDecimal updateStock) {
        this.updateStock = updateStock;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
