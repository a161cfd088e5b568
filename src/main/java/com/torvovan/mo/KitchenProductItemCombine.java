/*
 * Groups kitchen items that share a product, remarks and attributes, and cooking state into one
 * entry that carries shared cooking times and flags. isSameProduct decides whether an incoming
 * item belongs to this group, productItems holds the grouped items, and getFinishProductItems
 * narrows them to the items whose unique uids were selected. The two convenience constructors fill
 * different field subsets, so the fields each one skips keep their defaults (0, false or null).
 */
package com.torvovan.mo;

import app.util.ListUtil;
import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KitchenProductItemCombine implements Serializable {

    /**
     * A fixed serial id lets saved instances still deserialize after the class is recompiled.
     */
    private static final long serialVersionUID = -4305200347622874168L;

    private long productUid;

    /**
     * isSameProduct calls equals on this field directly, so it must be non-null before that call;
     * only getRemarksAndAttributes swaps null for an empty string.
     */
    private String remarksAndAttributes;

    /***商品名称*/
    private String productName;

    /**
     * getFinishProductItems iterates this list and reads its size, so it must be set before that
     * call.
     */
    private List<SdkKitchenProductItem> productItems;

    /**平均烹饪时间*/
    private long averageCookTime;

    /**烹饪状态*/
    private int cookingState;

    /**烹饪开始时间*/
    private String cookStartDatetime;

    /**烹饪结束时间*/
    private String cookFinishTime;

    private boolean isChaseProduct=false;

    /**是否是 催菜*/
    private boolean isQuickProduct=false;

    /**完成商品项唯一id*/
    private List<Long> selectProductItemUniqueUids;

    private int socketProductCombine;

    public KitchenProductItemCombine() {
    }

    public long getAverageCookTime() {
        return averageCookTime;
    }

    public String getCookFinishTime() {
        return cookFinishTime;
    }


    public String getCookStartDatetime() {
        // Null, or any value StringUtil.hasValue rejects, comes back as an empty string;
        // cookFinishTime has no such guard.
        return StringUtil.hasValue(cookStartDatetime) ? cookStartDatetime : "";
    }

    public int getCookingState() {
        return cookingState;
    }

    /**
     * 返回已选中的商品项；未选中或全部选中时返回全部商品项
     */
    public List<SdkKitchenProductItem> getFinishProductItems() {
        // A new list is built on each call, so callers can add or remove entries without changing
        // productItems, though the item objects are shared.
        List<SdkKitchenProductItem> sdkKitchenProductItems = new ArrayList<>();
        // Filters only when a selection exists and its size differs from the item count. With 3
        // items and selected uids {A, B}, 2 items come back; with 3 selected uids the sizes match
        // and all 3 items come back, whatever those uids are.
        if (ListUtil.isNotEmpty(selectProductItemUniqueUids) && selectProductItemUniqueUids.size() != productItems.size()) {
            for (SdkKitchenProductItem productItem : productItems) {
                if (selectProductItemUniqueUids.contains(productItem.getUniqueUid())) {
                    sdkKitchenProductItems.add(productItem);
                }
            }
        } else {
            sdkKitchenProductItems.addAll(productItems);
        }
        return sdkKitchenProductItems;
    }

    public List<SdkKitchenProductItem> getProductItems() {
        return productItems;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public String getRemarksAndAttributes() {
        return remarksAndAttributes == null ? "" : remarksAndAttributes;
    }


    public List<Long> getSelectProductItemUniqueUids() {
        return selectProductItemUniqueUids;
    }

    public boolean isChaseProduct() {
        return isChaseProduct;
    }

    public boolean isQuickProduct() {
        return isQuickProduct;
    }

    public boolean isSameProduct(SdkKitchenProductItem productItem) {
        long productUid = this.productUid;
        // First rule: a non-zero productUid equal to the item's, plus equal remarks and attributes
        // and equal cooking state. A productUid of 0 never passes this rule.
        if (productUid != 0 && productUid == productItem.getProductUid() && remarksAndAttributes.equals(productItem.getRemarksAndAttributes()) && cookingState == productItem.getCookingState()) {
            return true;
        }
        // Fallback rule: equal name, remarks and attributes, and cooking state also match when
        // both uids are non-zero and differ, so uid 5 and uid 9 with the same name still count as
        // the same product.
        if (productName.equals(productItem.getName()) && remarksAndAttributes.equals(productItem.getRemarksAndAttributes()) && cookingState == productItem.getCookingState()) {
            return true;
        }
        return false;
    }

    public void setAverageCookTime(long averageCookTime) {
        this.averageCookTime = averageCookTime;
    }

    public void setChaseProduct(boolean chaseProduct) {
        isChaseProduct = chaseProduct;
    }

    public void setCookFinishTime(String cookFinishTime) {
        this.cookFinishTime = cookFinishTime;
    }

    public void setCookStartDatetime(String cookStartDatetime) {
        this.cookStartDatetime = cookStartDatetime;
    }

    public void setCookingState(int cookingState) {
        this.cookingState = cookingState;
    }

    public void setProductItems(List<SdkKitchenProductItem> productItems) {
        this.productItems = productItems;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setQuickProduct(boolean quickProduct) {
        isQuickProduct = quickProduct;
    }

    public void setRemarksAndAttributes(String remarksAndAttributes) {
        this.remarksAndAttributes = remarksAndAttributes;
    }

    public void setSelectProductItemUniqueUids(List<Long> selectProductItemUniqueUids) {
        this.selectProductItemUniqueUids = selectProductItemUniqueUids;
    }

    @Override
    public String toString() {
        // Prints remarksAndAttributes under the label remarkStr and leaves out the two flags, the
        // selected uids and socketProductCombine.
        return "KitchenProductItemCombine [productUid=" + productUid
                + ", remarkStr=" + remarksAndAttributes + ", productName=" + productName + ", productItems=" + productItems + ", averageCookTime=" + averageCookTime
                + ", cookingState=" + cookingState + ", cookStartDatetime=" + cookStartDatetime + ", cookFinishTime=" + cookFinishTime + "]";
    }

    /**
     * cookingState stays 0, both flags stay false and the cook times stay null.
     */
    public KitchenProductItemCombine(long productUid, String remarksAndAttributes, String productName, List<SdkKitchenProductItem> productKitchenItemList, long averageCookTime) {
        this.productUid = productUid;
        this.remarksAndAttributes = remarksAndAttributes;
        this.productName = productName;
        this.productItems = productKitchenItemList;
        this.averageCookTime = averageCookTime;
    }

    /**
     * Sets the cooking state, times and flags but not averageCookTime, which stays 0.
     */
    public KitchenProductItemCombine(long productUid, String remarksAndAttributes, String productName, List<SdkKitchenProductItem> productKitchenItemList, int cookingState, String cookStartDatetime, String cookFinishTime,
                                     boolean isChaseProduct, boolean isQuickProduct) {
        this.productUid = productUid;
        this.remarksAndAttributes = remarksAndAttributes;
        this.productName = productName;
        this.productItems = productKitchenItemList;
        this.cookingState = cookingState;
        this.cookStartDatetime = cookStartDatetime;
        this.cookFinishTime = cookFinishTime;
        this.isChaseProduct = isChaseProduct;
        this.isQuickProduct=isQuickProduct;
    }


}
