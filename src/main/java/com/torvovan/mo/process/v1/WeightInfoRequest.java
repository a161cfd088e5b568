/*
 * Serializable request grouping the process, product and material identifiers, the scanned barcode
 * batches, quantities, an attachment, the workshop user and the material batch feeding portions.
 * Setters store the caller's objects directly, including both lists, so changes made to a list
 * after setting it show through the getter. Identity is narrowed to productUid: equals and
 * hashCode ignore every other field, so two requests for the same product compare equal and
 * collapse to one entry in a HashSet or as HashMap keys.
 */
package com.torvovan.mo.process.v1;

import com.torvovan.mo.process.ErpProcessAttachmentDTO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class WeightInfoRequest implements Serializable {

    /**
     * 记录条码的集合
     */
    private List<ProductBatch> productBatchList;

    /**
     * 表示工序的唯一标识符
     */
    private Long processUid;

    /**
     * 单位
     */
    private String productUnitName;

    /**
     * 表示生产的唯一标识符
     */
    private Long productUid;

    /**
     * 表示唯一标识符
     */
    private Long uid;

    /**
     * 表示物料的唯一标识符
     */
    private Long materialUid;

    /**
     * 表示辅助量
     */
    private BigDecimal auxiliaryQuantity;

    /**
     * 表示元素结束数量
     */
    private BigDecimal elemEndQty;

    /**
     * Nothing requires this to be set, so readers must allow for null.
     */
    private ErpProcessAttachmentDTO attachment;

    /**
     * 员工id
     */
    private Long workshopUserId;

    /**
     * 物料批次投料信息列表
     */
    private List<MaterialsProductionPortionDTO> materialsProductionPortionDTOList;

    /**
     * Equal only when the other object is exactly this class (subclasses never match) and both
     * productUid values are equal, two null productUids also counting as equal; e.g. two requests
     * with productUid 7 but different processUid values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || WeightInfoRequest.class != obj.getClass()) {
            return false;
        }
        WeightInfoRequest that = (WeightInfoRequest) obj;
        return null != productUid ? productUid.equals(that.productUid) : null == that.productUid;
    }

    public ErpProcessAttachmentDTO getAttachment() {
        return attachment;
    }

    public BigDecimal getAuxiliaryQuantity() {
        return auxiliaryQuantity;
    }

    public BigDecimal getElemEndQty() {
        return elemEndQty;
    }

    public Long getMaterialUid() {
        return materialUid;
    }

    public List<MaterialsProductionPortionDTO> getMaterialsProductionPortionDTOList() {
        return materialsProductionPortionDTOList;
    }

    public Long getProcessUid() {
        return processUid;
    }

    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    public Long getProductUid() {
        return productUid;
    }

    public String getProductUnitName() {
        return productUnitName;
    }

    public Long getUid() {
        return uid;
    }

    public Long getWorkshopUserId() {
        return workshopUserId;
    }

    /**
     * Hashes productUid alone, using 0 for null, which matches equals so that equal objects share
     * a hash code.
     */
    @Override
    public int hashCode() {
        return null != productUid ? productUid.hashCode() : 0;
    }

    public void setAttachment(ErpProcessAttachmentDTO attachment) {
        this.attachment = attachment;
    }

    public void setAuxiliaryQuantity(BigDecimal auxiliaryQuantity) {
        this.auxiliaryQuantity = auxiliaryQuantity;
    }

    public void setElemEndQty(BigDecimal elemEndQty) {
        this.elemEndQty = elemEndQty;
    }

    public void setMaterialUid(Long materialUid) {
        this.materialUid = materialUid;
    }

    public void setMaterialsProductionPortionDTOList(List<MaterialsProductionPortionDTO> materialsProductionPortionDTOList) {
        this.materialsProductionPortionDTOList = materialsProductionPortionDTOList;
    }

    public void setProcessUid(Long processUid) {
        this.processUid = processUid;
    }

    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductUnitName(String productUnitName) {
        this.productUnitName = productUnitName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setWorkshopUserId(Long workshopUserId) {
        this.workshopUserId = workshopUserId;
    }

}
