/*
 * Serializable line of a material-requisition document, tied to its header through billNo. It
 * describes one item by id, code, name, specification and unit, together with the stock quantity
 * and the requested quantity. Every member is a plain stored value: each getter returns the field
 * as set, and no setter checks or converts its input.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

public class RequestOutItem implements Serializable {
    /**
     * 单据号
     */
    private String billNo;

    /**
     * 商品id
     */
    private String itemId;

    /**
     * 商品代码
     */
    private String itemCode;

    /**
     * 商品名称
     */
    private String itemName;

    /**
     * 规格
     */
    private String typeName;

    /**
     * 库存数量
     */
    private BigDecimal storeQty;

    /**
     * 单位
     */
    private String unitId;

    /**
     * Display name kept next to unitId; the two are set independently and nothing here keeps them
     * consistent.
     */
    private String unitName;

    /**
     * Unlike RequestOut.getRemark, the getter here substitutes no placeholder, so null passes
     * straight through.
     */
    private String remark;

    /**
     * 申请数量
     */
    private BigDecimal qty;

    /**
     * Boxed Integer fields stay null until set; callers unboxing nid or rowVer must check first.
     */
    private Integer nid;

    private Integer rowVer;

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

    public BigDecimal getQty() {
        return qty;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getRowVer() {
        return rowVer;
    }

    public BigDecimal getStoreQty() {
        return storeQty;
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

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRowVer(Integer rowVer) {
        this.rowVer = rowVer;
    }

    public void setStoreQty(BigDecimal storeQty) {
        this.storeQty = storeQty;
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
