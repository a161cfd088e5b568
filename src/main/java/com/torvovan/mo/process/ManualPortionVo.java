/*
 * Holds a name and a quantity pair, both as strings. The constructor and each setter call Kotlin's
 * Intrinsics.checkNotNullParameter, which throws when given null, so neither field can become null
 * through these methods. The Kotlin runtime library must be on the classpath.
 */
package com.torvovan.mo.process;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class ManualPortionVo implements Serializable {
    private static final long serialVersionUID = -58L;

    public static final Companion Companion = new Companion(null);

    private String name;//名字
    /**
     * Quantity is kept as text and never parsed here, so non-numeric values pass through.
     */
    private String qty;//数量

    public ManualPortionVo(String name, String qty) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(qty, "qty");
        this.name = name;
        this.qty = qty;
    }

    public final String getName() {
        return name;
    }

    public final String getQty() {
        return qty;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setQty(String qty) {
        Intrinsics.checkNotNullParameter(qty, "<set-?>");
        this.qty = qty;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Ignores its marker argument and only delegates to the private constructor; the static
         * Companion field is the one instance created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
