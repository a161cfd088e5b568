/*
 * Carries one line of a quote bill. It holds the source header and item ids, both single and as
 * merged lists, and the product identity. It also pairs three quantities with units: product unit,
 * base unit and request unit. barcode and categoryName start as empty strings. The plan, base,
 * propose, quantity and request amounts start at BigDecimal.ZERO, while minStock, stock, every id
 * and both id lists start null. No equals or hashCode is defined here, so two detail lines are
 * equal only when they are the same object.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * erp报价单明细dto
 */
public class ErpProductionPlanQuoteBillDetailDTO implements Serializable {

    /**
     * 出品所需包材包装信息编码
     **/
    private String attribute6;
    /**
     * 生产计划来源单头ID
     **/
    private Long erpProductionPlanSourceId;
    /**
     * 生产计划来源单头ID合单后集合
     **/
    private List<Long> erpProductionPlanSourceIdList;
    /**
     * 生产计划来源单表体id
     **/
    private Long erpProductionPlanSourceItemId;
    /**
     * 生产计划来源单表体id合单后集合
     **/
    private List<Long> erpProductionPlanSourceItemIdList;
    /**
     * 条码
     **/
    private String barcode = "";
    /**
     * 产品分类名称
     **/
    private String categoryName = "";
    /**
     * 期望时间
     **/
    private String expectTime;
    /**
     * 最小库存
     **/
    private BigDecimal minStock;
    /**
     * 计划数量
     **/
    private BigDecimal planQuantity = BigDecimal.ZERO;
    /**
     * 产品基本数量
     **/
    private BigDecimal productBaseQuantity = BigDecimal.ZERO;
    /**
     * 基础单位名称
     **/
    private String productBaseQuantityUnitName;
    /**
     * 基础单位uid
     **/
    private Long productBaseQuantityUnitUid;
    /**
     * 产品名称
     **/
    private String productName;
    /**
     * 产品uid
     **/
    private Long productUid;
    /**
     * 产品单位名称
     **/
    private String productUnitName;
    /**
     * 产品单位uid
     **/
    private Long productUnitUid;
    /**
     * 建议数量
     **/
    private BigDecimal proposeQuantity = BigDecimal.ZERO;
    /**
     * 数量
     **/
    private BigDecimal quantity = BigDecimal.ZERO;
    /**
     * 请求数量
     **/
    private BigDecimal requestQuantity = BigDecimal.ZERO;
    /**
     * 请求单位名称
     **/
    private String requestUnitName;
    /**
     * 请求单位uid
     **/
    private Long requestUnitUid;
    /**
     * 库存
     **/
    private BigDecimal stock;

    public String getAttribute6() {
        return attribute6;
    }

    /**
     * Returns an empty string rather than null for a fresh object, because the field has a
     * default; only setBarcode(null) makes it null.
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * Same default as the barcode, so a fresh line gives an empty category name and no null check
     * is needed until a setter stores null.
     */
    public String getCategoryName() {
        return categoryName;
    }

    public Long getErpProductionPlanSourceId() {
        return erpProductionPlanSourceId;
    }

    /**
     * No default list exists, so this returns null until a caller sets one; the single id and this
     * merged list are kept independently and nothing here keeps them in step.
     */
    public List<Long> getErpProductionPlanSourceIdList() {
        return erpProductionPlanSourceIdList;
    }

    public Long getErpProductionPlanSourceItemId() {
        return erpProductionPlanSourceItemId;
    }

    public List<Long> getErpProductionPlanSourceItemIdList() {
        return erpProductionPlanSourceItemIdList;
    }

    public String getExpectTime() {
        return expectTime;
    }

    /**
     * Has no default, unlike the quantity fields, so arithmetic on it must check for null first.
     */
    public BigDecimal getMinStock() {
        return minStock;
    }

    /**
     * Starts at zero, so summing planned amounts over fresh lines with BigDecimal.add works
     * without null checks unless a setter has stored null.
     */
    public BigDecimal getPlanQuantity() {
        return planQuantity;
    }

    /**
     * Read together with productBaseQuantityUnitUid and productBaseQuantityUnitName, which name
     * the unit this amount is in; the amount defaults to zero while both unit fields start null.
     */
    public BigDecimal getProductBaseQuantity() {
        return productBaseQuantity;
    }

    public String getProductBaseQuantityUnitName() {
        return productBaseQuantityUnitName;
    }

    public Long getProductBaseQuantityUnitUid() {
        return productBaseQuantityUnitUid;
    }

    public String getProductName() {
        return productName;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getProductUnitUid() {
        return productUnitUid;
    }

    /**
     * Defaults to zero like the other quantity fields, so an unfilled line reports a proposed
     * amount of zero rather than null.
     */
    public BigDecimal getProposeQuantity() {
        return proposeQuantity;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * The request amount is kept apart from quantity and is measured in requestUnitUid, so the two
     * can differ on the same line.
     */
    public BigDecimal getRequestQuantity() {
        return requestQuantity;
    }

    public String getRequestUnitName() {
        return requestUnitName;
    }

    public Long getRequestUnitUid() {
        return requestUnitUid;
    }

    /**
     * May be null on a fresh line, since no default is set, in contrast to the zero-defaulted
     * quantities.
     */
    public BigDecimal getStock() {
        return stock;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setErpProductionPlanSourceId(Long erpProductionPlanSourceId) {
        this.erpProductionPlanSourceId = erpProductionPlanSourceId;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through this line.
     */
    public void setErpProductionPlanSourceIdList(List<Long> erpProductionPlanSourceIdList) {
        this.erpProductionPlanSourceIdList = erpProductionPlanSourceIdList;
    }

    public void setErpProductionPlanSourceItemId(Long erpProductionPlanSourceItemId) {
        this.erpProductionPlanSourceItemId = erpProductionPlanSourceItemId;
    }

    public void setErpProductionPlanSourceItemIdList(List<Long> erpProductionPlanSourceItemIdList) {
        this.erpProductionPlanSourceItemIdList = erpProductionPlanSourceItemIdList;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public void setMinStock(BigDecimal minStock) {
        this.minStock = minStock;
    }

    /**
     * Accepts null and then replaces the zero default, after which sums that assume a value fail.
     */
    public void setPlanQuantity(BigDecimal planQuantity) {
        this.planQuantity = planQuantity;
    }

    public void setProductBaseQuantity(BigDecimal productBaseQuantity) {
        this.productBaseQuantity = productBaseQuantity;
    }

    public void setProductBaseQuantityUnitName(String productBaseQuantityUnitName) {
        this.productBaseQuantityUnitName = productBaseQuantityUnitName;
    }

    public void setProductBaseQuantityUnitUid(Long productBaseQuantityUnitUid) {
        this.productBaseQuantityUnitUid = productBaseQuantityUnitUid;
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

    public void setProposeQuantity(BigDecimal proposeQuantity) {
        this.proposeQuantity = proposeQuantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setRequestQuantity(BigDecimal requestQuantity) {
        this.requestQuantity = requestQuantity;
    }

    public void setRequestUnitName(String requestUnitName) {
        this.requestUnitName = requestUnitName;
    }

    public void setRequestUnitUid(Long requestUnitUid) {
        this.requestUnitUid = requestUnitUid;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }
}
