/*
 * Request body for confirming production of one product: which product and unit, how much was
 * completed, an optional attachment from a finished upload, the linked auxiliary process quantity
 * and the chosen batches. It only holds values and makes no checks. All fields start null, and the
 * batch list is stored and returned as the same reference. ConfirmProductionResponseDTO has fields
 * of the same names and types for productUid, completeQuantity and productBatchList.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.ProductBatch;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 确认生产请求参数
 */
public class ConfirmProductionRequestDTO implements Serializable {
    /**
     * 产品id
     */
    private Long productUid;

    /**
     * 完成的数量
     */
    private BigDecimal completeQuantity;

    /**
     * 产品名称
     */
    private String productName;

    /**
     * 产品单位名称
     */
    private String productUnitName;

    /**
     * 产品单位id
     */
    private Long productUnitUid;

    /**
     * 上传成功后的图片url等信息
     */
    private ErpProcessAttachmentDTO attachment;

    /**
     * 关联辅助工序进度
     */
    private BigDecimal auxiliaryQuantity;

    /**
     * 选择的批次列表
     */
    private List<ProductBatch> productBatchList;

    /**
     * Returns the attachment object itself, so changes made through it show in this request.
     */
    public ErpProcessAttachmentDTO getAttachment() {
        return attachment;
    }

    public BigDecimal getAuxiliaryQuantity() {
        return auxiliaryQuantity;
    }

    public BigDecimal getCompleteQuantity() {
        return completeQuantity;
    }

    /**
     * Null until setProductBatchList is called. An empty list and null are distinct states here,
     * and the getter does not turn one into the other.
     */
    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    /**
     * The name and unit name are set independently of productUid and productUnitUid, and nothing
     * here keeps them consistent.
     */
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

    public void setAttachment(ErpProcessAttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public void setCompleteQuantity(BigDecimal completeQuantity) {
        this.completeQuantity = completeQuantity;
    }

    /**
     * Keeps the caller's list, so later changes to that list show up here.
     */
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
}
