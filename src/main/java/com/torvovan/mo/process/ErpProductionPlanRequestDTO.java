/*
 * Holds the header of a production material request bill: business time, bill type, id, remark and
 * the item lines it carries. It does not implement Serializable, and no field has a default.
 */
package com.torvovan.mo.process;

import java.util.List;

public class ErpProductionPlanRequestDTO {

    /**
     * 业务时间
     **/
    private String billTime;
    /**
     * 单据类型
     **/
    private Integer billType;
    /**
     * 领料单id
     **/
    private Long id;
    /**
     * 备注
     **/
    private String remark;
    /**
     * erp生产领料项
     **/
    private List<ErpProductionPlanRequestItemDTO> erpProductionPlanRequestItemDTOList;

    public String getBillTime() {
        return billTime;
    }

    public Integer getBillType() {
        return billType;
    }

    /**
     * Returns the stored list itself, so changing the returned list changes this request's items;
     * it is null until a list is set.
     */
    public List<ErpProductionPlanRequestItemDTO> getErpProductionPlanRequestItemDTOList() {
        return erpProductionPlanRequestItemDTOList;
    }

    public Long getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public void setErpProductionPlanRequestItemDTOList(List<ErpProductionPlanRequestItemDTO> erpProductionPlanRequestItemDTOList) {
        this.erpProductionPlanRequestItemDTOList = erpProductionPlanRequestItemDTOList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
