/*
 * Mutable serializable message with an integer action state, nullable product-item and order lists
 * that readers must null-check, an operate-model string, two integer type codes and a merge flag.
 */
package com.torvovan.mo.v2

import com.torvovan.mo.KitchenOrder
import com.torvovan.mo.SdkKitchenProductItem
import java.io.Serializable

data class SocketProcessMo(
    var actionState: Int,
    var productItemList: List<SdkKitchenProductItem>?,
    var orderList: List<KitchenOrder>?,
    var operateModel: String,
    var dishShowType: Int,
    var dishFinishType: Int,
    var productMergeInOrder: Boolean
) : Serializable {
    companion object {
        private const val serialVersionUID = -0x3AL
    }
}
