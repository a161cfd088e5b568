/*
 * Holds one stock flow record as a Serializable bean: identifiers, user and cashier ids, creation
 * and confirmation times, a type number, a paid amount and remarks. It contains no logic; each
 * getter returns its field and each setter stores its argument unchanged, so fields can be filled
 * in any order and none are checked. SdkStockFlowDetail extends it with account details and line
 * items, and SdkStockFlowItem carries the lines.
 */
package com.torvovan.mo.stockflow;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkStockFlow implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7710922364932668654L;

    /**
     * Boxed, so it is null until set; SdkStockFlowDetail bases equals and hashCode on this value.
     */
    private Integer id;

    /**
     * Primitive long, so it reads 0 rather than null when never set, unlike the boxed id fields
     * around it.
     */
    private long uid;

    private Long syncId;

    private Integer userId;

    private Long createByCashierUid;

    private Long updateByCashierUid;

    private Integer toUserId;

    /**
     * 来源操作ID
     */
    private Integer operatorUserId;

    /**
     * 创建时间
     */
    private String createdDateTime;

    /**
     * 请求产品ID
     */
    private Integer productRequestId;

    /**
     * Boxed Integer like id, so a null value can be told apart from a zero id.
     */
    private Integer prevStockFlowId;

    private Integer nextStockFlowId;

    /**
     * 下一步的用户ID
     */
    private Integer nextStockFlowUserId;

    /**
     * 确认的时间
     */
    private String confirmedTime;

    /**
     * 需要确认
     */
    private Integer confirmationRequired;

    /**
     * Starts at 0 rather than null, so a new record reads as 0 until setConfirmed is called;
     * setConfirmed(null) still makes it null.
     */
    private Integer confirmed = 0;

    private Integer stockflowTypeNumber;

    /**
     * Stored as given with no scale or rounding applied, so BigDecimal equality elsewhere depends
     * on the scale the caller used: 1.0 and 1.00 are not equal under equals.
     */
    private BigDecimal paid;

    private String remarks;

    private Integer varianceConfirmation;


    public Integer getConfirmationRequired() {
        return confirmationRequired;
    }

    public Integer getConfirmed() {
        return confirmed;
    }

    public String getConfirmedTime() {
        return confirmedTime;
    }

    public Long getCreateByCashierUid() {
        return createByCashierUid;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNextStockFlowId() {
        return nextStockFlowId;
    }

    public Integer getNextStockFlowUserId() {
        return nextStockFlowUserId;
    }

    public Integer getOperatorUserId() {
        return operatorUserId;
    }

    public BigDecimal getPaid() {
        return paid;
    }

    public Integer getPrevStockFlowId() {
        return prevStockFlowId;
    }

    public Integer getProductRequestId() {
        return productRequestId;
    }

    public String getRemarks() {
        return remarks;
    }

    public Integer getStockflowTypeNumber() {
        return stockflowTypeNumber;
    }

    public Long getSyncId() {
        return syncId;
    }

    public Integer getToUserId() {
        return toUserId;
    }

    /**
     * Returns a primitive long, so it never returns null; an unset record gives 0.
     */
    public long getUid() {
        return uid;
    }

    public Long getUpdateByCashierUid() {
        return updateByCashierUid;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getVarianceConfirmation() {
        return varianceConfirmation;
    }

    public void setConfirmationRequired(Integer confirmationRequired) {
        this.confirmationRequired = confirmationRequired;
    }

    public void setConfirmed(Integer confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Times are kept as strings with no parsing, so their format is whatever the caller supplies.
     */
    public void setConfirmedTime(String confirmedTime) {
        this.confirmedTime = confirmedTime;
    }

    public void setCreateByCashierUid(Long createByCashierUid) {
        this.createByCashierUid = createByCashierUid;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNextStockFlowId(Integer nextStockFlowId) {
        this.nextStockFlowId = nextStockFlowId;
    }

    public void setNextStockFlowUserId(Integer nextStockFlowUserId) {
        this.nextStockFlowUserId = nextStockFlowUserId;
    }

    public void setOperatorUserId(Integer operatorUserId) {
        this.operatorUserId = operatorUserId;
    }

    public void setPaid(BigDecimal paid) {
        this.paid = paid;
    }

    public void setPrevStockFlowId(Integer prevStockFlowId) {
        this.prevStockFlowId = prevStockFlowId;
    }

    public void setProductRequestId(Integer productRequestId) {
        this.productRequestId = productRequestId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStockflowTypeNumber(Integer stockflowTypeNumber) {
        this.stockflowTypeNumber = stockflowTypeNumber;
    }

    public void setSyncId(Long syncId) {
        this.syncId = syncId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateByCashierUid(Long updateByCashierUid) {
        this.updateByCashierUid = updateByCashierUid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVarianceConfirmation(Integer varianceConfirmation) {
        this.varianceConfirmation = varianceConfirmation;
    }
}
