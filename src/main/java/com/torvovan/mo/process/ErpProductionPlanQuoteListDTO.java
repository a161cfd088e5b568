/*
 * Holds the filter for querying production plans built from quote bills. It carries a begin and
 * end time chosen by dateType, an optional list of source header ids, a view id and a list of
 * source document types. Unlike the bill DTOs it does not implement Serializable.
 */
package com.torvovan.mo.process;

import java.util.List;

/**
 * erp报价单生产计划查询dto
 */
public class ErpProductionPlanQuoteListDTO {

    /**
     * 日期开始时间
     **/
    private String beginTime;
    /**
     * 日期类型
     **/
    private Integer dateType;
    /**
     * 日期结束时间
     **/
    private String endTime;
    /**
     * 生产计划来源单头ID
     **/
    private List<Long> erpProductionPlanSourceIdList;
    /**
     * erp自定义视图id
     **/
    private Integer erpQuerySchemaId;
    /**
     *  来源单据类型
     **/
    private List<Integer> orderSourceList;

    /**
     * Times are kept as plain strings and are not parsed or checked here, so their format is
     * whatever the caller sends.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public Integer getDateType() {
        return dateType;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns null when no ids were set, since the field has no default list.
     */
    public List<Long> getErpProductionPlanSourceIdList() {
        return erpProductionPlanSourceIdList;
    }

    public Integer getErpQuerySchemaId() {
        return erpQuerySchemaId;
    }

    public List<Integer> getOrderSourceList() {
        return orderSourceList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDateType(Integer dateType) {
        this.dateType = dateType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setErpProductionPlanSourceIdList(List<Long> erpProductionPlanSourceIdList) {
        this.erpProductionPlanSourceIdList = erpProductionPlanSourceIdList;
    }

    public void setErpQuerySchemaId(Integer erpQuerySchemaId) {
        this.erpQuerySchemaId = erpQuerySchemaId;
    }

    public void setOrderSourceList(List<Integer> orderSourceList) {
        this.orderSourceList = orderSourceList;
    }
}
