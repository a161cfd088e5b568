/*
 * Holds one summary row of a bill of materials for display: its identifiers, name, routing, main
 * raw material, standard work minutes and audit details. It has no logic of its own, and every
 * field is read and written through a plain getter and setter pair. It does not override equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package com.torvovan.mo.process;

import java.io.Serializable;

/**
 * Every field is a nullable wrapper or String, so an unset value reads back as null rather than 0
 * or an empty string.
 */
public class RoughBomDTO implements Serializable {

    /**
     * Database id, kept apart from uid; nothing in this class ties the two together or uses either
     * for comparison.
     */
    private Long id;

    private Long uid;

    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 工艺路线
     */
    private String erpProductionRoutingName;

    /**
     * 主原料条码
     */
    private String mainMaterialBarcode;

    /**
     * 主原料名称
     */
    private String mainMaterialName;

    /**
     * 主原料单位
     */
    private String mainMaterialUnitName;

    /**
     * 标准工作分钟数
     */
    private Integer standardWorkMinute;

    /**
     * 审核状态
     */
    private Integer state;

    /**
     * Stored independently of state; setting one does not update the other, so a caller that
     * changes state must also set stateText if the text is shown.
     */
    private String stateText;

    /**
     * 审核人
     */
    private String auditUserName;

    /**
     * 审核时间
     */
    private String auditTime;

    /**
     * 备注
     */
    private String remark;

    public String getAuditTime() {
        return auditTime;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public String getCode() {
        return code;
    }

    public String getErpProductionRoutingName() {
        return erpProductionRoutingName;
    }

    public Long getId() {
        return id;
    }

    public String getMainMaterialBarcode() {
        return mainMaterialBarcode;
    }

    public String getMainMaterialName() {
        return mainMaterialName;
    }

    public String getMainMaterialUnitName() {
        return mainMaterialUnitName;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {

        return remark;
    }

    public Integer getStandardWorkMinute() {
        return standardWorkMinute;
    }

    public Integer getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public Long getUid() {
        return uid;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setErpProductionRoutingName(String erpProductionRoutingName) {
        this.erpProductionRoutingName = erpProductionRoutingName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMainMaterialBarcode(String mainMaterialBarcode) {
        this.mainMaterialBarcode = mainMaterialBarcode;
    }

    public void setMainMaterialName(String mainMaterialName) {
        this.mainMaterialName = mainMaterialName;
    }

    public void setMainMaterialUnitName(String mainMaterialUnitName) {
        this.mainMaterialUnitName = mainMaterialUnitName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStandardWorkMinute(Integer standardWorkMinute) {
        this.standardWorkMinute = standardWorkMinute;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
