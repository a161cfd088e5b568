/*
 * Holds one store production plan: its name, time unit settings, assigned producer, start and end
 * date-times, status, and creator and updater details. Identity is the id alone, and equals and
 * hashCode both go through java.util.Objects, so a null id is handled without exceptions.
 * getTimeFrameStr derives a short range label from the two date-time strings. All other members
 * are plain accessors.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.util.Objects;

public class StoreProductionSettingDTO implements Serializable {

    private Long id;

    private Long uid;

    private Integer userId;

    /**
     * 计划名称
     */
    private String planName;

    /**
     * 时间单位类型
     */
    private Integer timeUnitType;

    /**
     * 时间单位
     */
    private Integer timeUnit;

    /**
     * 生产人
     */
    private Integer productionUserId;

    /**
     * 生产人名称
     */
    private String productionUserName;

    /**
     * 开始时间
     */
    private String beginDateTime;

    /**
     * 结束时间
     */
    private String endDateTime;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 创建人id
     */
    private Integer createUserId;

    /**
     * 创建人姓名
     */
    private String createUserName;

    /**
     * 创建时间
     */
    private String createDatetime;

    /**
     * 创建收银员UID
     */
    private Long createCashierUid;

    /**
     * 创建收银员名称
     */
    private String createCashierName;

    /**
     * 更新收银员UID
     */
    private Long updateCashierUid;

    /**
     * 更新收银员名称
     */
    private String updateCashierName;

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        // Requires the exact class, so instances of a subclass never compare equal.
        if(obj.getClass() == StoreProductionSettingDTO.class){
            StoreProductionSettingDTO that = (StoreProductionSettingDTO)obj;
            // Objects.equals makes two null ids equal and a null id unequal to any non-null id.
            return Objects.equals(this.id,that.id);
        }
        return false;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public String getCreateCashierName() {
        return createCashierName;
    }

    public Long getCreateCashierUid() {

        return createCashierUid;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public Integer getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public Long getId() {
        return id;
    }

    public String getPlanName() {
        return planName;
    }

    public Integer getProductionUserId() {
        return productionUserId;
    }

    public String getProductionUserName() {
        return productionUserName;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Joins characters 12 to 16 of each date-time with " ~ ". For example, if those characters are
     * "AAAAA" in beginDateTime and "BBBBB" in endDateTime, the result is "AAAAA ~ BBBBB". If
     * either string is null, it returns an empty string. Each string must have at least 17
     * characters, otherwise substring throws StringIndexOutOfBoundsException.
     */
    public String getTimeFrameStr(){
        if(beginDateTime != null && endDateTime != null){
            return beginDateTime.substring(12,17) + " ~ " + endDateTime.substring(12,17);
        }else {
            return "";
        }
    }

    public Integer getTimeUnit() {
        return timeUnit;
    }

    public Integer getTimeUnitType() {
        return timeUnitType;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdateCashierName() {
        return updateCashierName;
    }

    public Long getUpdateCashierUid() {
        return updateCashierUid;
    }

    public Integer getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the id in a one-element array, so the result is 31 plus
        // id.hashCode(), or 31 when id is null; this matches equals, which also compares only id.
        return Objects.hash(this.id);
    }

    public void setBeginDateTime(String beginDateTime) {
        this.beginDateTime = beginDateTime;
    }

    public void setCreateCashierName(String createCashierName) {
        this.createCashierName = createCashierName;
    }

    public void setCreateCashierUid(Long createCashierUid) {
        this.createCashierUid = createCashierUid;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setCreateUserId(Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setProductionUserId(Integer productionUserId) {
        this.productionUserId = productionUserId;
    }

    public void setProductionUserName(String productionUserName) {
        this.productionUserName = productionUserName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimeUnit(Integer timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTimeUnitType(Integer timeUnitType) {
        this.timeUnitType = timeUnitType;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateCashierName(String updateCashierName) {
        this.updateCashierName = updateCashierName;
    }

    public void setUpdateCashierUid(Long updateCashierUid) {
        this.updateCashierUid = updateCashierUid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
