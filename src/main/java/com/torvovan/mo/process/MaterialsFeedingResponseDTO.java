/*
 * Holds one material feeding entry for a production order. It pairs the suggested feeding amount
 * with the amount actually fed, its time and uid. It also has the product identity, unit, yield,
 * image url, barcode and batch details: a single batch number and name, plus a list of preset
 * batches for multi-batch use. feedingState is a primitive int, so it reads 0 on a fresh object
 * and can never be null, unlike the other fields.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.ProductBatch;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MaterialsFeedingResponseDTO  implements Serializable {

    /**
     * 建议投料量
     **/
    private BigDecimal adviceQuantity;
    /**
     * 条形码
     **/
    private String barcode;
    /**
     * 批号
     **/
    private String batchNO;
    /**
     * 投料状态
     **/
    private int feedingState;
    /**
     * 投料时间
     **/
    private String materialFeedingDateTime;
    /**
     * 实际投料数量
     **/
    private BigDecimal materialFeedingQuantity;
    /**
     * 投料消耗uid
     **/
    private Long materialsFeedingUid;
    /**
     * 多批号预设使用商品批次集合
     **/
    private List<ProductBatch> productBatchList;
    /**
     * 商品批次名称
     **/
    private String productBatchName;
    /**
     * 商品名字
     **/
    private String productName;
    /**
     * ERP商品uid
     **/
    private Long productUid;
    /**
     * 商品单位
     **/
    private String productUnitName;
    /**
     * ERP商品单位uid
     **/
    private Long productUnitUid;
    /**
     * 出成率
     **/
    private BigDecimal productionPortion;
    /**
     * 商品图片
     **/
    private String url;

    /**
     * Suggested amount, kept apart from materialFeedingQuantity so both the proposal and the
     * actual feeding can be shown together; nothing here compares them.
     */
    public BigDecimal getAdviceQuantity() {
        return adviceQuantity;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBatchNO() {
        return batchNO;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int; callers cannot tell "unset"
     * from a stored 0.
     */
    public int getFeedingState() {
        return feedingState;
    }

    public String getMaterialFeedingDateTime() {
        return materialFeedingDateTime;
    }

    public BigDecimal getMaterialFeedingQuantity() {
        return materialFeedingQuantity;
    }

    public Long getMaterialsFeedingUid() {
        return materialsFeedingUid;
    }

    /**
     * Returns the stored list itself, null until set; it sits beside the single batch number and
     * name, which are separate fields.
     */
    public List<ProductBatch> getProductBatchList() {
        return productBatchList;
    }

    public String getProductBatchName() {
        return productBatchName;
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
     * Yield rate for this material, kept as a BigDecimal and null until set.
     */
    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public String getUrl() {
        return url;
    }

    public void setAdviceQuantity(BigDecimal adviceQuantity) {
        this.adviceQuantity = adviceQuantity;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    /**
     * Any int is accepted; no range of states is checked here.
     */
    public void setFeedingState(int feedingState) {
        this.feedingState = feedingState;
    }

    public void setMaterialFeedingDateTime(String materialFeedingDateTime) {
        this.materialFeedingDateTime = materialFeedingDateTime;
    }

    public void setMaterialFeedingQuantity(BigDecimal materialFeedingQuantity) {
        this.materialFeedingQuantity = materialFeedingQuantity;
    }

    public void setMaterialsFeedingUid(Long materialsFeedingUid) {
        this.materialsFeedingUid = materialsFeedingUid;
    }

    public void setProductBatchList(List<ProductBatch> productBatchList) {
        this.productBatchList = productBatchList;
    }

    public void setProductBatchName(String productBatchName) {
        this.productBatchName = productBatchName;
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

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
