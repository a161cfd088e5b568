/*
 * Serializable pair of DishCategoryIndex lists, one for the cook ordering and one for the plate
 * ordering.
 */
package com.torvovan.mo.v2

import java.io.Serializable

data class DishCategoryIndexResponse(
    var cookDishOrderList: List<DishCategoryIndex>,
    var plateDishOrderList: List<DishCategoryIndex>
) : Serializable {
    companion object {
        private const val serialVersionUID = -0x3AL
    }
}
