/*
 * Holds one line of item data as a mutable bean. Every field is a boxed type or a String with a
 * plain getter and setter, so an unset field reads as null, and nothing is checked, converted or
 * computed on the way in or out. Quantities and price are BigDecimal, so callers that do
 * arithmetic on them must handle null and choose their own scale and rounding. No equals or
 * hashCode is declared, so two instances compare by identity even when every field matches.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class InventoryItem implements Serializable {

    /**
     * basePrice and baseQty are stored exactly as given, and no getter here derives either one
     * from qty or from the other quantity fields.
     */
    private BigDecimal basePrice;
    private BigDecimal baseQty;

    private String billNo;

    private String itemCode;
    private String itemId;
    private String itemName;
    private Integer nid;

    private BigDecimal paperQty;

    private BigDecimal qty;
    /**
     * rowVer is an Integer like the other counters, so it can be null, and nothing in this class
     * increments or compares it.
     */
    private Integer rowVer;
    private BigDecimal subQty;
    private String typeName;
    private String unitId;
    private String unitName;

    public BigDecimal getBasePrice() {
        return basePrice;
    }

    public BigDecimal getBaseQty() {
        return baseQty;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public Integer getNid() {
        return nid;
    }

    public BigDecimal getPaperQty() {
        return paperQty;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public Integer getRowVer() {
        return rowVer;
    }

    public BigDecimal getSubQty() {
        return subQty;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setBasePrice(BigDecimal basePrice) {
        this.basePrice = basePrice;
    }

    public void setBaseQty(BigDecimal baseQty) {
        this.baseQty = baseQty;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public void setPaperQty(BigDecimal paperQty) {
        this.paperQty = paperQty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRowVer(Integer rowVer) {
        this.rowVer = rowVer;
    }

    public void setSubQty(BigDecimal subQty) {
        this.subQty = subQty;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
