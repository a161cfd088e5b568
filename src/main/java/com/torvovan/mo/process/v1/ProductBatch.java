/*
 * Records one stock batch of a product: its batch number, dates, supplier, purchase price and
 * several stock figures, plus who added it and where. Identity rests on uid alone, compared in a
 * null-safe way, so batches can be kept in sets and maps by uid while their stock values change.
 * Dates are kept as strings and stock figures as BigDecimal, stored exactly as given with no
 * checks between them.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductBatch implements Serializable {


    /**
     * A fixed value means adding fields does not change the stream version the JVM would otherwise
     * compute. Changing this number makes earlier serialized batches fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1464351513515643L;

    private Integer addType;
    private Long productUid;
    private Long areaUid;

    /*
     *	批次号
     */
    private String batchNo;
    /**
     * bookStock, currentStock, editStock and stock are separate fields, and none is derived from
     * another here, so each must be set on its own.
     */
    private BigDecimal bookStock;
    /*
     *	采购价格
     */
    private BigDecimal buyPrice;
    private BigDecimal currentStock;
    private String datetime;
    /*
     *	次品数量
     */
    private BigDecimal defectiveQuantity;
    /*
     *	手动调整 后的数量
     */
    private BigDecimal editStock;
    private Integer enabled;
    /*
     *	有效期
     */
    private String expiryDate;
    private Integer id;
    private String productUnitName;
    /*
     *	生产日期
     */
    private String productionDate;
    /*
     * 备注
     */
    private String remarks;
    /*
     *	来源商品
     */
    private Long sourceItemUid;

    /*
     *	批次库存
     */
    private BigDecimal stock;
    private Integer stockFlowItemId;

    /*
     *	供应商
     */
    private Long supplierUid;

    private Long uid;
    /**
     * userId is a primitive long, so an unset batch reads 0 rather than null, and setUserId cannot
     * take null.
     */
    private long userId;
    private String userName;

    /**
     * Two batches are equal when both uid values are null or both are equal Longs. A batch with
     * uid 9 equals any other with uid 9 whatever its stock. Two batches with a null uid also count
     * as equal, so a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ProductBatch.class != obj.getClass()) return false;
        ProductBatch batch = (ProductBatch) obj;
        return uid == null ? batch.uid == null : uid.equals(batch.uid);
    }

    public Integer getAddType() {
        return addType;
    }

    public Long getAreaUid() {
        return areaUid;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public BigDecimal getBookStock() {
        return bookStock;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public BigDecimal getCurrentStock() {
        return currentStock;
    }

    public String getDatetime() {
        return datetime;
    }

    public BigDecimal getDefectiveQuantity() {
        return defectiveQuantity;
    }

    public BigDecimal getEditStock() {
        return editStock;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Integer getId() {
        return id;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public Long getSourceItemUid() {
        return sourceItemUid;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public Integer getStockFlowItemId() {
        return stockFlowItemId;
    }

    public Long getSupplierUid() {
        return supplierUid;
    }

    public Long getUid() {
        return uid;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns 0 for a null uid, which matches equals treating all null-uid batches as one; for uid
     * 9 it returns 9 through Long.hashCode.
     */
    @Override
    public int hashCode() {
        return uid != null ? uid.hashCode() : 0;
    }

    public void setAddType(Integer addType) {
        this.addType = addType;
    }

    public void setAreaUid(Long areaUid) {
        this.areaUid = areaUid;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBookStock(BigDecimal bookStock) {
        this.bookStock = bookStock;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCurrentStock(BigDecimal currentStock) {
        this.currentStock = currentStock;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDefectiveQuantity(BigDecimal defectiveQuantity) {
        this.defectiveQuantity = defectiveQuantity;
    }

    public void setEditStock(BigDecimal editStock) {
        this.editStock = editStock;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSourceItemUid(Long sourceItemUid) {
        this.sourceItemUid = sourceItemUid;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public void setStockFlowItemId(Integer stockFlowItemId) {
        this.stockFlowItemId = stockFlowItemId;
    }

    public void setSupplierUid(Long supplierUid) {
        this.supplierUid = supplierUid;
    }

    /**
     * Changing uid while the batch sits in a hash-based set or map changes its hash, so lookups
     * stop finding it; assign uid before inserting.
     */
    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
