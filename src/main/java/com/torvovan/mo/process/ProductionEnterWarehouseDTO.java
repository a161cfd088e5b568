/*
 * Carries one production item into a warehouse-entry step, copying its identifiers, quantity,
 * product and user name from a ProcessOrderItemProductionResponseDTO. Equality and hashing look
 * only at itemProductionUid. Two instances for the same production record therefore collapse to
 * one entry in a set or map, even if their quantities differ.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 生产工序入仓实体DTO
 */
public class ProductionEnterWarehouseDTO implements Serializable {

    /**
     * Sole key for equals and hashCode; changing it while the object sits in a hash-based
     * collection leaves it under its old bucket.
     */
    private Long itemProductionUid;

    private Long itemUid;
    /**
     * 生产数量
     */
    private BigDecimal productionQuantity;
    /**
     * 商品UID
     */
    private Long productUid;
    /**
     * 入仓人id
     */
    private Integer enterWarehouseUserId;
    /**
     * 入仓人姓名
     */
    private String enterWarehouseUserName;

    /**
     * Copies five fields from the response DTO and leaves enterWarehouseUserId null, so the caller
     * must set it through setEnterWarehouseUserId if it is needed; a null dto throws
     * NullPointerException on the first getter call.
     */
    public ProductionEnterWarehouseDTO(ProcessOrderItemProductionResponseDTO dto) {
        this.itemProductionUid = dto.getItemProductionUid();
        this.itemUid = dto.getItemUid();
        this.productionQuantity = dto.getProductionQuantity();
        this.productUid = dto.getProductUid();
        this.enterWarehouseUserName = dto.getEnterWarehouseUserName();
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        // Requires the exact class, so a subclass instance is never equal to this one.
        if(ProductionEnterWarehouseDTO.class == obj.getClass()){
            ProductionEnterWarehouseDTO productionEnterWarehouseDTO = (ProductionEnterWarehouseDTO)obj;
            // Null-safe comparison: two instances whose itemProductionUid are both null count as
            // equal.
            return itemProductionUid != null?itemProductionUid.equals(productionEnterWarehouseDTO.itemProductionUid):productionEnterWarehouseDTO.itemProductionUid == null;
        }else{
            return false;
        }
    }

    public Integer getEnterWarehouseUserId() {
        return enterWarehouseUserId;
    }

    public String getEnterWarehouseUserName() {
        return enterWarehouseUserName;
    }

    public Long getItemProductionUid() {
        return itemProductionUid;
    }

    public Long getItemUid() {
        return itemUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public BigDecimal getProductionQuantity() {
        return productionQuantity;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null uid, which stays consistent with equals treating all null-uid
        // instances as one.
        return itemProductionUid != null?itemProductionUid.hashCode():0;
    }

    public void setEnterWarehouseUserId(Integer enterWarehouseUserId) {
        this.enterWarehouseUserId = enterWarehouseUserId;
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

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setProductionQuantity(BigDecimal productionQuantity) {
        this.productionQuantity = productionQuantity;
    }
}
