/*
 * Carries one request to swap a material line on a production process order. It names the line and
 * the material being replaced, the replacement product and unit with their names and quantity, the
 * owning order and process uids, and a batch flag. Every field is stored as given with no
 * validation.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 编辑工序单物料的请求
 */
public class EditProcessMaterialItemRequest implements Serializable {

    // 投料品uid,需要变更的
    private Long orderItemUid;

    // 欲变更的物料uid
    private Long sourceProductUid;

    // 欲变更的物料unit的uid
    private String sourceProductUnitUid;

    // 变更后的投料品uid
    private Long targetProductUid;

    // 变更后的投料品单位uid
    private Long targetProductUnitUid;

    /**
     * Display name of the replacement product, kept alongside targetProductUid; nothing here
     * checks that the two agree.
     */
    private String targetProductName;

    /**
     * Display name of the replacement unit, which is likewise set independently of
     * targetProductUnitUid.
     */
    private String targetProductUnitName;

    // 变更后的数量
    private BigDecimal targetProductUseQuantity;

    // 工序单uid
    private Long erpProductionProcessOrderUid;

    // 被变更物料的名字
    private String sourceProductName;

    // 工序uid
    private Long processUid;

    // 是否使用物料批次号
    private int enableBatch;

    /**
     * enableBatch is a primitive int, so an unset value reads as 0, while the object-typed fields
     * read as null.
     */
    public int getEnableBatch() {
        return enableBatch;
    }

    public Long getErpProductionProcessOrderUid() {
        return erpProductionProcessOrderUid;
    }

    public Long getOrderItemUid() {
        return orderItemUid;
    }

    public Long getProcessUid() {
        return processUid;
    }

    public String getSourceProductName() {
        return sourceProductName;
    }

    public Long getSourceProductUid() {
        return sourceProductUid;
    }

    /**
     * The source unit uid is a String while the target unit uid is a Long. Comparing or copying
     * them needs a parse or toString, and Long.parseLong throws on a non-numeric string.
     */
    public String getSourceProductUnitUid() {
        return sourceProductUnitUid;
    }

    public String getTargetProductName() {
        return targetProductName;
    }

    public Long getTargetProductUid() {
        return targetProductUid;
    }

    public String getTargetProductUnitName() {
        return targetProductUnitName;
    }

    public Long getTargetProductUnitUid() {
        return targetProductUnitUid;
    }

    public BigDecimal getTargetProductUseQuantity() {
        return targetProductUseQuantity;
    }

    public void setEnableBatch(int enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setErpProductionProcessOrderUid(Long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public void setOrderItemUid(Long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setSourceProductName(String sourceProductName) {
        this.sourceProductName = sourceProductName;
    }

    public void setSourceProductUid(Long sourceProductUid) {
        this.sourceProductUid = sourceProductUid;
    }

    public void setSourceProductUnitUid(String sourceProductUnitUid) {
        this.sourceProductUnitUid = sourceProductUnitUid;
    }

    public void setTargetProductName(String targetProductName) {
        this.targetProductName = targetProductName;
    }

    public void setTargetProductUid(Long targetProductUid) {
        this.targetProductUid = targetProductUid;
    }

    public void setTargetProductUnitName(String targetProductUnitName) {
        this.targetProductUnitName = targetProductUnitName;
    }

    public void setTargetProductUnitUid(Long targetProductUnitUid) {
        this.targetProductUnitUid = targetProductUnitUid;
    }

    /**
     * Stored as given, so a null, zero or negative quantity is not rejected here.
     */
    public void setTargetProductUseQuantity(BigDecimal targetProductUseQuantity) {
        this.targetProductUseQuantity = targetProductUseQuantity;
    }
}
