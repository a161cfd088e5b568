/*
 * Serializable pairing of a product uid with a clear quantity.
 */
package com.torvovan.mo

import java.io.Serializable
import java.math.BigDecimal

data class SellOutProduct(
    val productUid: Long,
    val clearNum: BigDecimal
) : Serializable {

    companion object {
        private const val serialVersionUID = -57L

    }

    /**
     * Compares both fields; BigDecimal.equals also checks scale, so a clearNum of 1.0 and one of
     * 1.00 give unequal objects. hashCode matches this as 31 * productUid hash + clearNum hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SellOutProduct

        if (productUid != other.productUid) return false
        if (clearNum != other.clearNum) return false

        return true
    }

    override fun hashCode(): Int {
        var result = productUid.hashCode()
        result = 31 * result + clearNum.hashCode()
        return result
    }

    override fun toString(): String {
        return "SellOutProduct(productUid=$productUid, clearNum=$clearNum)"
    }
}
