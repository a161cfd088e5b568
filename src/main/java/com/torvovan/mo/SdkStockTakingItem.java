/*
 * Holds one product line of a stock-taking: the product uid, the stock before and after as
 * BigDecimal, and a remark.
 */
package com.torvovan.mo;

import java.io.Serializable;
import java.math.BigDecimal;

public class SdkStockTakingItem implements Serializable
{
    private static final long serialVersionUID = 5475245753919821973L;
    /**
     * BigDecimal keeps fractional stock amounts exact; both amounts are null until set, while
     * productUid defaults to 0.
     */
    private BigDecimal newStock;
    private BigDecimal oldStock;
    private long productUid;
    private String remark;

    public BigDecimal getNewStock() {
        return newStock;
    }

    public BigDecimal getOldStock() {
        return oldStock;
    }

    public long getProductUid() {
        return productUid;
    }

    public String getRemark() {
        return remark;
    }

    public void setNewStock(BigDecimal newStock) {
        this.newStock = newStock;
    }

    public void setOldStock(BigDecimal oldStock) {
        this.oldStock = oldStock;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
