/*
 * Carries one handover detail row: the batch, barcode, process, product and unit ids with their
 * names, a produced quantity and a production time, all reached through plain accessors. It is
 * Serializable, so it can sit in ProcessHandoverVo's detail list. It has no equals or hashCode, so
 * two rows are equal only when they are the same object.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProcessOrderHandoverDetailResponseDTO implements Serializable {
    private String barcode;
    private String batchNO;
    private String processName;
    /**
     * Each id and its name are separate fields. Setting one does not update the other, so callers
     * must keep pairs such as processUid and processName in step.
     */
    private Long processUid;
    private String productName;
    private Long productUid;
    private String productUnitName;
    private Long productUnitUid;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String productionDateTime;
    private BigDecimal productionQuantity;
    private String url;

    public String getBarcode() {
        return this.barcode;
    }

    public String getBatchNO() {
        return this.batchNO;
    }

    public String getProcessName() {
        return this.processName;
    }

    public Long getProcessUid() {
        return this.processUid;
    }

    public String getProductName() {
        return this.productName;
    }

    public Long getProductUid() {
        return this.productUid;
    }

    public String getProductUnitName() {
        return this.productUnitName;
    }

    public Long getProductUnitUid() {
        return this.productUnitUid;
    }

    public String getProductionDateTime() {
        return this.productionDateTime;
    }

    /**
     * Unlike the lazily zeroed quantities in ProcessOrderProductDTO, this returns null when unset,
     * so arithmetic on it needs a null check first.
     */
    public BigDecimal getProductionQuantity() {
        return this.productionQuantity;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setProductionDateTime(String productionDateTime) {
        this.productionDateTime = productionDateTime;
    }

    public void setProductionQuantity(BigDecimal productionQuantity) {
        this.productionQuantity = productionQuantity;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
