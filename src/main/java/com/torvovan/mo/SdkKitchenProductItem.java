/*
 * Models one product line of a kitchen order: ids linking it to its order and parent item, price
 * and quantities, cooking and finish states, work timestamps and the text shown to cooks. Display
 * text is built on demand from the attribute list and the free-text remarks. getJointRemarkStr
 * builds a plain string, getRemarksAndAttributes caches that string in remarksAndAttributes, and
 * getRemarkHtmlStr colours attribute names from KitchenSettings and otherwise falls back to the
 * cached field. Some getters and matchers write to fields: they store a default state, cache text
 * or turn nulls into empty strings. So reading an item can change what toString and serialization
 * see later. Equality depends on uid alone.
 */
package com.torvovan.mo;

import android.text.TextUtils;

import app.util.DateUtil;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.batching.BatchingStep;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SdkKitchenProductItem implements Serializable {
    /**
     * getOrderProductState returns this value in place of a stored 0, so that getter never reports
     * 0.
     */
    public static final int ORDER_PRODUCT_NORMAL_STATE = 0x0011;
    public static final int ORDER_PRODUCT_FINISH = 10;
    public static final int ORDER_PRODUCT_COOKING = 5;
    public static final int ORDER_PRODUCT_FINISH_STATE = 0x0013;// dish finished
    public static final int ORDER_PRODUCT_FINISH_PREPARED_STATE = 0x00BF;// cook finished, prepared
    public static final int ORDER_PRODUCT_FINISH_NORMAL_STATE = 0x00C0;// prepared finished normal
    /**
     * Fixed so that serialized instances stay readable while the class changes; changing it makes
     * earlier serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3110843924378905688L;
    /**
     * 订单商品唯一id
     */
    private long uid;
    /**
     * 商品uid
     */
    private long productUid;
    private long orderUid;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 商品价格
     */
    private BigDecimal price;
    /**
     * 订单内，商品的数量
     */
    private BigDecimal qty;
    /**
     * 订单时间
     */
    private String datetime;
    /**
     * 备注
     */
    private String remarks;
    /**
     * Cached display text. getRemarksAndAttributes fills it from getJointRemarkStr when it has no
     * value, getRemarkHtmlStr falls back to it, and both isSameProduct variants compare it for
     * equality.
     */
    private String remarksAndAttributes;
    /**
     * 商品味道列表
     */
    private List<SdkProductAttribute> sdkProductAttributes;
    /**
     * 生成编码
     */
    private String numberName;
    private String productImgPath;
    /**
     * isShowQuickProductPanel treats the values 5 and 6 as needing the quick panel; no other value
     * in this class is checked.
     */
    private int state;
    private int v2ActionState;
    private int v2_state;
    /**
     * 出餐的时间
     */
    private long cokingTime;
    /**
     * 状态
     */
    private int cookingState;
    /**
     * 是否已经操作过了
     */
    private boolean isOperated;

    private List<BatchingStep> batchingSteps;

    /**
     * 商品所属所有的状态
     */
    private int orderProductState;

    private int adsFinishProductState;
    /**
     * 开始烹饪时间
     */
    private String cookStartDatetime;
    /**
     * 完成烹饪时间
     */
    private String cookFinishTime;
    private String orderProductType;

    private long orderUniqueUid;
    private long uniqueUid;
    private long parentProductUniqueUid;
    private int isParent;
    private String comboName;
    /**
     * These flags start false unless the full constructor or a setter sets them; isQuickProduct
     * alone drives isShowQuickProductPanel.
     */
    private boolean isChaseProduct = false;
    private boolean isQuickProduct = false;
    private boolean isChangeQtyProduct = false;

    private String CID;
    private String edition;
    private String uniqueAppId;
    private String kdsLocalName;
    /**
     * 合并份数
     */
    private BigDecimal combineQty;

    private long orderId;
    private int orderItemId;
    private String orderSn;
    private String webOrderNo;

    private String account;

    private List<MaterialRecipe> materialRecipes;
    private int partFinishQty;

    private String pickWorkStartTime;
    private String pickWorkEndTime;
    private String makeWorkStartTime;
    private String makeWorkEndTime;

    private int takeAwayNum;
    // 1 到店， 0外带
    private int IsDine;
    // 自定义商品的图
    private List<String> customImages;
    private String orderSource;

    /**
     * JSON text that isOnlyMakeProcess and isOnlyPickProcess parse with Gson on every call; the
     * parsed result is not kept.
     */
    private String kdsProcessProductStr;
    /**
     * When this is null, getCategoryUid reports 0.
     */
    private KdsCategory category;
    private int socketProduct;

    /**
     * Leaves every field at its Java default: numbers 0, flags false, references null.
     * getOrderProductState still reports the normal state, but text getters such as getName may
     * return null.
     */
    public SdkKitchenProductItem(){}
    
    /**
     * Stores each argument by reference, so lists and BigDecimal values are shared with the
     * caller. remarks, IsDine, kdsProcessProductStr, category, batchingSteps, v2ActionState,
     * customImages and socketProduct are not parameters and keep their defaults until a setter
     * runs.
     */
    public SdkKitchenProductItem(long uid, long productUid, long orderUid,
                                 String name, BigDecimal price, BigDecimal qty,
                                 String datetime, String remarksAndAttributes,
                                 List<SdkProductAttribute> sdkProductAttributes, String numberName, long cokingTime,
                                 int cookingState, int orderProductState, int adsFinishProductState, String cookFinishTime,
                                 String cookStartDatetime, String orderProductType,
                                 long orderUniqueUid, long uniqueUid, long parentProductUniqueUid,
                                 int isParent, String comboName, boolean isChaseProduct, boolean isQuickProduct,
                                 String cID, String edition, boolean isChangeQtyProduct, String uniqueAppId,
                                 String kdsLocalName, boolean isOperated, BigDecimal combineQty, long orderId, int orderItemId,
                                 String orderSn, String webOrderNo, String account, List<MaterialRecipe> materialRecipes,
                                 int partFinishQty, String productImgPath, int state, int v2_state, int takeAwayNum, String orderSource,
                                 String pickWorkStartTime, String pickWorkEndTime, String makeWorkStartTime, String makeWorkEndTime) {
        this.uid = uid;
        this.productUid = productUid;
        this.orderUid = orderUid;
        this.name = name;
        this.price = price;
        this.qty = qty;
        this.datetime = datetime;
        this.remarksAndAttributes = remarksAndAttributes;
        this.sdkProductAttributes = sdkProductAttributes;
        this.numberName = numberName;
        this.cokingTime = cokingTime;
        this.cookingState = cookingState;
        this.orderProductState = orderProductState;
        this.adsFinishProductState = adsFinishProductState;
        this.cookFinishTime = cookFinishTime;
        this.cookStartDatetime = cookStartDatetime;
        this.orderProductType = orderProductType;
        this.orderUniqueUid = orderUniqueUid;
        this.uniqueUid = uniqueUid;
        this.parentProductUniqueUid = parentProductUniqueUid;
        this.isParent = isParent;
        this.comboName = comboName;
        this.isChaseProduct = isChaseProduct;
        this.isQuickProduct = isQuickProduct;
        // Written without this. because the parameter cID differs from the field CID only in case.
        CID = cID;
        this.edition = edition;
        this.isChangeQtyProduct = isChangeQtyProduct;
        this.uniqueAppId = uniqueAppId;
        this.kdsLocalName = kdsLocalName;
        this.isOperated = isOperated;
        this.combineQty = combineQty;
        this.orderId = orderId;
        this.orderItemId = orderItemId;
        this.orderSn = orderSn;
        this.webOrderNo = webOrderNo;
        this.account = account;

        this.materialRecipes = materialRecipes;
        this.partFinishQty = partFinishQty;
        this.productImgPath = productImgPath;
        this.state = state;
        this.v2_state = v2_state;
        this.takeAwayNum = takeAwayNum;
        this.orderSource = orderSource;
        this.pickWorkStartTime = pickWorkStartTime;
        this.pickWorkEndTime = pickWorkEndTime;
        this.makeWorkStartTime = makeWorkStartTime;
        this.makeWorkEndTime = makeWorkEndTime;
    }

    /**
     * Shallow copy. The lists (sdkProductAttributes, materialRecipes) and the BigDecimal values
     * are shared with the source, because the getters return the fields themselves. remarks, IsDine,
     * kdsProcessProductStr and category are set after construction; batchingSteps, v2ActionState,
     * customImages and socketProduct are not copied and start at their defaults.
     */
    public static SdkKitchenProductItem copyProduct(SdkKitchenProductItem pi) {
        // Arguments must follow the constructor parameter order exactly. Adjacent parameters often
        // share a type, such as the three long ids or the four work-time strings, so a swap would
        // still compile. Reading through getters also changes the source: getRemarksAndAttributes
        // may cache the joined text on pi, and getOrderProductState turns a stored 0 into the
        // normal state. The copy then receives those derived values.
        SdkKitchenProductItem copy = new SdkKitchenProductItem(
                pi.getUid(), pi.getProductUid(), pi.getOrderUid(),
                pi.getName(), pi.getPrice(), pi.getQty(),
                pi.getDatetime(),
                pi.getRemarksAndAttributes(),
                pi.getSdkProductAttributes(),
                pi.getNumberName(),
                pi.getCokingTime(),
                pi.getCookingState(),
                pi.getOrderProductState(),
                pi.getAdsFinishProductState(),
                pi.getCookFinishTime(),
                pi.getCookStartDatetime(),
                pi.getOrderProductType(),
                pi.getOrderUniqueUid(), pi.getUniqueUid(), pi.getParentProductUniqueUid(),
                pi.getIsParent(),pi.getComboName(),pi.getIsChaseProduct(),pi.getIsQuickProduct(),
                pi.getCID(),pi.getEdition(),pi.getIsChangeQtyProduct(),pi.getUniqueAppId(),
                pi.getKdsLocalName(), pi.getIsOperated(), pi.getCombineQty(),
                pi.getOrderId(), pi.getOrderItemId(), pi.getOrderSn(),
                pi.getWebOrderNo(), pi.getAccount(),pi.getMaterialRecipes(),
                pi.getPartFinishQty(),pi.getProductImgPath(),
                pi.getState(), pi.getV2_state(),pi.getTakeAwayNum(),
                pi.getOrderSource(),  pi.getPickWorkStartTime(), pi.getPickWorkEndTime()
                , pi.getMakeWorkStartTime(), pi.getMakeWorkEndTime());
        copy.setRemarks(pi.getRemarks());
        copy.setIsDine(pi.getIsDine());
        copy.setKdsProcessProductStr(pi.getKdsProcessProductStr());
        copy.setCategory(pi.getCategory());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        // Only uid is compared; state, quantities and order ids are ignored. A copy from
        // copyProduct therefore equals its source even after either one is changed.
        return (o != null) && (o instanceof SdkKitchenProductItem)
                && (((SdkKitchenProductItem) o).getUid() == uid);
    }

    public String getAccount() {
        return account;
    }

    public int getAdsFinishProductState() {
        return adsFinishProductState;
    }

    public List<BatchingStep> getBatchingSteps() {
        return batchingSteps;
    }

    public String getCID() {
        return CID;
    }

    public KdsCategory getCategory() {
        return category;
    }

    /**
     * Returns 0 when no category has been set, because the category is attached after
     * construction.
     */
    public long getCategoryUid() {
        return category != null ? category.getUid() : 0L;
    }

    public long getCokingTime() {
        return cokingTime;
    }

    public BigDecimal getCombineQty() {
        return combineQty;
    }

    public String getComboName() {
        return comboName;
    }

    public String getCookFinishTime() {
        return cookFinishTime;
    }

    public String getCookStartDatetime() {
        return cookStartDatetime;
    }

    public int getCookingState() {
        return cookingState;
    }

    public List<String> getCustomImages() {
        return customImages;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getEdition() {
        return edition;
    }

    public boolean getIsChangeQtyProduct() {
        return isChangeQtyProduct;
    }

    public boolean getIsChaseProduct() {
        return isChaseProduct;
    }

    public int getIsDine() {
        return IsDine;
    }

    public boolean getIsOperated() {
        return isOperated;
    }

    public int getIsParent() {
        return isParent;
    }

    public boolean getIsQuickProduct() {
        return isQuickProduct;
    }

    /*
     * 返回拼接的备注加口味
     */
    public String getJointRemarkStr() {

        String tasteStr = "";

        // Each attribute adds its name, then " x " and its formatted quantity when that quantity
        // is above 1, then a 、 separator. The remarks come last, and the trailing separator is
        // then cut off. For example, A with quantity 2, B with quantity 1 and remarks R give "A x
        // 2、B、R", with 2 as NumberUtil formats it. With no attributes and no remarks the result is
        // "".
        if (ListUtil.isNotEmpty(sdkProductAttributes) || StringUtil.hasValue(remarks)) {

            if (ListUtil.isNotEmpty(sdkProductAttributes)) {
                for (SdkProductAttribute atbt : sdkProductAttributes) {

                    String qtyStr = "";

                    // A null quantity and any quantity of 1 or less, including fractions, show the
                    // bare name.
                    if (atbt.getQuantity() != null
                            && atbt.getQuantity().compareTo(BigDecimal.ONE) > 0) {
                        qtyStr = " x " + NumberUtil.formatDecimal(atbt.getQuantity());
                    }

                    String attrName = atbt.getAttributeName();
                    tasteStr = tasteStr + attrName + qtyStr + "、";

                }
            }

            // The outer check ensures at least one separator has been appended by now, so the cut
            // below never runs on an empty string.
            if (StringUtil.hasValue(remarks)) {
                tasteStr = tasteStr + remarks + "、";
            }

            // 去掉末尾的分隔符
            tasteStr = tasteStr.substring(0, tasteStr.length() - 1);
        }

        return tasteStr;
    }

    public String getKdsLocalName() {
        return kdsLocalName;
    }

    public String getKdsProcessProductStr() {
        return kdsProcessProductStr;
    }

    public String getMakeWorkEndTime() {
        return makeWorkEndTime;
    }

    public String getMakeWorkStartTime() {
        return makeWorkStartTime;
    }

    public List<MaterialRecipe> getMaterialRecipes() {
        return materialRecipes;
    }

    public String getName() {
        return name;
    }

    public String getNumberName() {
        return numberName;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getOrderItemId() {
        return orderItemId;
    }

    public int getOrderProductState() {
        // The default is written back into the field, so a 0 set by the no-arg constructor or by a
        // setter changes on the first read. Before that read, toString still prints 0.
        if (orderProductState == 0) {
            orderProductState = ORDER_PRODUCT_NORMAL_STATE;
        }
        return orderProductState;
    }

    public String getOrderProductType() {
        return orderProductType;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public long getOrderUniqueUid() {
        return orderUniqueUid;
    }

    public long getParentProductUniqueUid() {
        return parentProductUniqueUid;
    }

    public int getPartFinishQty() {
        return partFinishQty;
    }

    public String getPickWorkEndTime() {
        return pickWorkEndTime;
    }

    public String getPickWorkStartTime() {
        return pickWorkStartTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getProductImgPath() {
        return productImgPath;
    }

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    /**
     * 获取Html拼接字串
     */
    public String getRemarkHtmlStr() {
        String tasteStr = "";

        // Colouring happens only when the item has attributes and KitchenSettings supplies taste
        // colours. In this path remarks are appended only inside that branch, so an item with
        // remarks but no attributes gets only the fallback below.
        if (ListUtil.isNotEmpty(sdkProductAttributes)) {
            List<TasteColor> tasteColors = KitchenSettings.getTasteColors();
            if (ListUtil.isNotEmpty(tasteColors)) {
                for (SdkProductAttribute atbt : sdkProductAttributes) {

                    String qtyStr = "";
                    String attrName = atbt.getAttributeName();
                    String colorCode = "";
                    // Names are matched exactly and case-sensitively, and the first matching
                    // TasteColor wins; a name with no match is left uncoloured.
                    for (TasteColor tasteColor : tasteColors) {
                        if (tasteColor.getName().equals(attrName)) {
                            colorCode = tasteColor.getColorCode();
                            break;
                        }
                    }

                    if (atbt.getQuantity() != null
                            && atbt.getQuantity().compareTo(BigDecimal.ONE) > 0) {
                        qtyStr = " x " + NumberUtil.formatDecimal(atbt.getQuantity());
                    }
                    if (!TextUtils.isEmpty(colorCode)) {
                        // For example, attribute A with quantity 2 and colour code c becomes
                        // "<font color='c'>A x 2</font>、". Names and remarks are inserted as they
                        // stand.
                        tasteStr = tasteStr + "<font color='" + colorCode + "'>" + attrName + qtyStr
                                + "</font>" + "、";
                    } else {
                        tasteStr = tasteStr + attrName + qtyStr + "、";
                    }


                }

                if (StringUtil.hasValue(remarks)) {
                    tasteStr = tasteStr + remarks + "、";
                }

                // At least one attribute has been appended here because the list was non-empty, so
                // removing the final separator is always possible.
                tasteStr = tasteStr.substring(0, tasteStr.length() - 1);
            }


        }
        // The fallback reads the field directly rather than through getRemarksAndAttributes, so no
        // join is computed here, and the result can be null if the field was never set.
        if (TextUtils.isEmpty(tasteStr)) {
            tasteStr = remarksAndAttributes;
        }


        return tasteStr;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRemarksAndAttributes() {
        // Computes the joined text only when the field has no value, then keeps it. Later changes
        // to attributes or remarks are not reflected until the field is reset to an empty value.
        // If the join is itself empty, it is recomputed on every call.
        if (!StringUtil.hasValue(remarksAndAttributes)) {
            this.remarksAndAttributes = getJointRemarkStr();
        }
        return remarksAndAttributes;
    }

    public List<SdkProductAttribute> getSdkProductAttributes() {
        return sdkProductAttributes;
    }

    public int getState() {
        return state;
    }

    public int getTakeAwayNum() {
        return takeAwayNum;
    }

    /**
     * 获取商品味道
     */
    public String getTasteStr() {
        // Uses only attribute names: no quantities and no remarks. A and B give "[A、B]", and no
        // attributes give "" without brackets.
        String tasteStr = "";

        if (ListUtil.isNotEmpty(sdkProductAttributes)) {
            for (SdkProductAttribute atbt : sdkProductAttributes) {

                tasteStr = tasteStr + atbt.getAttributeName() + "、";
            }

            tasteStr = "[" + tasteStr.substring(0, tasteStr.length() - 1) + "]";
        }

        return tasteStr;
    }


    public long getUid() {
        return uid;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public long getUniqueUid() {
        return uniqueUid;
    }

    public int getV2ActionState() {
        return v2ActionState;
    }

    public int getV2_state() {
        return v2_state;
    }

    public long getWaitMinute() {

        // Minutes from the order time to now, as DateUtil computes them. isTimeOutWarnV2 compares
        // this value with its threshold.
        return DateUtil.minutesBetween(datetime, DateUtil.currentDateTime());
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public boolean isOnlyMakeProcess() {
        // A null or empty kdsProcessProductStr yields no object from Gson and so false; malformed
        // JSON lets Gson's exception propagate. This method needs cookDish 1 and plateDish 0.
        // isOnlyPickProcess needs the reverse, so an item with both steps, or with neither,
        // satisfies neither method.
        KdsProcessProduct kdsProcessProduct = GsonHolder.getGson().fromJson(getKdsProcessProductStr(), KdsProcessProduct.class);
        if (kdsProcessProduct != null && kdsProcessProduct.getPlateDish() == 0 && kdsProcessProduct.getCookDish() == 1) {
            return true;
        }
        return false;
    }

    public boolean isOnlyPickProcess() {
        KdsProcessProduct kdsProcessProduct = GsonHolder.getGson().fromJson(getKdsProcessProductStr(), KdsProcessProduct.class);
        if (kdsProcessProduct != null && kdsProcessProduct.getPlateDish() == 1 && kdsProcessProduct.getCookDish() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是相同的商品
     */
    public boolean isSameProduct(KitchenProductItemCombine kitchenProductItemCombine) {
        // Null remarksAndAttributes and cookStartDatetime are replaced with "" on this object
        // itself so that the equals calls below cannot fail. The first branch matches on a
        // non-zero, equal productUid plus identical remark text. Otherwise the name and identical
        // remark text decide. So a productUid of 0, or even a different productUid, can still
        // match by name. name must be non-null to reach that comparison.
        if (remarksAndAttributes == null) remarksAndAttributes = "";
        if (cookStartDatetime == null) cookStartDatetime = "";

        if (productUid != 0 && productUid == kitchenProductItemCombine.getProductUid() && remarksAndAttributes.equals(kitchenProductItemCombine.getRemarksAndAttributes())) {
            return true;
        }
        else  if (name.equals(kitchenProductItemCombine.getProductName())
                && remarksAndAttributes.equals(kitchenProductItemCombine.getRemarksAndAttributes())) {
            return true;
        }
        return false;
    }

    /**
     * 判断是不是相同的商品（同时比较烹饪状态）
     */
    public boolean isSameProductInHistotyList(KitchenProductItemCombine kitchenProductItemCombine) {
        // Same matching as isSameProduct, except both branches also require the same cookingState.
        // An item and a combine that differ only in cooking progress therefore stay separate.
        if (remarksAndAttributes == null) remarksAndAttributes = "";

        if (productUid != 0 && productUid == kitchenProductItemCombine.getProductUid() && remarksAndAttributes.equals(kitchenProductItemCombine.getRemarksAndAttributes())
                && cookingState == kitchenProductItemCombine.getCookingState()) {
            return true;
        }
        else  if (name.equals(kitchenProductItemCombine.getProductName())
                && remarksAndAttributes.equals(kitchenProductItemCombine.getRemarksAndAttributes())
                && cookingState == kitchenProductItemCombine.getCookingState()) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否显示商品快捷面板
     */
    public boolean isShowQuickProductPanel() {
        // True if any one of these holds: the quick flag is set, or state is 5, or state is 6.
        return getIsQuickProduct() || getState() == 5 || getState() == 6;
    }

    /**
     * Depends only on IsDine: 0 is take-out and any other value counts as store. An item whose
     * IsDine was never set therefore counts as take-out.
     */
    public boolean isStoreOrderType() {
        return !isTakeOutOrderType();
    }

    /**
     * Ignores this item's fields entirely. It returns true when the given order-type label
     * contains any of four fixed substrings, and false for null or empty input.
     */
    public boolean isTakeOutOrderType(String orderType) {
        if (TextUtils.isEmpty(orderType)) return false;

        return orderType.contains("外带")
                || orderType.contains("外送")
                || orderType.contains("平台外卖")
                || orderType.contains("外卖网单");
    }

    public boolean isTakeOutOrderType() {
        return IsDine == 0;
    }

    public boolean isTimeOutWarnV2() {
        if (KitchenSettings.isTimeoutAlarm()) {

            // The threshold string from KitchenSettings is parsed on each call, and a non-numeric
            // value throws NumberFormatException. The comparison is strict: with a threshold of
            // "15", a 15-minute wait gives false and a 16-minute wait gives true.
            return getWaitMinute() > Long.parseLong(KitchenSettings.getTimeoutMinuteOf(this));
        }
        return false;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdsFinishProductState(int adsFinishProductState) {
        this.adsFinishProductState = adsFinishProductState;
    }

    public void setBatchingSteps(List<BatchingStep> batchingSteps) {
        this.batchingSteps = batchingSteps;
    }

    public void setCID(String cID) {
        CID = cID;
    }

    public void setCategory(KdsCategory category) {
        this.category = category;
    }

    public void setChangeQtyProduct(boolean isChangeQtyProduct) {
        this.isChangeQtyProduct = isChangeQtyProduct;
    }

    public void setChaseProduct(boolean isChaseProduct) {
        this.isChaseProduct = isChaseProduct;
    }

    public void setCokingTime(long cokingTime) {
        this.cokingTime = cokingTime;
    }

    public void setCombineQty(BigDecimal combineQty) {
        this.combineQty = combineQty;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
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

    public void setCustomImages(List<String> customImages) {
        this.customImages = customImages;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public void setIsDine(int isDine) {
        IsDine = isDine;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public void setKdsLocalName(String kdsLocalName) {
        this.kdsLocalName = kdsLocalName;
    }

    public void setKdsProcessProductStr(String kdsProcessProductStr) {
        this.kdsProcessProductStr = kdsProcessProductStr;
    }

    public void setMakeWorkEndTime(String makeWorkEndTime) {
        this.makeWorkEndTime = makeWorkEndTime;
    }

    public void setMakeWorkStartTime(String makeWorkStartTime) {
        this.makeWorkStartTime = makeWorkStartTime;
    }

    public void setMaterialRecipes(List<MaterialRecipe> materialRecipes) {
        this.materialRecipes = materialRecipes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setOperated(boolean isOperated) {
        this.isOperated = isOperated;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(int orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setOrderProductState(int orderProductState) {
        this.orderProductState = orderProductState;
    }

    public void setOrderProductType(String orderProductType) {
        this.orderProductType = orderProductType;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public void setOrderUniqueUid(long orderUniqueUid) {
        this.orderUniqueUid = orderUniqueUid;
    }

    public void setParentProductUniqueUid(long parentProductUniqueUid) {
        this.parentProductUniqueUid = parentProductUniqueUid;
    }

    public void setPartFinishQty(int partFinishQty) {
        this.partFinishQty = partFinishQty;
    }

    public void setPickWorkEndTime(String pickWorkEndTime) {
        this.pickWorkEndTime = pickWorkEndTime;
    }

    public void setPickWorkStartTime(String pickWorkStartTime) {
        this.pickWorkStartTime = pickWorkStartTime;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductImgPath(String productImgPath) {
        this.productImgPath = productImgPath;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setQuickProduct(boolean isQuickProduct) {
        this.isQuickProduct = isQuickProduct;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemarksAndAttributes(String remarksAndAttributes) {
        this.remarksAndAttributes = remarksAndAttributes;
    }

    /**
     * Replacing the attributes, or the remarks, does not refresh an already cached
     * remarksAndAttributes.
     */
    public void setSdkProductAttributes(List<SdkProductAttribute> sdkProductAttributes) {
        this.sdkProductAttributes = sdkProductAttributes;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTakeAwayNum(int takeAwayNum) {
        this.takeAwayNum = takeAwayNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUniqueAppId(String uniqueAppId) {
        this.uniqueAppId = uniqueAppId;
    }

    public void setUniqueUid(long uniqueUid) {
        this.uniqueUid = uniqueUid;
    }

    public void setV2ActionState(int v2ActionState) {
        this.v2ActionState = v2ActionState;
    }

    public void setV2_state(int v2_state) {
        this.v2_state = v2_state;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    @Override
    public String toString() {
        // Reads fields directly, so orderProductState may print 0 and remarksAndAttributes null
        // before their lazy getters have run. Several fields, including the order ids and work
        // times, are not printed.
        return "SdkKitchenProductItem [orderUniqueUid=" + orderUniqueUid
                + ", uniqueUid=" + uniqueUid + ", parentProductUniqueUid="
                + parentProductUniqueUid + ", isParent=" + isParent + ", uid="
                + uid + ", productUid=" + productUid + ", orderUid=" + orderUid
                + ", name=" + name + ", price=" + price + ", qty=" + qty
                + ", datetime=" + datetime + ", remarks=" + remarks
                + ", remarksAndAttributes=" + remarksAndAttributes
                + ", sdkProductAttributes=" + sdkProductAttributes
                + ", numberName=" + numberName + ", cokingTime=" + cokingTime
                + ", cookingState=" + cookingState + ", orderProductState="
                + orderProductState + ", adsFinishProductState="
                + adsFinishProductState + ", cookStartDatetime="
                + cookStartDatetime + ", cookFinishTime=" + cookFinishTime
                + ", orderProductType=" + orderProductType + ", comboName="
                + comboName + ", isChaseProduct=" + isChaseProduct
                + ", isQuickProduct=" + isQuickProduct + ", socketProduct="
                + socketProduct + "]";
    }
}
