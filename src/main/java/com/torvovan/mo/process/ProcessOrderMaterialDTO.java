/*
 * Describes one material line of a process order: the material item, its product, category and
 * units, the planned, stocked, used and discarded quantities, and the batches, portions,
 * replacements and unit exchanges. Identity rests on materialItemUid alone, so that field must be
 * set before an instance is compared or placed in a hash-based collection. Four quantity getters
 * replace a null field with BigDecimal.ZERO and store it. After the first read that field is no
 * longer null, and the zero is serialized with the object. getProgress and getProgressStr build
 * display text from the feeding percentage.
 */
package com.torvovan.mo.process;

import app.util.NumberUtil;

import com.torvovan.mo.process.v1.MaterialsProductionPortionDTO;
import com.torvovan.mo.process.v1.ProductBatch;
import com.torvovan.mo.process.v1.ProductUnitExchangeDTO;
import com.torvovan.mo.process.v1.ReplaceableMaterialsDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProcessOrderMaterialDTO implements Serializable {

    /**
     * Integer flags such as this one, automaticallyFillPlanQuantity and enableBatch hold codes
     * with no meaning defined here. Unboxing a null one throws NullPointerException.
     */
    private Integer allowedManualFeeding;

    private String attribute6;

    private Integer automaticallyFillPlanQuantity;

    private String auxiliaryUnitName;

    private Long auxiliaryUnitUid;

    private String barcode;

    private String categoryName;

    private Long categoryUid;

    private BigDecimal discardQuantity;

    private Integer enableBatch;

    private BigDecimal endQuantity;

    /**
     * The same field also appears in ProcessOrderProductDTO, as do orderItemUid, processUid and
     * productUid. Nothing here ties the two objects together.
     */
    private Long erpProductionProcessOrderUid;

    /**
     * 当前投料百分比
     */
    private BigDecimal feedingPercentage;

    /**
     * A boxed Boolean, so it can be null as well as true or false. Test it with
     * Boolean.TRUE.equals rather than by unboxing.
     */
    private Boolean lastProcess;

    /**
     * 物料Uid
     */
    private Long materialItemUid;

    /**
     * 加工数
     */
    private BigDecimal materialProcessingQuantity;

    /**
     * 备料数
     */
    private BigDecimal materialQty;

    private BigDecimal materialStockQuantity;

    private Long orderItemUid;

    /**
     * 投料计划
     */
    private BigDecimal planQuantity;

    private String processName;

    private Long processUid;

    /**
     * 重量阈值
     */
    private BigDecimal processWeightThresholding;

    /**
     * 物料批次
     */
    private List<ProductBatch> productBatchList;

    private String productName;

    private Long productUid;

    private String productUnitName;

    private Long productUnitUid;

    /**
     * This list, the replacement list, the unit exchange list and productBatchList are stored and
     * returned by reference and never defaulted, so any of them can be null.
     */
    private List<MaterialsProductionPortionDTO> productionPortionList;

    private List<ReplaceableMaterialsDTO> replaceableMaterialsList;

    private Integer state;

    private List<ProductUnitExchangeDTO> unitExchangeList;

    /**
     * 用料数
     */
    private BigDecimal useQuantity;

    /**
     * Two lines are equal when their materialItemUid values are equal, whatever the other fields
     * hold. For example, two lines with materialItemUid 7 but different plan quantities are equal.
     * The exact-class check means a subclass instance never equals a ProcessOrderMaterialDTO. A
     * null materialItemUid on this side throws NullPointerException; a null on the other side
     * yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || ProcessOrderMaterialDTO.class != o.getClass()) {
            return false;
        }

        ProcessOrderMaterialDTO that = (ProcessOrderMaterialDTO) o;

        return this.materialItemUid.equals(that.materialItemUid);
    }

    public Integer getAllowedManualFeeding() {
        return this.allowedManualFeeding;
    }

    public String getAttribute6() {
        return this.attribute6;
    }

    public Integer getAutomaticallyFillPlanQuantity() {
        return this.automaticallyFillPlanQuantity;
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

    public BigDecimal getDiscardQuantity() {
        return this.discardQuantity;
    }

    /**
     * 是否启用批次
     */
    public Integer getEnableBatch() {
        return this.enableBatch;
    }

    public BigDecimal getEndQuantity() {
        return this.endQuantity;
    }

    public Long getErpProductionProcessOrderUid() {
        return this.erpProductionProcessOrderUid;
    }

    /**
     * Lazily defaults: a null field is replaced by BigDecimal.ZERO and kept, so this getter
     * changes the object. getProgress relies on it never returning null.
     */
    public BigDecimal getFeedingPercentage() {
        if (this.feedingPercentage == null) {
            this.feedingPercentage = BigDecimal.ZERO;
        }

        return this.feedingPercentage;
    }

    public Boolean getLastProcess() {
        return this.lastProcess;
    }

    public Long getMaterialItemUid() {
        return this.materialItemUid;
    }

    public BigDecimal getMaterialProcessingQuantity() {
        return this.materialProcessingQuantity;
    }

    /**
     * Same lazy zero default as getFeedingPercentage. A later setMaterialQty(null) makes the field
     * null again only until the next read.
     */
    public BigDecimal getMaterialQty() {
        if (this.materialQty == null) {
            this.materialQty = BigDecimal.ZERO;
        }

        return this.materialQty;
    }

    public BigDecimal getMaterialStockQuantity() {
        return this.materialStockQuantity;
    }

    public Long getOrderItemUid() {
        return this.orderItemUid;
    }

    /**
     * Same lazy zero default, in contrast to materialProcessingQuantity and materialStockQuantity,
     * whose getters return null when unset.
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

    public Long getProcessUid() {
        return this.processUid;
    }

    public BigDecimal getProcessWeightThresholding() {
        return this.processWeightThresholding;
    }

    public List<ProductBatch> getProductBatchList() {
        return this.productBatchList;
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

    public List<MaterialsProductionPortionDTO> getProductionPortionList() {
        return this.productionPortionList;
    }

    /**
     * Returns the feeding percentage unchanged, and it is never null because getFeedingPercentage
     * fills in zero.
     */
    public BigDecimal getProgress() {
        BigDecimal progress = this.getFeedingPercentage();
        return progress;
    }

    /**
     * Formats the progress with NumberUtil.formatDecimal and appends a space and a percent sign.
     * With an unset feeding percentage, the text is the formatted zero followed by " %".
     */
    public String getProgressStr() {
        BigDecimal progress = this.getProgress();
        return NumberUtil.formatDecimal(progress) + " %";
    }

    public List<ReplaceableMaterialsDTO> getReplaceableMaterialsList() {
        return this.replaceableMaterialsList;
    }

    public Integer getState() {
        return this.state;
    }

    public List<ProductUnitExchangeDTO> getUnitExchangeList() {
        return this.unitExchangeList;
    }

    /**
     * Same lazy zero default as the other quantity getters.
     */
    public BigDecimal getUseQuantity() {
        if (this.useQuantity == null) {
            this.useQuantity = BigDecimal.ZERO;
        }

        return this.useQuantity;
    }

    /**
     * Matches equals by hashing only materialItemUid. It throws NullPointerException when that
     * field is null, so never hash an instance before setting it.
     */
    @Override
    public int hashCode() {
        return this.materialItemUid.hashCode();
    }

    public void setAllowedManualFeeding(Integer allowedManualFeeding) {
        this.allowedManualFeeding = allowedManualFeeding;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setAutomaticallyFillPlanQuantity(Integer automaticallyFillPlanQuantity) {
        this.automaticallyFillPlanQuantity = automaticallyFillPlanQuantity;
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

    public void setDiscardQuantity(BigDecimal discardQuantity) {
        this.discardQuantity = discardQuantity;
    }

    public void setEnableBatch(Integer enableBatch) {
        this.enableBatch = enableBatch;
    }

    public void setEndQuantity(BigDecimal endQuantity) {
        this.endQuantity = endQuantity;
    }

    public void setErpProductionProcessOrderUid(Long erpProductionProcessOrderUid) {
        this.erpProductionProcessOrderUid = erpProductionProcessOrderUid;
    }

    /**
     * Passing null here lasts only until the next getFeedingPercentage call, which turns it back
     * into zero.
     */
    public void setFeedingPercentage(BigDecimal feedingPercentage) {
        this.feedingPercentage = feedingPercentage;
    }

    public void setLastProcess(Boolean lastProcess) {
        this.lastProcess = lastProcess;
    }

    /**
     * Changing this after the object is in a HashSet or used as a HashMap key changes its hash and
     * leaves it unreachable in that collection.
     */
    public void setMaterialItemUid(Long materialItemUid) {
        this.materialItemUid = materialItemUid;
    }

    public void setMaterialProcessingQuantity(BigDecimal materialProcessingQuantity) {
        this.materialProcessingQuantity = materialProcessingQuantity;
    }

    public void setMaterialQty(BigDecimal materialQty) {
        this.materialQty = materialQty;
    }

    public void setMaterialStockQuantity(BigDecimal materialStockQuantity) {
        this.materialStockQuantity = materialStockQuantity;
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

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setProcessWeightThresholding(BigDecimal processWeightThresholding) {
        this.processWeightThresholding = processWeightThresholding;
    }

    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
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

    public void setProductionPortionList(List<MaterialsProductionPortionDTO> productionPortionList) {
        this.productionPortionList = productionPortionList;
    }

    public void setReplaceableMaterialsList(List<ReplaceableMaterialsDTO> replaceableMaterialsList) {
        this.replaceableMaterialsList = replaceableMaterialsList;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUnitExchangeList(List<ProductUnitExchangeDTO> unitExchangeList) {
        this.unitExchangeList = unitExchangeList;
    }

    public void setUseQuantity(BigDecimal useQuantity) {
        this.useQuantity = useQuantity;
    }
}
