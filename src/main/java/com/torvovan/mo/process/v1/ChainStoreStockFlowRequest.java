/*
 * Holds the header of a stock flow request together with its list of line items, as a Serializable
 * bean with plain accessors. Totals, audit data and creator data are stored as given; nothing here
 * sums the items or checks that the totals match them. Only two accessors do more than read a
 * field: getRemarks turns a null remark into an empty string, and getSourceStr maps the numeric
 * sourceType to a display label.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ChainStoreStockFlowRequest implements Serializable {
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1234235345345L;
    private Long auditCashierUid;
    /**
     * Audit, creation and expected-arrival times are plain strings that are neither parsed nor
     * validated here, so any comparison or sorting works on the text.
     */
    private String auditDateTime;
    private String auditRemarks;
    private Integer auditUserId;
    private Long createCashierUid;
    private Integer createUserId;
    private String createdDatetime;
    /**
     * An Integer id and a Long uid coexist here. The user ids are Integer while the cashier uids
     * are Long, so copying between them needs an explicit conversion.
     */
    private Integer id;
    /**
     * Has no access modifier, so other classes in this package can read or replace the list
     * without the accessors. It holds ChainStoreStockFlowRequestItem lines and stays null until it
     * is set.
     */
    List<ChainStoreStockFlowRequestItem> itemList;
    private String orderNumber;
    private Integer orderType;
    private Integer outUserId;
    private String outUserName;
    private Integer priceAlgo;
    private String remarks;
    /**
     * The four sf in and out amounts and quantities sit beside totalAmount and totalQuantity as
     * independent BigDecimal fields; nothing in this class derives any one of them from another.
     */
    private BigDecimal sfInAmount;
    private BigDecimal sfInQuantity;
    private BigDecimal sfOutAmount;
    private BigDecimal sfOutQuantity;
    private Integer sourceType;
    private String specifiedArriveTime;
    /**
     * status and statusName are set separately, and nothing keeps the name in step with the code.
     */
    private Integer status;
    private String statusName;
    private Integer targetUserId;
    private Integer templateId;
    private String templateName;
    private BigDecimal totalAmount;
    private BigDecimal totalQuantity;
    private Long uid;
    private Integer userId;
    private String userName;

    public Long getAuditCashierUid() {
        return this.auditCashierUid;
    }

    public String getAuditDateTime() {
        return this.auditDateTime;
    }

    public String getAuditRemarks() {
        return this.auditRemarks;
    }

    public Integer getAuditUserId() {
        return this.auditUserId;
    }

    public Long getCreateCashierUid() {
        return this.createCashierUid;
    }

    public Integer getCreateUserId() {
        return this.createUserId;
    }

    public String getCreatedDatetime() {
        return this.createdDatetime;
    }

    public Integer getId() {
        return this.id;
    }

    public List<ChainStoreStockFlowRequestItem> getItemList() {
        return this.itemList;
    }

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public Integer getOrderType() {
        return this.orderType;
    }

    public Integer getOutUserId() {
        return this.outUserId;
    }

    public String getOutUserName() {
        return this.outUserName;
    }

    public Integer getPriceAlgo() {
        return this.priceAlgo;
    }

    public String getRemarks() {
        // Replaces null with an empty string and writes it back to the field. After the first read
        // the field itself holds "", so any later serialization emits "" rather than null;
        // setRemarks(null) restores null until the next read.
        if (this.remarks == null) {
            this.remarks = "";
        }
        return this.remarks;
    }

    public BigDecimal getSfInAmount() {
        return this.sfInAmount;
    }

    public BigDecimal getSfInQuantity() {
        return this.sfInQuantity;
    }

    public BigDecimal getSfOutAmount() {
        return this.sfOutAmount;
    }

    public BigDecimal getSfOutQuantity() {
        return this.sfOutQuantity;
    }

    public String getSourceStr() {
        Integer type = this.sourceType;
        // Unboxes only after the null check, so a null sourceType cannot throw. A null value gives
        // "云端新版供应链", 1 gives "云erp", 2 gives "平板工序", and any other value, such as 0 or 3, also
        // falls back to "云端新版供应链". Trace for 2: it is not null, and 2 != 1 is true, so the inner
        // test runs; there 2 != 2 is false, so "平板工序" is returned.
        return type != null ? type.intValue() != 1 ? type.intValue() != 2 ? "云端新版供应链" : "平板工序" : "云erp" : "云端新版供应链";
    }

    public Integer getSourceType() {
        return this.sourceType;
    }

    public String getSpecifiedArriveTime() {
        return this.specifiedArriveTime;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getStatusName() {
        return this.statusName;
    }

    public Integer getTargetUserId() {
        return this.targetUserId;
    }

    public Integer getTemplateId() {
        return this.templateId;
    }

    public String getTemplateName() {
        return this.templateName;
    }

    public BigDecimal getTotalAmount() {
        return this.totalAmount;
    }

    public BigDecimal getTotalQuantity() {
        return this.totalQuantity;
    }

    public Long getUid() {
        return this.uid;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAuditCashierUid(Long auditCashierUid) {
        this.auditCashierUid = auditCashierUid;
    }

    public void setAuditDateTime(String auditDateTime) {
        this.auditDateTime = auditDateTime;
    }

    public void setAuditRemarks(String auditRemarks) {
        this.auditRemarks = auditRemarks;
    }

    public void setAuditUserId(Integer auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setCreateCashierUid(Long createCashierUid) {
        this.createCashierUid = createCashierUid;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemList(List<ChainStoreStockFlowRequestItem> itemList) {
        this.itemList = itemList;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setOutUserId(Integer outUserId) {
        this.outUserId = outUserId;
    }

    public void setOutUserName(String outUserName) {
        this.outUserName = outUserName;
    }

    public void setPriceAlgo(Integer priceAlgo) {
        this.priceAlgo = priceAlgo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSfInAmount(BigDecimal sfInAmount) {
        this.sfInAmount = sfInAmount;
    }

    public void setSfInQuantity(BigDecimal sfInQuantity) {
        this.sfInQuantity = sfInQuantity;
    }

    public void setSfOutAmount(BigDecimal sfOutAmount) {
        this.sfOutAmount = sfOutAmount;
    }

    public void setSfOutQuantity(BigDecimal sfOutQuantity) {
        this.sfOutQuantity = sfOutQuantity;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setSpecifiedArriveTime(String specifiedArriveTime) {
        this.specifiedArriveTime = specifiedArriveTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTargetUserId(Integer targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalQuantity(BigDecimal totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
