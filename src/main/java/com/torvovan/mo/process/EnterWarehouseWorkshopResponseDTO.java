/*
 * Answers a process step that either enters a workshop or goes into the warehouse. It holds the
 * type code, candidate accounts for each case, a default user id and, when there is no default, a
 * text reason. Both account lists and the default start null, and nothing here picks which list
 * applies for a given type.
 */
package com.torvovan.mo.process;

import com.torvovan.mo.process.v1.WarehouseAccount;

import java.io.Serializable;
import java.util.List;

/**
 * 工序[入库] or [进入车间]
 */
public class EnterWarehouseWorkshopResponseDTO implements Serializable {

    /**
     * 1进入车间2入库
     */
    private Integer enterWarehouseType;

    private List<WarehouseAccount> warehouseUserList;

    /**
     * Filled separately from warehouseUserList. The object does not tie either list to
     * enterWarehouseType, so both, one or neither may be set.
     */
    private List<WarehouseAccount> workshopUserList;

    // 默认用户
    private Integer defaultUserId;

    // 默认用户为空的原因描述
    private String noDefaultReason;

    /**
     * Null when no default was set. noDefaultReason is a separate field, and this class does not
     * keep the two in step.
     */
    public Integer getDefaultUserId() {
        return defaultUserId;
    }

    public Integer getEnterWarehouseType() {
        return enterWarehouseType;
    }

    public String getNoDefaultReason() {
        return noDefaultReason;
    }

    public List<WarehouseAccount> getWarehouseUserList() {
        return warehouseUserList;
    }

    public List<WarehouseAccount> getWorkshopUserList() {
        return workshopUserList;
    }

    public void setDefaultUserId(Integer defaultUserId) {
        this.defaultUserId = defaultUserId;
    }

    public void setEnterWarehouseType(Integer enterWarehouseType) {
        this.enterWarehouseType = enterWarehouseType;
    }

    public void setNoDefaultReason(String noDefaultReason) {
        this.noDefaultReason = noDefaultReason;
    }

    public void setWarehouseUserList(List<WarehouseAccount> warehouseUserList) {
        this.warehouseUserList = warehouseUserList;
    }

    public void setWorkshopUserList(List<WarehouseAccount> workshopUserList) {
        this.workshopUserList = workshopUserList;
    }
}
