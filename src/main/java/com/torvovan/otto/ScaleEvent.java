/*
 * Mutable holder for a scale update: type and status hold int codes, and weight and tare hold
 * BigDecimal values that stay null until set.
 */
package com.torvovan.otto;

import java.math.BigDecimal;

public class ScaleEvent {

    /**
     * The setters accept any int, so these codes are not enforced.
     */
    public static final int TYPE_ON_WEIGHT_GOT = 1;
    public static final int TYPE_CONNECT = 2;
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_QUPI = 1;

    /**
     * A new instance has status 0, which equals STATUS_NORMAL, and type 0, which matches neither
     * type constant.
     */
    private int status;
    private int type;
    private BigDecimal weight;
    private BigDecimal tare;

    public int getStatus() {
        return status;
    }

    public BigDecimal getTare() {
        return tare;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTare(BigDecimal tare) {
        this.tare = tare;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

}
