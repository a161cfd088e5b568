/*
 * Handles a tap on one row of ProductAdapter, in one of two ways chosen by the combine-food
 * setting. In combine mode it deep-copies the merged entry at its position in
 * AppState.productItemCombines. It then either sends that copy through adapter.sendCombineAction
 * or first opens a ProductSelectDialog whose confirm and dismiss callbacks finish the work. In
 * single mode it finds the item by the unique uid text that onBindViewHolder wrote into the row.
 * It then pushes that item's JSON to the shared KDS and hands it to the CookOperator. The
 * adapter's detailDialog field is the state shared with the dialog listeners.
 */
package app.kitchen.adapter2;

import android.view.View;
import android.widget.TextView;

import app.kitchen.adapter.KdsLogKt;
import app.socket.OrderReceiver;
import app.util.GsonHolder;
import app.util.SerializeUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.KitchenProductItemCombine;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.view.dialog.ProductSelectDialog;

import java.lang.reflect.Type;

class ItemClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    /**
     * Position captured at bind time; in combine mode it indexes AppState.productItemCombines,
     * which is the same list the adapter binds from.
     */
    final int position;
    final ProductAdapter.ViewHolder holder;

    ItemClickListener(ProductAdapter adapter, int position, ProductAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (KitchenSettings.isCombineFoodModel()) {
            // Ignores taps while a selection dialog is already showing, so two dialogs can't
            // stack.
            if (adapter.detailDialog != null && adapter.detailDialog.isShowing()) {
                return;
            }
            // Guards against a position left over from an older, longer list after a rebuild
            // shrank it.
            if (position >= AppState.productItemCombines.size()) {
                return;
            }

            // 深拷贝,保存原对象不做这些选择部分完成操作的修改
            KitchenProductItemCombine combine = SerializeUtil.deepCopy(AppState.productItemCombines.get(position));
            // The log label picks the start-cooking wording when chef-efficiency counting is on
            // and the copy's cooking state is 0.
            KdsLogKt.logCombine("本机点击",KitchenSettings.isCountChefEfficient()&&combine.getCookingState()==0 ? "菜品开始制作请求":"合并菜品点击请求",combine,"");

            if (KitchenSettings.getRunType().equals("KDS") && KitchenSettings.isProductMergePartFinish()) {
                // With efficiency counting on, a combine in cooking state 0 is sent straight away
                // without asking which items to finish.
                if (KitchenSettings.isCountChefEfficient() && combine.getCookingState() == 0) {
                    adapter.sendCombineAction(holder,combine);
                } else {
                    adapter.detailDialog = ProductSelectDialog.Companion.create(adapter.context);
                    // Stops quietly if the dialog factory returns null, leaving detailDialog null
                    // so later taps aren't blocked.
                    if (adapter.detailDialog == null) {
                        return;
                    }
                    adapter.detailDialog.setOnDismissListener(new DialogDismissListener(this));
                    adapter.detailDialog.setProductItems(combine.getProductItems());
                    adapter.detailDialog.setIntentListener(new DialogConfirmListener(this, combine));
                    adapter.detailDialog.show();
                }
            }else{
                // On non-KDS run types, or with partial finishing off, the whole merged entry is
                // sent at once.
                adapter.sendCombineAction(holder,combine);
            }

            // 合并模式

        } else {
            // 单品模式
            TextView keyView = holder.itemView.findViewById(R.id.unique_uid_tv);

            // The uid is read back from the hidden view filled in by the single-mode bind, then
            // parsed as a long to look up the live item.
            SdkKitchenProductItem sdkKitchenProductItem = AppState.orderDataService.findByUniqueUid(Long.parseLong(keyView.getText().toString()));
            adapter.cookOperator.logClickOperation(sdkKitchenProductItem);

            Type productItemType = new com.google.gson.reflect.TypeToken<SdkKitchenProductItem>(){}.getType();
            String js = GsonHolder.getGson().toJson(sdkKitchenProductItem, productItemType);
            // The item is pushed to the shared KDS before the local CookOperator acts on it.
            OrderReceiver.pushToShareKds(js);

            adapter.cookOperator.operateProductItem(holder.itemView, sdkKitchenProductItem, true);
        }
    }
}
