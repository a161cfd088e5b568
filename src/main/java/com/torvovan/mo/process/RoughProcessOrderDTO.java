/*
 * Holds one process order for listing: bill number, scheduling, creation and end dates, BOM name,
 * remarks, work state and its list of WorkSheet entries. All date fields are plain Strings, and
 * getSchedulingDateStr derives a short scheduling date from them. The numeric workStateCode and
 * the WorkState value are stored separately, with no link between them.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.WorkSheet;
import com.torvovan.mo.process.v1.enumerate.WorkState;

import java.io.Serializable;
import java.util.ArrayList;

public class RoughProcessOrderDTO implements Serializable {

    private Long id;

    private Long uid;

    private String billNo;
    /**
     * 排产日期
     */
    private String schedulingDate;

    /**
     * 制单日期
     */
    private String createDate;

    private String endDate;

    private Integer userId;

    /**
     * erp BOM 名称
     */
    private String erpBomInfoName;
    /**
     * 备注
     */
    private String remarks;

    /**
     * 工单状态代码
     */
    private Integer workStateCode;

    /**
     * Independent of workStateCode; neither setter changes the other field.
     */
    private WorkState workState;

    private String planEndDate;

    /**
     * The getter returns this same list and the setter stores the list it is given, so changes
     * made through either reference are seen by both.
     */
    private ArrayList<WorkSheet> processOrderDTOList;

    public String getBillNo() {
        return billNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getErpBomInfoName() {
        return erpBomInfoName;
    }

    public Long getId() {
        return id;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public ArrayList<WorkSheet> getProcessOrderDTOList() {
        return processOrderDTOList;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSchedulingDate() {
        return schedulingDate;
    }

    /**
     * Takes the first ten characters of schedulingDate, or of createDate when schedulingDate is
     * null. For example, with schedulingDate null and createDate holding "ABCDEFGHIJKLMN", it
     * returns "ABCDEFGHIJ". The chosen string must have at least ten characters, or substring
     * throws StringIndexOutOfBoundsException; if both dates are null, it throws
     * NullPointerException.
     */
    public String getSchedulingDateStr() {
        if(schedulingDate != null){
            return schedulingDate.substring(0,10);
        }
        return createDate.substring(0,10);
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserId() {
        return userId;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public Integer getWorkStateCode() {
        return workStateCode;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setErpBomInfoName(String erpBomInfoName) {
        this.erpBomInfoName = erpBomInfoName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setProcessOrderDTOList(ArrayList<WorkSheet> processOrderDTOList) {
        this.processOrderDTOList = processOrderDTOList;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSchedulingDate(String schedulingDate) {
        this.schedulingDate = schedulingDate;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }

    public void setWorkStateCode(Integer workStateCode) {
        this.workStateCode = workStateCode;
    }
}
