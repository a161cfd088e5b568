/*
 * Carries one loss report for a work order's material: the item and unit, a quantity, a free-text
 * reason plus a reason uid, and one attachment. Every field starts null, and each accessor reads
 * or writes its field directly with no checks.
 */
package com.torvovan.mo.process.v1;

import com.torvovan.mo.process.ErpProcessAttachmentDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 报损单VO
 */
public class BreakageVo implements Serializable {

    // 工序单id
    private Long workProduceUId;

    // 物料id
    private Long itemId;

    // 物料单位id
    private Long unitId;

    // 数量
    private BigDecimal qty;

    // 原因
    private String reason;

    // 报损原因uid
    private Long badReasonUid;

    // 附件
    private ErpProcessAttachmentDTO attachment;

    public ErpProcessAttachmentDTO getAttachment() {
        return attachment;
    }

    public Long getBadReasonUid() {
        return badReasonUid;
    }

    public Long getItemId() {
        return itemId;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public String getReason() {
        return reason;
    }

    public Long getUnitId() {
        return unitId;
    }

    public Long getWorkProduceUId() {
        return workProduceUId;
    }

    public void setAttachment(ErpProcessAttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public void setBadReasonUid(Long badReasonUid) {
        this.badReasonUid = badReasonUid;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    /**
     * The quantity is stored as given, so a null, zero or negative value passes through. Compare
     * amounts with compareTo, because BigDecimal.equals treats 2.0 and 2.00 as different.
     */
    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public void setWorkProduceUId(Long workProduceUId) {
        this.workProduceUId = workProduceUId;
    }
}
