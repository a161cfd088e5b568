/*
 * Holds one planned bill-of-materials row: name, barcode, unit name and planned quantity. The
 * constructor and every setter reject null through Kotlin's Intrinsics.checkNotNullParameter,
 * which throws on null. An instance built and changed only through these methods therefore never
 * holds a null field.
 */
package com.torvovan.mo.process;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;
import java.math.BigDecimal;

public final class PlanBomVo implements Serializable {
    private static final long serialVersionUID = -58L;

    public static final Companion Companion = new Companion(null);

    private String name;//名字
    private String barcode;//条形码
    private String unitName;//单位名
    private BigDecimal planQty; //计划数量

    /**
     * All four arguments are checked before any field is assigned, so a null argument throws and
     * leaves no partly built object.
     */
    public PlanBomVo(String name, String barcode, String unitName, BigDecimal planQty) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(barcode, "barcode");
        Intrinsics.checkNotNullParameter(unitName, "unitName");
        Intrinsics.checkNotNullParameter(planQty, "planQty");
        this.name = name;
        this.barcode = barcode;
        this.unitName = unitName;
        this.planQty = planQty;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final String getName() {
        return name;
    }

    /**
     * Never null for an object built here, because the constructor and setPlanQty both reject
     * null, so callers can do arithmetic without a guard.
     */
    public final BigDecimal getPlanQty() {
        return planQty;
    }

    public final String getUnitName() {
        return unitName;
    }

    public final void setBarcode(String barcode) {
        Intrinsics.checkNotNullParameter(barcode, "<set-?>");
        this.barcode = barcode;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * The planned quantity is kept as a BigDecimal, unlike the string quantity in ManualPortionVo,
     * so it can be used in arithmetic directly.
     */
    public final void setPlanQty(BigDecimal planQty) {
        Intrinsics.checkNotNullParameter(planQty, "<set-?>");
        this.planQty = planQty;
    }

    public final void setUnitName(String unitName) {
        Intrinsics.checkNotNullParameter(unitName, "<set-?>");
        this.unitName = unitName;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Ignores its marker argument and only delegates to the private constructor; the nested
         * class declares no other members.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
