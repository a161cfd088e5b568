/*
 * Records which document a stock flow request was produced from, filled either from a production
 * plan or from a work sheet. Each builder overwrites only the fields it sets. Type codes 1 and 2
 * carry the same labels that ChainStoreStockFlowRequest.getSourceStr gives for those values.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class ChainStoreStockFlowRequestExt implements Serializable {

    // 1-云erp， 2-平板工序
    private Integer sourceOrderType;

    // 来源单据编码
    private String sourceOrderNumber;

    // 来源单据的userId
    private Long sourceUserId;

    // 来源单据uid
    private Long sourceUid;

    private String sourceOrderTypeName;

    /**
     * Sets type 1 and copies the number, uid and user id from the plan. A null plan throws
     * NullPointerException.
     */
    public void buildByPlanOrder(ErpProductionPlan planOrder) {
        this.setSourceOrderType(1);
        this.setSourceOrderNumber(planOrder.getNumber());
        this.setSourceUid(planOrder.getUid());
        this.setSourceUserId(planOrder.getUserId());
    }

    /**
     * Sets type 2 but copies no user id, so sourceUserId keeps its earlier value, which is null on
     * a fresh object. Neither builder fills sourceOrderTypeName.
     */
    public void buildByWorkSheet(WorkSheet workSheet) {
        this.setSourceOrderType(2);
        this.setSourceOrderNumber(workSheet.getBillNo());
        this.setSourceUid(workSheet.getErpProductionProcessOrderUid());
    }

    public String getSourceOrderNumber() {
        return sourceOrderNumber;
    }

    public Integer getSourceOrderType() {
        return sourceOrderType;
    }

    public String getSourceOrderTypeName() {
        return sourceOrderTypeName;
    }

    public Long getSourceUid() {
        return sourceUid;
    }

    public Long getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceOrderNumber(String sourceOrderNumber) {
        this.sourceOrderNumber = sourceOrderNumber;
    }

    public void setSourceOrderType(Integer sourceOrderType) {
        this.sourceOrderType = sourceOrderType;
    }

    public void setSourceOrderTypeName(String sourceOrderTypeName) {
        this.sourceOrderTypeName = sourceOrderTypeName;
    }

    public void setSourceUid(Long sourceUid) {
        this.sourceUid = sourceUid;
    }

    public void setSourceUserId(Long sourceUserId) {
        this.sourceUserId = sourceUserId;
    }
}
