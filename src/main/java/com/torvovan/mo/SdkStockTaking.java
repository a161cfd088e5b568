/*
 * Groups a stock-taking submission: the cashier's uid, a remark, several type codes and the list
 * of per-product items. It is a plain Serializable holder with no logic, and its Integer codes and
 * strings stay null until they are set.
 */
package com.torvovan.mo;

import java.io.Serializable;
import java.util.List;

public class SdkStockTaking implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after edits to the class; changing it makes
     * existing serialized data fail to load.
     */
    private static final long serialVersionUID = -6155392758654692298L;
    private long cashierUid;
    private Integer operateType;
    private String remark;
    private List<SdkStockTakingItem> sdkStockTakingItems;
    private Integer stockTakingType;

    public long getCashierUid() {
        return cashierUid;
    }

    public Integer getOperateType() {
        return operateType;
    }

    public String getRemark() {
        return remark;
    }

    public List<SdkStockTakingItem> getSdkStockTakingItems() {
        return sdkStockTakingItems;
    }

    public Integer getStockTakingType() {
        return stockTakingType;
    }

    public String getSubmitType() {
        return submitType;
    }

    private String submitType;

    public void setCashierUid(long cashierUid) {
        this.cashierUid = cashierUid;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through this
     * object.
     */
    public void setSdkStockTakingItems(List<SdkStockTakingItem> sdkStockTakingItems) {
        this.sdkStockTakingItems = sdkStockTakingItems;
    }

    public void setStockTakingType(Integer stockTakingType) {
        this.stockTakingType = stockTakingType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

}
