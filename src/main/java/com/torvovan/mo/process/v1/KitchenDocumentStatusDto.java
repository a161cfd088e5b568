/*
 * Carries the status of one order document, together with the account, user and web order number
 * it belongs to, as a plain bean.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class KitchenDocumentStatusDto implements Serializable {

    private String account;
    private Integer billType;
    private Integer status;
    private Long uid;
    private Integer userId;
    private String webOrderNo;

    /**
     * BillType is an inner class that holds only compile-time int constants, so they can be read
     * as KitchenDocumentStatusDto.BillType.WEB_ORDER without any instance.
     */
    public class BillType {
        // ============================
        // 订单类型 1：预订单  2：线上订单
        // ============================
        public static final int RESERVATION_ORDER = 1;
        public static final int WEB_ORDER = 2;
    }

    public String getAccount() {
        return account;
    }

    public Integer getBillType() {
        return billType;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * billType is an Integer, and this setter does not check it against the BillType constants, so
     * any value or null is stored.
     */
    public void setBillType(Integer billType) {
        this.billType = billType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }
}
