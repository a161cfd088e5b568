/*
 * Serializable, mutable record that pairs a product with plate and cook dish values and their
 * optional over-time strings; equality compares all six fields.
 */
package com.torvovan.mo

import java.io.Serializable

data class KdsProcessProduct(
    var uid: Long,
    var productUid: Long,
    var plateDish: Int,
    var plateDishOverTime: String?,
    var cookDish: Int,
    var cookDishOverTime: String?
) : Serializable {

    companion object {
        private const val serialVersionUID = -58L

    }

    override fun toString(): String {
        return "KdsProcessProduct(uid=$uid, productUid=$productUid, plateDish=$plateDish, plateDishOverTime=$plateDishOverTime, cookDish=$cookDish, cookDishOverTime=$cookDishOverTime)"
    }
}
