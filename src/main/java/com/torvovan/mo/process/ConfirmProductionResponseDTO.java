/*
 * Result of a confirmed production: the product uid and completed quantity, a percentage, a list
 * of quantities, the batches involved and a flag for whether feeding took place. It only stores
 * what the setters give it and computes none of these values.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.ProductBatch;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确认生产成功后的返回结果
 */
public class ConfirmProductionResponseDTO implements Serializable {
    /**
     * 产品uid
     */
    private Long productUid;

    /**
     * 完成数量
     */
    private BigDecimal completeQuantity;

    /**
     * 投料比例
     */
    private BigDecimal percentage;

    /**
     * 数量集合
     */
    private List<BigDecimal> quantityList;

    /**
     * 批次集合
     */
    private List<ProductBatch> productBatchList;

    /**
     * 判断是否投料
     * > 0 ，有投料
     * = 0, 无投料
     */
    private Integer isProduction;

    public BigDecimal getCompleteQuantity() {
        return completeQuantity;
    }

    /**
     * A boxed Integer, so besides the documented zero and positive cases it may also be null when
     * never set. Unboxing null into an int throws NullPointerException.
     */
    public Integer getIsProduction() {
        return isProduction;
    }

    public BigDecimal getPercentage() {
        return percentage;
    }

    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    public Long getProductUid() {
        return productUid;
    }

    public List<BigDecimal> getQuantityList() {
        return quantityList;
    }

    public void setCompleteQuantity(BigDecimal completeQuantity) {
        this.completeQuantity = completeQuantity;
    }

    public void setIsProduction(Integer isProduction) {
        this.isProduction = isProduction;
    }

    public void setPercentage(BigDecimal percentage) {
        this.percentage = percentage;
    }

    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    /**
     * Nothing ties the length or order of this list to productBatchList; any pairing between them
     * is left to the code that fills both.
     */
    public void setQuantityList(List<BigDecimal> quantityList) {
        this.quantityList = quantityList;
    }
}
