/*
 * Mutable serializable record tying a uid to a category uid and name, with two independent integer
 * order indexes.
 */
package com.torvovan.mo.v2

import java.io.Serializable

data class DishCategoryIndex(
    var uid: Long,
    var categoryUid: Long,
    var categoryName: String,
    var cookDishOrderIndex: Int,
    var plateDishOrderIndex: Int
) : Serializable {
    companion object {
        private const val serialVersionUID = -0x3AL
    }
}
