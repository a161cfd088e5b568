/*
 * Maps a cashier uid to a kitchen area, by area uid and area name, with a row id and a user id. It
 * is a plain serializable bean with no checks.
 */
package com.torvovan.mo.process;

import java.io.Serializable;

public class CashierAreaMapping implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after the class changes. Altering this
     * number makes earlier serialized forms fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1123423452345325L;
    /**
     * 主键Uid
     */
    private Long id;
    /**
     * 厨房区域名
     */
    private String areaName;

    /**
     * 厨房区域uid
     */
    private Long areaUid;

    /**
     * 收银员UId
     */
    private Long cashierUid;

    /**
     * 用户Id
     */
    private Integer userId;

    public String getAreaName() {
        return areaName;
    }

    public Long getAreaUid() {
        return areaUid;
    }

    public Long getCashierUid() {
        return cashierUid;
    }

    public Long getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaUid(Long areaUid) {
        this.areaUid = areaUid;
    }

    public void setCashierUid(Long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
