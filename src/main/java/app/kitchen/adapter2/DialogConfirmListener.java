/*
 * Stores the dialog's chosen item ids on a copied combine and sends that combine through the
 * adapter. It is wired up by ItemClickListener when a KDS device allows partial completion of
 * merged dishes.
 */
package app.kitchen.adapter2;

import android.content.Intent;

import app.kitchen.adapter.KdsLogKt;

import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.view.dialog.BaseDialog;

import java.util.List;

/**
 * Callback for the product selection dialog's confirm result; it works only on the deep copy made
 * in ItemClickListener, so the shared AppState list is left untouched.
 */
class DialogConfirmListener implements BaseDialog.IntentCallback {
    final ItemClickListener itemClickListener;
    final KitchenProductItemCombine combine;

    DialogConfirmListener(ItemClickListener itemClickListener, KitchenProductItemCombine combine) {
        this.itemClickListener = itemClickListener;
        this.combine = combine;
    }

    /**
     * Reads the "productItemUniqueUids" extra as a List<Long>, logs the request, then sends the
     * combine with the holder of the row that was clicked.
     */
    @Override
    public void onIntentResult(Intent intent) {
        //选择的菜品id集合
        combine.setSelectProductItemUniqueUids((List<Long>) intent.getSerializableExtra("productItemUniqueUids"));
        KdsLogKt.logCombine("本机点击","合并菜品部分完成确认请求",combine,"");
        // Sends the copy that now holds the selection, so the pushed JSON reflects only the chosen
        // items.
        itemClickListener.adapter.sendCombineAction(itemClickListener.holder,combine);
    }
}
