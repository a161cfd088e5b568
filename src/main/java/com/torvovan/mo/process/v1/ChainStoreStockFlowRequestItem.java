/*
 * Describes one line of a stock flow request: a product, its unit and the list of units it can
 * convert between, a quantity, stock on hand, prices, and links back to the owning request. Two
 * builders fill the product fields, one from a production plan ingredient summary and one from a
 * work sheet material line. Both leave the price, id and request fields for the caller to set.
 * Several fields are public as well as having accessors, so they can be changed without going
 * through the setters.
 */
package com.torvovan.mo.process.v1;

import java.math.BigDecimal;
import java.util.List;

public class ChainStoreStockFlowRequestItem {
    private String attribute6;
    private String barcode;
    private String categoryName;
    /**
     * Fields declared public here and below can be assigned directly. Every setter is a plain
     * assignment, so both routes have the same effect.
     */
    public Long id;
    public BigDecimal originUnitPrice;
    private String productName;
    public Long productUid;
    public List<ProductUnitExchangeDTO> productUnitList;
    private String productUnitName;
    public Long productUnitUid;
    public Long productUserId;
    public Long requestUid;
    public Long requestUserId;
    private BigDecimal stock;
    private String sysCreateTime;
    public BigDecimal unitPrice;
    public BigDecimal unitQuantity;

    /**
     * Maps the summary's shouldQuantity to unitQuantity and workshopStock to stock; the other
     * values copy across under matching names. Only these ten fields are written, so id, the
     * prices, the request uids, productUserId and sysCreateTime keep their earlier values.
     */
    public void buildByPlanOrder(ErpProductIngredientSummaryPage pageResult) {
        setProductUid(pageResult.getProductUid());
        setProductName(pageResult.getProductName());
        setProductUnitUid(pageResult.getProductUnitUid());
        setProductUnitName(pageResult.getProductUnitName());
        setUnitQuantity(pageResult.getShouldQuantity());
        setBarcode(pageResult.getBarcode());
        setAttribute6(pageResult.getAttribute6());
        setCategoryName(pageResult.getProductCategoryName());
        setStock(pageResult.getWorkshopStock());
        // The unit list goes through setProductUnitList, which stores the reference it receives.
        // Later changes to that list object therefore show through this item.
        setProductUnitList(pageResult.getProductUnitList());
    }

    /**
     * Maps the work sheet material fields onto the product fields: materialItemId to productUid,
     * materialQty to unitQuantity, materialItemCode to barcode, itemTypeName to categoryName and
     * materialStoreQty to stock. Unlike buildByPlanOrder it never sets attribute6, so an instance
     * first filled from a plan keeps the plan's attribute6.
     */
    public void buildByWorkSheet(WorkSheetItem workSheetItem) {
        setProductUid(workSheetItem.getMaterialItemId());
        setProductName(workSheetItem.getMaterialItemName());
        setProductUnitUid(workSheetItem.getMaterialUnitId());
        setProductUnitName(workSheetItem.getMaterialUnitName());
        setUnitQuantity(workSheetItem.getMaterialQty());
        setBarcode(workSheetItem.getMaterialItemCode());
        setCategoryName(workSheetItem.getItemTypeName());
        setStock(workSheetItem.getMaterialStoreQty());
        setProductUnitList(workSheetItem.getMaterialUnitList());
    }

    public String getAttribute6() {
        return this.attribute6;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public Long getId() {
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

    public Long getProductUserId() {
        return this.productUserId;
    }

    public Long getRequestUid() {
        return this.requestUid;
    }

    public Long getRequestUserId() {
        return this.requestUserId;
    }

    public BigDecimal getStock() {
        return this.stock;
    }

    public String getSysCreateTime() {
        return this.sysCreateTime;
    }

    public BigDecimal getUnitPrice() {
        return this.unitPrice;
    }

    public BigDecimal getUnitQuantity() {
        return this.unitQuantity;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setId(Long id) {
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

    public void setProductUnitList(List<ProductUnitExchangeDTO> productUnitList) {
        this.productUnitList = productUnitList;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setProductUserId(Long productUserId) {
        this.productUserId = productUserId;
    }

    public void setRequestUid(Long requestUid) {
        this.requestUid = requestUid;
    }

    public void setRequestUserId(Long requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public void setSysCreateTime(String sysCreateTime) {
        this.sysCreateTime = sysCreateTime;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnitQuantity(BigDecimal unitQuantity) {
        this.unitQuantity = unitQuantity;
    }
}
