/*
 * Holds one order document's number, name, dates, state and operator as a mutable bean, and keeps
 * the dates as the strings given without parsing them.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class ProduceOrder implements Serializable {

    private String checkDate;
    private String docDate;
    private String docName;

    private String docNo;
    private Integer opState;
    private String operateUserId;

    public String getCheckDate() {
        return checkDate;
    }

    public String getDocDate() {
        return docDate;
    }

    /**
     * A null docName is replaced with "-" and stored, so this never returns null and the field
     * keeps "-" afterwards. Calling setDocName(null) brings the null back until the next call to
     * this getter.
     */
    public String getDocName() {
        if (docName == null) {
            docName = "-";
        }
        return docName;
    }

    public String getDocNo() {
        return docNo;
    }

    public Integer getOpState() {
        return opState;
    }

    public String getOperateUserId() {
        return operateUserId;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setDocDate(String docDate) {
        this.docDate = docDate;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public void setOpState(Integer opState) {
        this.opState = opState;
    }

    public void setOperateUserId(String operateUserId) {
        this.operateUserId = operateUserId;
    }
}
