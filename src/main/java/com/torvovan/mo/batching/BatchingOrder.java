/*
 * Wraps either a kitchen order or a single kitchen product item for batching. Each constructor
 * fills only one of the two fields and leaves the other null, so the null field shows which
 * constructor built the object, unless a setter later fills it.
 */
package com.torvovan.mo.batching;

import com.torvovan.mo.KitchenOrder;
import com.torvovan.mo.SdkKitchenProductItem;

import java.io.Serializable;

public class BatchingOrder implements Serializable {
    private KitchenOrder kitchenOrder;

    private SdkKitchenProductItem productItem;

    public BatchingOrder(KitchenOrder kitchenOrder) {
        this.kitchenOrder = kitchenOrder;
    }

    public KitchenOrder getKitchenOrder() {
        return kitchenOrder;
    }

    public SdkKitchenProductItem getProductItem() {
        return productItem;
    }

    public void setKitchenOrder(KitchenOrder kitchenOrder) {
        this.kitchenOrder = kitchenOrder;
    }

    public void setProductItem(SdkKitchenProductItem productItem) {
        this.productItem = productItem;
    }

    public BatchingOrder(SdkKitchenProductItem productItem) {
        this.productItem = productItem;
    }
}
