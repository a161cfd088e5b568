/*
 * Carries the display fields of one kitchen order: its number name, order source, order type and
 * delivery type. buildTvMarkVoByKitchenOrder creates one by copying those four values from a
 * KitchenOrder.
 */
package com.torvovan.mo;

import java.io.Serializable;

public class TvMarkVo implements Serializable {

    private String numberName;

    private Integer deliveryType;

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    /**
     * 下单来源
     */
    private String orderSource;

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    /**
     * 就餐方式
     */
    private String orderType;

    public String getOrderType() {
        return orderType;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public String getNumberName() {
        return numberName;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Copies the four values straight across without checks, so kitchenOrder must not be null, and
     * any null value in it stays null in the result.
     */
    public static TvMarkVo buildTvMarkVoByKitchenOrder(KitchenOrder kitchenOrder) {
        TvMarkVo tvMarkVo = new TvMarkVo();
        tvMarkVo.setNumberName(kitchenOrder.getNumberName());
        tvMarkVo.setOrderSource(kitchenOrder.getOrderSource());
        tvMarkVo.setOrderType(kitchenOrder.getOrderType());
        tvMarkVo.setDeliveryType(kitchenOrder.getDeliveryType());
        return tvMarkVo;
    }
}
