/*
 * Holds one item of a production material request: product, unit, base amount with its unit,
 * product BOM uid, expected time and barcode. It also carries three amounts (plan, propose and
 * request quantity) and the source item ids it draws from. Unlike the quote bill detail, no field
 * has a default. Every BigDecimal starts null, and there is only the merged list of source item
 * ids, with no single id.
 */
package com.torvovan.mo.process;

import java.math.BigDecimal;
import java.util.List;

public class ErpProductionPlanRequestItemDTO {

    /**
     * 商品条码
     **/
    private String barcode;
    /**
     * 生产计划来源单表体id
     **/
    private List<Long> erpProductionPlanSourceItemIdList;
    /**
     * 期望时间
     **/
    private String expectTime;
    /**
     * 计划数量
     **/
    private BigDecimal planQuantity;
    /**
     * 商品产品基础数量基础
     **/
    private BigDecimal productBaseQuantity;
    /**
     * 商品产品基础数量单位uid
     **/
    private Long productBaseQuantityUnitUid;
    /**
     * 商品ERPbomUid
     **/
    private Long productErpBomUid;
    /**
     * 商品uid
     **/
    private Long productUid;
    /**
     * 商品单位uid
     **/
    private Long productUnitUid;
    /**
     * 建议数量
     **/
    private BigDecimal proposeQuantity;
    /**
     * 领料数量
     **/
    private BigDecimal quantity;

    public String getBarcode() {
        return barcode;
    }

    /**
     * Returns the stored list itself, null until set; one item can cover several source item ids
     * after lines are merged.
     */
    public List<Long> getErpProductionPlanSourceItemIdList() {
        return erpProductionPlanSourceItemIdList;
    }

    public String getExpectTime() {
        return expectTime;
    }

    /**
     * Starts null, so code that adds plan amounts across items must guard against unset values.
     */
    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    /**
     * Read with productBaseQuantityUnitUid, the unit this base amount is measured in; both start
     * null.
     */
    public BigDecimal getProductBaseQuantity() {
        return productBaseQuantity;
    }

    public Long getProductBaseQuantityUnitUid() {
        return productBaseQuantityUnitUid;
    }

    /**
     * BOM uid of the product, kept apart from productUid, so one product line can name which bill
     * of materials applies.
     */
    public Long getProductErpBomUid() {
        return productErpBomUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    public BigDecimal getProposeQuantity() {
        return proposeQuantity;
    }

    /**
     * The amount actually requested, held separately from proposeQuantity and planQuantity; all
     * three start null and nothing here ties their values together.
     */
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setErpProductionPlanSourceItemIdList(List<Long> erpProductionPlanSourceItemIdList) {
        this.erpProductionPlanSourceItemIdList = erpProductionPlanSourceItemIdList;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public void setProductBaseQuantity(BigDecimal productBaseQuantity) {
        this.productBaseQuantity = productBaseQuantity;
    }

    public void setProductBaseQuantityUnitUid(Long productBaseQuantityUnitUid) {
        this.productBaseQuantityUnitUid = productBaseQuantityUnitUid;
    }

    public void setProductErpBomUid(Long productErpBomUid) {
        this.productErpBomUid = productErpBomUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitUid(Long productUnitUid) {
        this.productUnitUid = productUnitUid;
    }

    public void setProposeQuantity(BigDecimal proposeQuantity) {
        this.proposeQuantity = proposeQuantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
