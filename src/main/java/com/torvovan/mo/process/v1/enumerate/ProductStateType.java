package com.torvovan.mo.process.v1.enumerate;

/**
 * State of a work sheet's material line, looked up by its numeric code.
 */
public enum ProductStateType {
    ;

    private final int type;

    ProductStateType(int type) {
        this.type = type;
    }

    public static ProductStateType getType(Integer type) {
        for (ProductStateType value : values()) {
            // A null type matches nothing; checking it first avoids unboxing null, which would
            // throw.
            if (type != null && value.type == type) {
                return value;
            }
        }
        return null;
    }
}
