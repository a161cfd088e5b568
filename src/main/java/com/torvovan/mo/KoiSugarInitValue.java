package com.torvovan.mo;

import java.math.BigDecimal;

/**
 * The initial sugar reading of one KOI drink, parsed from the KOI cloud's list.
 */
public class KoiSugarInitValue {
    private String name;
    /**
     * BigDecimal keeps the reading exact; compare with compareTo, not equals.
     */
    private BigDecimal saccharimeter;

    public String getName() {
        return name;
    }

    public BigDecimal getSaccharimeter() {
        return saccharimeter;
    }
}
