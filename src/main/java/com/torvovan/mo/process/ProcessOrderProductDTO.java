/*
 * Describes one product line of a process order: the product, its category and units, the process
 * it runs in and its position, plus the planned, completed, processed, handed-over and discarded
 * quantities. Identity rests on productUid alone and tolerates null, since equals and hashCode
 * both treat two null productUids as a match. The getters for completeAmount, completePercentage
 * and planQuantity replace a null with BigDecimal.ZERO and store it. The other quantities stay
 * null when unset. getProgress and getProgressStr turn the completion percentage into display
 * text.
 */
package com.torvovan.mo.process;

import app.util.NumberUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProcessOrderProductDTO implements Serializable {
    private String auxiliaryUnitName;
    private Long auxiliaryUnitUid;
    private String barcode;
    private String categoryName;
    private Long categoryUid;
    private BigDecimal completeAmount;
    /**
     * 计划进度百分比
     */
    private BigDecimal completePercentage;
    private BigDecimal discardQuantity;
    private Long erpProductionProcessOrderUid;
    /**
     * 已交接数
     */
    private BigDecimal handoverQuantity;
    private Integer isProduction;
    /**
     * A primitive int, so it defaults to 0 and can never be null, unlike the boxed Integer flags
     * beside it.
     */
    private int isVirtual;
    private Long orderItemUid;
    private BigDecimal planQuantity;
    private String processName;
    /**
     * Boxed, so any code that sorts by it must allow for null.
     */
    private Integer processSort;
    private Long processUid;
    /**
     * 加工数
     */
    private BigDecimal processingQuantity;
    private Integer productEnableBatch;
    private String productName;
    private Integer productShelfLife;
    private Long productUid;
    private String productUnitName;
    private Long productUnitUid;

    /**
     * Starts from true so that two lines whose productUid values are both null count as equal. If
     * only the other side's is null the result is false; otherwise Long.equals decides. For
     * example, productUid 12 against 12 is equal even when plan quantities differ, while 12
     * against null is not. The exact-class check keeps subclasses from matching.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o == null || ProcessOrderProductDTO.class != o.getClass()) {
            return false;
        }
        ProcessOrderProductDTO processOrderProductDTO = (ProcessOrderProductDTO) o;
        if (this.productUid != null) {
            result = this.productUid.equals(processOrderProductDTO.productUid);
        } else if (processOrderProductDTO.productUid != null) {
            result = false;
        }
        return result;
    }

    public String getAuxiliaryUnitName() {
        return this.auxiliaryUnitName;
    }

    public Long getAuxiliaryUnitUid() {
        return this.auxiliaryUnitUid;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public Long getCategoryUid() {
        return this.categoryUid;
    }

    /**
     * Lazily defaults to BigDecimal.ZERO and keeps it, so the getter changes the object and the
     * zero is then serialized with it.
     */
    public BigDecimal getCompleteAmount() {
        if (this.completeAmount == null) {
            this.completeAmount = BigDecimal.ZERO;
        }
        return this.completeAmount;
    }

    /**
     * Same lazy default; getProgress relies on it, so progress is never null.
     */
    public BigDecimal getCompletePercentage() {
        if (this.completePercentage == null) {
            this.completePercentage = BigDecimal.ZERO;
        }
        return this.completePercentage;
    }

    public BigDecimal getDiscardQuantity() {
        return this.discardQuantity;
    }

    public Long getErpProductionProcessOrderUid() {
        return this.erpProductionProcessOrderUid;
    }

    /**
     * Returns null when unset; unlike getPlanQuantity, it has no default.
     */
    public BigDecimal getHandoverQuantity() {
        return this.handoverQuantity;
    }

    public Integer getIsProduction() {
        return this.isProduction;
    }

    public int getIsVirtual() {
        return this.isVirtual;
    }

    public Long getOrderItemUid() {
        return this.orderItemUid;
    }

    /**
     * Same lazy zero default. setPlanQuantity(null) makes the field null again only until the next
     * read.
     */
    public BigDecimal getPlanQuantity() {
        if (this.planQuantity == null) {
            this.planQuantity = BigDecimal.ZERO;
        }
        return this.planQuantity;
    }

    public String getProcessName() {
        return this.processName;
    }

    public Integer getProcessSort() {
        return this.processSort;
    }

    public Long getProcessUid() {
        return this.processUid;
    }

    /**
     * Like handoverQuantity and discardQuantity, this stays null when unset.
     */
    public BigDecimal getProcessingQuantity() {
        return this.processingQuantity;
    }

    public Integer getProductEnableBatch() {
        return this.productEnableBatch;
    }

    public String getProductName() {
        return this.productName;
    }

    public Integer getProductShelfLife() {
        return this.productShelfLife;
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

    public BigDecimal getProgress() {
        return this.getCompletePercentage();
    }

    /**
     * Formats the completion percentage with NumberUtil.formatDecimal and adds a space and a
     * percent sign. An unset percentage yields the formatted zero followed by " %".
     */
    public String getProgressStr() {
        BigDecimal progress = getProgress();
        return NumberUtil.formatDecimal(progress) + " %";
    }

    /**
     * Mirrors equals by hashing productUid, or returning 0 when it is null, so every line with a
     * null productUid lands in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return this.productUid != null ? this.productUid.hashCode() : 0;
    }

    public void setAuxiliaryUnitName(String auxiliaryUnitName) {
        this.auxiliaryUnitName = auxiliaryUnitName;
    }

    public void setAuxiliaryUnitUid(Long auxiliaryUnitUid) {
        this.auxiliaryUnitUid = auxiliaryUnitUid;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryUid(Long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setCompleteAmount(BigDecimal completeAmount) {
        this.completeAmount = completeAmount;
    }

    public void setCompletePercentage(BigDecimal completePercentage) {
        this.completePercentage = completePercentage;
    }

    public void setDiscardQuantity(BigDecimal discardQuantity) {
        this.discardQuantity = discardQuantity;
    }

    public void setErpProductionProcessOrderUid(Long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    public void setHandoverQuantity(BigDecimal handoverQuantity) {
        this.handoverQuantity = handoverQuantity;
    }

    public void setIsProduction(Integer isProduction) {
        this.isProduction = isProduction;
    }

    public void setIsVirtual(int isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setOrderItemUid(Long orderItemUid) {
        this.orderItemUid = orderItemUid;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setProcessSort(Integer processSort) {
        this.processSort = processSort;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setProcessingQuantity(BigDecimal processingQuantity) {
        this.processingQuantity = processingQuantity;
    }

    public void setProductEnableBatch(Integer productEnableBatch) {
        this.productEnableBatch = productEnableBatch;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductShelfLife(Integer productShelfLife) {
        this.productShelfLife = productShelfLife;
    }

    /**
     * Changing the id of an object already stored in a HashSet or used as a HashMap key changes
     * its hash and leaves it unfindable there.
     */
    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }
}
