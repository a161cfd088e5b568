/*
 * Serializable header of one material-requisition outbound document: progress state, bill number,
 * registering user, department, source type, dates and remark. Every field starts null and is
 * filled through the plain setters. Only getRemark alters what it returns; every other getter
 * hands back the field exactly as stored. Dates stay strings, so any parsing or formatting falls
 * to the caller.
 */
package com.torvovan.mo.process.v1;

import com.torvovan.mo.process.v1.enumerate.RequestOutState;
import com.torvovan.mo.process.v1.enumerate.SourceType;

import java.io.Serializable;

public class RequestOut implements Serializable {

    /**
     * 领料出库进度状态
     */
    private RequestOutState requestOutState;

    /**
     * 单据号
     */
    private String billNo;

    /**
     * 登记人
     */
    private String userName;

    /**
     * 部门
     */
    private String departmentName;

    /**
     * Kept as a String; nothing here checks its form or uniqueness.
     */
    private String id;

    private String remark;

    /**
     * 类型
     */
    private SourceType sourceType;

    private String opDate;

    /**
     * 日期
     */
    private String billDate;

    /**
     * Boxed Integer, so it reads null until set and callers unboxing it must check first.
     */
    private Integer nstate;

    /**
     * 部门id
     */
    private String departmentId;


    public String getBillDate() {
        return billDate;
    }

    /**
     * 单据号
     */
    public String getBillNo() {
        return billNo;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * 部门
     */
    public String getDepartmentName() {
        return departmentName;
    }

    public String getId() {
        return id;
    }

    public Integer getNstate() {
        return nstate;
    }

    public String getOpDate() {
        return opDate;
    }

    /**
     * Returns "-" when no remark was set, so display code never receives null here.
     */
    public String getRemark() {
        if (remark == null) {
            // The placeholder is written back into the field, so after the first read the object
            // holds "-" and a later serialization sees it; setRemark(null) clears it again only
            // until the next read.
            remark = "-";
        }
        return remark;
    }

    /**
     * 领料状态
     */
    public RequestOutState getRequestOutState() {
        return requestOutState;
    }

    /**
     * 类型
     */
    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * 领料人
     */
    public String getUserName() {
        return userName;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNstate(Integer nstate) {
        this.nstate = nstate;
    }

    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRequestOutState(RequestOutState requestOutState) {
        this.requestOutState = requestOutState;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
