/*
 * Holds the two values returned when a plan's process yield is looked up from the route: the yield
 * rate and the weight difference. Both start null until set.
 */
package com.torvovan.mo.process;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * erp 计划单工艺出成率 投料量获取工艺路线返回dto
 */
public class ErpProductionPortionResponseDTO implements Serializable {

    /**
     * 差值
     */
    private BigDecimal overFlowWeight;
    /**
     * 出成率
     */
    private BigDecimal productionPortion;

    /**
     * The difference value is kept as a BigDecimal, so no precision is lost to floating point.
     */
    public BigDecimal getOverFlowWeight() {
        return overFlowWeight;
    }

    public BigDecimal getProductionPortion() {
        return productionPortion;
    }

    public void setOverFlowWeight(BigDecimal overFlowWeight) {
        this.overFlowWeight = overFlowWeight;
    }

    public void setProductionPortion(BigDecimal productionPortion) {
        this.productionPortion = productionPortion;
    }
}
