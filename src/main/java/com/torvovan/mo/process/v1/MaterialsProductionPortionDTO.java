/*
 * Groups the quantities, tool name and attachment for one material feeding step in a mutable
 * Serializable bean. Only getMaterialFeedingQuantity does more than return its field.
 */
package com.torvovan.mo.process.v1;

import com.torvovan.mo.process.ErpProcessAttachmentDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class MaterialsProductionPortionDTO implements Serializable{

    private BigDecimal adviceQuantity;

    private ErpProcessAttachmentDTO attachment;

    private BigDecimal feedQuantity;

    private Integer feedingNumber;

    private BigDecimal materialFeedingQuantity;

    private BigDecimal productionPortion;

    private String toolName;

    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public ErpProcessAttachmentDTO getAttachment() {
        return attachment;
    }

    public BigDecimal getFeedQuantity() {
        return feedQuantity;
    }

    public Integer getFeedingNumber() {
        return feedingNumber;
    }

    /**
     * Replaces a null field with BigDecimal.ZERO and keeps it, so after the first call the field
     * stays zero until setMaterialFeedingQuantity sets it again. Callers can add to the result
     * without a null check, but the other BigDecimal getters can still return null. Because this
     * getter writes state, a serialized copy taken after a call holds zero rather than null.
     */
    public BigDecimal getMaterialFeedingQuantity() {
        if(materialFeedingQuantity == null) {
            materialFeedingQuantity = BigDecimal.ZERO;
        }
        return materialFeedingQuantity;
    }

    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public String getToolName() {
        return toolName;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public void setAttachment(ErpProcessAttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public void setFeedQuantity(BigDecimal feedQuantity) {
        this.feedQuantity = feedQuantity;
    }

    public void setFeedingNumber(Integer feedingNumber) {
        this.feedingNumber = feedingNumber;
    }

    public void setMaterialFeedingQuantity(BigDecimal materialFeedingQuantity) {
        this.materialFeedingQuantity = materialFeedingQuantity;
    }

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }
}
