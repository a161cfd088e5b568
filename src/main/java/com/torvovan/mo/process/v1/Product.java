/*
 * Describes one product with its category, prices, stock, units and warehouse user, as a mutable
 * Serializable bean. Identity is productUid alone: equals and hashCode ignore every other field,
 * so two copies of a product loaded with different stock or prices still match in sets and maps.
 * The unit list is held as ProductUnitExchangeDTO entries and reaches callers through both a
 * public field and its accessors. Prices and stock are BigDecimal values stored as given, with no
 * rounding or defaults.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Product implements Serializable {

    private BigDecimal allocationPrice;
    private String attribute6;
    private String barcode;
    private String bomProductUnitName;
    private Long bomProductUnitUid;
    private BigDecimal buyPrice;
    private String categoryName;
    private Long categoryUid;
    /**
     * enableBatch is a primitive int, so an unset value reads as 0, unlike the boxed fields, which
     * read as null.
     */
    private int enableBatch;
    private Integer id;
    private BigDecimal nowStock;
    private String productName;
    private Long productUid;
    /**
     * The field is public, so code can read or replace the list directly as well as through
     * getProductUnitList and setProductUnitList. The getter hands back this same list object, so
     * changes made through it are seen by this Product.
     */
    public List<ProductUnitExchangeDTO> productUnitList;
    private String productUnitName;
    private Long productUnitUid;
    private BigDecimal sellPrice;
    private Integer shelfLife;
    private Integer userId;
    private String warehouseProductUnitName;
    private Long warehouseProductUnitUid;
    private Integer warehouseUserId;
    private String warehouseUserName;

    /**
     * Compares productUid by unboxing both sides with longValue, so both products must have
     * productUid set or a NullPointerException is thrown. With productUid 42 on both, the products
     * are equal even if their names differ. Comparing the long values gives the same answer as
     * Long.equals here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Product.class != o.getClass()) return false;
        Product that = (Product) o;
        return productUid.longValue() == that.productUid.longValue();
    }

    /**
     * Hashes productUid only, to match equals. Long.hashCode folds the high and low 32 bits
     * together, so productUid 42 hashes to 42. A null productUid throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return productUid.hashCode();
    }

    public BigDecimal getAllocationPrice() {
        return allocationPrice;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBomProductUnitName() {
        return bomProductUnitName;
    }

    public Long getBomProductUnitUid() {
        return bomProductUnitUid;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getCategoryUid() {
        return categoryUid;
    }

    public int getEnableBatch() {
        return enableBatch;
    }

    public Integer getId() {
        return id;
    }

    public BigDecimal getNowStock() {
        return nowStock;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public List<ProductUnitExchangeDTO> getProductUnitList() {
        return productUnitList;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public Integer getShelfLife() {
        return shelfLife;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getWarehouseProductUnitName() {
        return warehouseProductUnitName;
    }

    public Long getWarehouseProductUnitUid() {
        return warehouseProductUnitUid;
    }

    public Integer getWarehouseUserId() {
        return warehouseUserId;
    }

    public String getWarehouseUserName() {
        return warehouseUserName;
    }

    public void setAllocationPrice(BigDecimal allocationPrice) {
        this.allocationPrice = allocationPrice;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBomProductUnitName(String bomProductUnitName) {
        this.bomProductUnitName = bomProductUnitName;
    }

    public void setBomProductUnitUid(Long bomProductUnitUid) {
        this.bomProductUnitUid = bomProductUnitUid;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryUid(Long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNowStock(BigDecimal nowStock) {
        this.nowStock = nowStock;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Changing productUid while the product sits in a HashSet or is a HashMap key changes its
     * hash, so the entry can no longer be found; set it before inserting.
     */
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

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setShelfLife(Integer shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWarehouseProductUnitName(String warehouseProductUnitName) {
        this.warehouseProductUnitName = warehouseProductUnitName;
    }

    public void setWarehouseProductUnitUid(Long warehouseProductUnitUid) {
        this.warehouseProductUnitUid = warehouseProductUnitUid;
    }

    public void setWarehouseUserId(Integer warehouseUserId) {
        this.warehouseUserId = warehouseUserId;
    }

    public void setWarehouseUserName(String warehouseUserName) {
        this.warehouseUserName = warehouseUserName;
    }
}
