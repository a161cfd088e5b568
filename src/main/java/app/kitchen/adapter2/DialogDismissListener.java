/*
 * Clears the adapter's reference to the selection dialog when that dialog closes.
 */
package app.kitchen.adapter2;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ItemClickListener itemClickListener;

    DialogDismissListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without this reset, ItemClickListener would keep seeing a non-null dialog reference when
        // deciding whether to open a new one.
        itemClickListener.adapter.detailDialog = null;
    }
}
