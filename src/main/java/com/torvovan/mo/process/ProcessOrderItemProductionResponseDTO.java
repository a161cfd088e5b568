/*
 * Describes one production record of a process order item: the item and production ids, the
 * product and unit, the quantity, time and state, the users involved, and the batches it refers
 * to. Every field is a plain nullable holder with no defaulting or validation, so a null from any
 * getter means the value was never set. Unlike the other DTOs here it does not implement
 * Serializable, so Java serialization of an object graph that reaches it fails with
 * NotSerializableException.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.ProductBatch;

import java.math.BigDecimal;
import java.util.List;

public class ProcessOrderItemProductionResponseDTO {
    private String barcode;
    private String batchNO;
    private String enterWarehouseUserName;
    /**
     * Two ids are kept side by side; nothing here links or checks one against the other.
     */
    private Long itemProductionUid;
    private Long itemUid;
    /**
     * Stored exactly as passed in. The getter hands back that same list, so edits made through
     * either side are shared.
     */
    private List<ProductBatch> productBatchList;
    /**
     * A single name kept apart from productBatchList; setting the list does not change it.
     */
    private String productBatchName;
    private String productName;
    private Long productUid;
    private String productUnitName;
    private Long productUnitUid;
    /**
     * Stored as text rather than a date type; its format is whatever the setter received.
     */
    private String productionDateTime;
    private BigDecimal productionQuantity;
    /**
     * An integer code with no meaning defined here. It is null when unset, and unboxing a null
     * throws NullPointerException.
     */
    private Integer productionState;
    private String url;
    /**
     * This one is an Integer while the other ids are Long.
     */
    private Integer workshopUserId;

    public String getBarcode() {
        return this.barcode;
    }

    public String getBatchNO() {
        return this.batchNO;
    }

    public String getEnterWarehouseUserName() {
        return this.enterWarehouseUserName;
    }

    public Long getItemProductionUid() {
        return this.itemProductionUid;
    }

    public Long getItemUid() {
        return this.itemUid;
    }

    public List<ProductBatch> getProductBatchList() {
        return this.productBatchList;
    }

    public String getProductBatchName() {
        return this.productBatchName;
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

    public BigDecimal getProductionQuantity() {
        return this.productionQuantity;
    }

    public Integer getProductionState() {
        return this.productionState;
    }

    public String getUrl() {
        return this.url;
    }

    public Integer getWorkshopUserId() {
        return this.workshopUserId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBatchNO(String batchNO) {
        this.batchNO = batchNO;
    }

    public void setEnterWarehouseUserName(String enterWarehouseUserName) {
        this.enterWarehouseUserName = enterWarehouseUserName;
    }

    public void setItemProductionUid(Long itemProductionUid) {
        this.itemProductionUid = itemProductionUid;
    }

    public void setItemUid(Long itemUid) {
        this.itemUid = itemUid;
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

    public void setProductionDateTime(String productionDateTime) {
        this.productionDateTime = productionDateTime;
    }

    public void setProductionQuantity(BigDecimal productionQuantity) {
        this.productionQuantity = productionQuantity;
    }

    public void setProductionState(Integer productionState) {
        this.productionState = productionState;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorkshopUserId(Integer workshopUserId) {
        this.workshopUserId = workshopUserId;
    }
}
