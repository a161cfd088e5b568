/*
 * Stores kitchen product items as rows of one SQLite table and rebuilds them as
 * SdkKitchenProductItem objects. Writes go through fillValues, which maps each field to a column
 * and stores list fields as Gson JSON. Reads go through queryProductsFiltered, which reads columns
 * by position and then reorders the result for display. A product whose quantity is above one is
 * kept as a parent row plus one child row of quantity one per unit, linked through
 * parentProductUniqueUid. insertProduct creates those children, updateProduct adds or removes them
 * when the parent's quantity changes, and deleteProduct removes them together with the parent.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.log.Logger2;
import app.util.GsonHolder;
import app.util.ListUtil;
import app.util.NumberUtil;
import app.util.SerializeUtil;
import app.util.StringUtil;

import com.google.gson.reflect.TypeToken;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;
import com.torvovan.mo.MaterialRecipe;
import com.torvovan.mo.KdsCategory;
import com.torvovan.mo.SdkKitchenProductItem;
import com.torvovan.mo.SdkProductAttribute;
import com.torvovan.mo.batching.BatchingStep;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductTable {
    /**
     * Shared by every method. It is filled only by the private constructor, so it is set once
     * getInstance has been called.
     */
    private static SQLiteDatabase database;
    private static ProductTable instance;

    private ProductTable() {
        database = DatabaseProvider.getDatabase();
    }

    /**
     * Synchronized so that two threads cannot both see a null instance and each build one.
     */
    public static synchronized ProductTable getInstance() {
        if (instance == null)
            instance = new ProductTable();

        return instance;
    }


    /**
     * IF NOT EXISTS leaves an existing table untouched, so a column added here never reaches a
     * table already created on a device. The column order matters: queryProductsFiltered reads
     * columns by position, so a new column must also be placed at the same spot there and be put
     * in fillValues. The method returns true in every case, because an execSQL failure throws
     * instead.
     */
    public boolean createTable() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append("tableProduct ");
        builder.append("(");
        builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("uniqueUid INTEGER,");
        builder.append("orderUniqueUid INTEGER,");
        builder.append("uid INTEGER,");
        builder.append("productUid INTEGER,");
        builder.append("orderUid INTEGER,");
        builder.append("name TEXT,");
        builder.append("price TEXT,");
        builder.append("qty INTEGER,");
        builder.append("datetime TEXT,");
        builder.append("remarksAndAttributes TEXT,");
        builder.append("numberName TEXT,");
        builder.append("cokingTime INTEGER,");
        builder.append("cookingState INTEGER,");
        builder.append("orderProductState INTEGER,");
        builder.append("adsFinishProductState INTEGER,");
        builder.append("cookStartDatetime TEXT,");
        builder.append("cookFinishTime TEXT,");
        builder.append("orderProductType TEXT,");
        builder.append("parentProductUniqueUid INTEGER,");
        builder.append("isParent INTEGER,");
        builder.append("comboName TEXT,");
        builder.append("isChaseProduct BOOLEAN,");
        builder.append("isQuickProduct BOOLEAN,");
        builder.append("CID TEXT,");
        builder.append("edition TEXT,");
        builder.append("isChangeQtyProduct BOOLEAN,");
        builder.append("uniqueAppId TEXT,");
        builder.append("kdsLocalName TEXT,");
        builder.append("isOperated BOOLEAN,");
        builder.append("combineQty INTEGER,");
        builder.append("orderId INTEGER,");
        builder.append("orderItemId INTEGER,");
        builder.append("orderSn TEXT,");
        builder.append("webOrderNo TEXT,");
        builder.append("account TEXT,");
        builder.append("materialRecipes TEXT,");
        builder.append("partFinishQty INTEGER,");
        builder.append("productAttributes TEXT,");
        builder.append("itemRemarks TEXT,");
        builder.append("productImgPath TEXT,");
        builder.append("state INTEGER,");
        builder.append("batchingSteps TEXT,");
        builder.append("customImages TEXT,");
        builder.append("v2_state INTEGER,");
        builder.append("takeAwayNum INTEGER,");
        builder.append("orderSource TEXT,");
        builder.append("pickWorkStartTime TEXT,");
        builder.append("pickWorkEndTime TEXT,");
        builder.append("makeWorkStartTime TEXT,");
        builder.append("makeWorkEndTime TEXT,");
        builder.append("IsDine INTEGER,");
        builder.append("kdsProcessProductStr TEXT,");
        builder.append("categoryStr TEXT,");
        // Makes a second row with the same uniqueUid fail to insert; insertProduct notices this
        // when insert returns -1.
        builder.append("UNIQUE(uniqueUid)");
        builder.append(");");

        database.execSQL(builder.toString());

        return true;
    }

    /**
     * 判断商品是否已存在
     */
    private boolean exists(SdkKitchenProductItem productModel) {
        // Goes through queryProducts, which drops rows whose isOperated flag is set, so an
        // operated row counts as absent here. An insert for such an item then runs into the unique
        // constraint instead.
        return queryProducts("uniqueUid=?", new String[]{productModel.getUniqueUid() + ""}).size() > 0;
    }

    /**
     * 填充插入和更新对象的 ContentValues
     */
    private void fillValues(ContentValues values, SdkKitchenProductItem productModel, long finalUniqueUid) {
        // The uniqueUid to store is passed in, so insert can use a freshly generated id while
        // update reuses the item's own id. qty, price and the int fields are put as strings;
        // SQLite converts the numeric text in INTEGER columns back to numbers, while price stays
        // text and is parsed on read.
        values.put("uniqueUid", finalUniqueUid);
        values.put("orderUniqueUid", productModel.getOrderUniqueUid());
        values.put("uid", productModel.getUid());
        values.put("productUid", productModel.getProductUid());
        values.put("orderUid", productModel.getOrderUid());
        values.put("name", productModel.getName());
        values.put("price", productModel.getPrice() + "");
        values.put("qty", productModel.getQty() + "");
        values.put("datetime", productModel.getDatetime());
        values.put("remarksAndAttributes", productModel.getRemarksAndAttributes());
        values.put("numberName", productModel.getNumberName());
        values.put("cokingTime", productModel.getCokingTime() + "");
        values.put("cookingState", productModel.getCookingState() + "");
        values.put("orderProductState", productModel.getOrderProductState() + "");
        values.put("adsFinishProductState", productModel.getAdsFinishProductState() + "");
        values.put("cookStartDatetime", productModel.getCookStartDatetime());
        values.put("cookFinishTime", productModel.getCookFinishTime());
        values.put("orderProductType", productModel.getOrderProductType());
        values.put("parentProductUniqueUid", productModel.getParentProductUniqueUid());
        values.put("isParent", productModel.getIsParent());
        values.put("comboName", productModel.getComboName());
        values.put("isChaseProduct", productModel.getIsChaseProduct());
        values.put("isQuickProduct", productModel.getIsQuickProduct());
        values.put("CID", productModel.getCID());
        values.put("edition", productModel.getEdition());
        values.put("isChangeQtyProduct", productModel.getIsChangeQtyProduct());
        values.put("uniqueAppId", productModel.getUniqueAppId());
        values.put("kdsLocalName", productModel.getKdsLocalName());
        values.put("isOperated", productModel.getIsOperated());
        values.put("combineQty", productModel.getCombineQty() + "");
        values.put("orderId", productModel.getOrderId());
        values.put("orderItemId", productModel.getOrderItemId());
        values.put("orderSn", productModel.getOrderSn());
        values.put("webOrderNo", productModel.getWebOrderNo());
        values.put("account", productModel.getAccount());
        // List fields are written as JSON with an explicit TypeToken, and queryProductsFiltered
        // reads them back with the same element types.
        values.put("materialRecipes", GsonHolder.getGson().toJson(productModel.getMaterialRecipes(), new TypeToken<List<MaterialRecipe>>() {
        }.getType()));
        values.put("partFinishQty", productModel.getPartFinishQty());
        values.put("productAttributes", GsonHolder.getGson().toJson(productModel.getSdkProductAttributes(), new TypeToken<List<SdkProductAttribute>>() {
        }.getType()));
        values.put("itemRemarks", productModel.getRemarks());
        values.put("productImgPath", productModel.getProductImgPath());
        values.put("state", productModel.getState());
        values.put("batchingSteps", GsonHolder.getGson().toJson(productModel.getBatchingSteps(), new TypeToken<List<BatchingStep>>() {
        }.getType()));
        values.put("customImages", GsonHolder.getGson().toJson(productModel.getCustomImages(), new TypeToken<List<String>>() {
        }.getType()));


        values.put("v2_state", productModel.getV2_state());
        values.put("takeAwayNum", productModel.getTakeAwayNum());
        values.put("orderSource", productModel.getOrderSource());
        values.put("pickWorkStartTime", productModel.getPickWorkStartTime());
        values.put("pickWorkEndTime", productModel.getPickWorkEndTime());
        values.put("makeWorkStartTime", productModel.getMakeWorkStartTime());
        values.put("makeWorkEndTime", productModel.getMakeWorkEndTime());
        values.put("IsDine", productModel.getIsDine());
        values.put("kdsProcessProductStr", productModel.getKdsProcessProductStr());
        // The category is stored as JSON and read back as a KdsCategory.
        values.put("categoryStr", GsonHolder.getGson().toJson(productModel.getCategory()));
    }

    /**
     * 从数据库删除商品
     */
    public synchronized void deleteProduct(SdkKitchenProductItem productModel) {
        // Removes at most one row, because uniqueUid is unique in the table.
        database.delete("tableProduct", "uniqueUid=?", new String[]{productModel.getUniqueUid() + ""});
        Logger2.d("IsParent:" + productModel.getIsParent());
        // 是父商品的话， 则删除子级商品
        if (productModel.getIsParent() == 1) {
            // Child rows are found through their parentProductUniqueUid link; without this step a
            // parent's unit rows would stay behind. Only one level is removed, which is enough
            // because insertProduct and updateProduct give children quantity one and no children
            // of their own.
            database.delete("tableProduct", "parentProductUniqueUid=?", new String[]{productModel.getUniqueUid() + ""});
        }
    }

    /**
     * 更新商品
     */
    public synchronized void updateProduct(SdkKitchenProductItem productModel, boolean updateRelatedProducts) {
        // Only rows that exists finds are updated; an unknown or operated item is ignored here,
        // not inserted.
        if (exists(productModel)) {
            ContentValues values = new ContentValues();
            fillValues(values, productModel, productModel.getUniqueUid());

            // The stored row must be read before the update, since the quantity comparison below
            // needs the old quantity. findByUniqueUid also returns operated rows.
            SdkKitchenProductItem oldProduct = findByUniqueUid(productModel.getUniqueUid());
            database.update("tableProduct", values, "uniqueUid=?", new String[]{productModel.getUniqueUid() + ""});

            // Child updates pass false, so updating a child never starts another round of child
            // handling.
            if (updateRelatedProducts && productModel.getIsParent() == 1) {
                // BigDecimal.compareTo compares values only, so 2 and 2.00 count as equal
                // quantities.
                int compareResult = oldProduct.getQty().compareTo(productModel.getQty());
                // 数量没有变化，则更新子商品
                if (compareResult == 0) {
                    // Only the number name, quick flag and state are copied to each child; every
                    // other child field keeps its stored value.
                    List<SdkKitchenProductItem> childProducts = AppState.orderDataService.queryProducts("parentProductUniqueUid=?", new String[]{productModel.getUniqueUid() + ""});
                    for (SdkKitchenProductItem productModel1 : childProducts) {
                        productModel1.setNumberName(productModel.getNumberName());
                        productModel1.setQuickProduct(productModel.getIsQuickProduct());
                        productModel1.setState(productModel.getState());
                        AppState.orderDataService.updateProduct(productModel1, false);
                    }
                } else if (compareResult < 0) {
                    // 增加数量（插入新数据）
                    int needCreateChildTimes = 0;
                    // A parent with quantity one has no children, so growing it needs one child
                    // for every unit; otherwise only the difference is added. Example: 1 to 3
                    // creates 3 children, while 2 to 5 creates 3 more to join the existing 2.
                    if (oldProduct.getQty().compareTo(BigDecimal.ONE) == 0) {
                        needCreateChildTimes = productModel.getQty().intValue();
                    } else {
                        needCreateChildTimes = productModel.getQty().subtract(oldProduct.getQty()).intValue();
                    }
                    for (int i = 0; i < needCreateChildTimes; i++) {
                        // Each child is a deep copy, so changing it leaves the parent object
                        // alone. It gets a fresh uniqueUid, quantity one, order link 0 and the
                        // parent's uniqueUid, so insertProduct adds no grandchildren for it.
                        SdkKitchenProductItem productModel2 = SerializeUtil.deepCopy(productModel);
                        productModel2.setUniqueUid(NumberUtil.generateId());
                        productModel2.setQty(BigDecimal.ONE);
                        productModel2.setOrderUniqueUid(0);
                        productModel2.setIsParent(0);
                        productModel2.setParentProductUniqueUid(productModel.getUniqueUid());
                        insertProduct(productModel2);
                    }
                } else if (compareResult > 0) {
                    // 子商品数量减少（删除旧数据）
                    List<SdkKitchenProductItem> childProducts = queryProducts("parentProductUniqueUid=?", new String[]{productModel.getUniqueUid() + ""});
                    // Example: quantity 5 down to 3 removes 2 children. The size bound in the loop
                    // stops it early when fewer children are found than the difference, for
                    // instance when operated children were left out of the query.
                    int deleteTimes = oldProduct.getQty().subtract(productModel.getQty()).intValue();
                    // A qty of 1 keeps no child rows, matching insertProduct.
                    if (productModel.getQty().compareTo(BigDecimal.ONE) == 0) {
                        deleteTimes = childProducts.size();
                    }
                    for (int i = 0; i < deleteTimes && i < childProducts.size(); i++) {
                        // Children are removed from the end of the returned list. deleteProduct is
                        // synchronized on the same instance, and Java locks are reentrant, so
                        // calling it while this method holds the lock does not block.
                        deleteProduct(childProducts.get(childProducts.size() - i - 1));
                    }
                }
            }
        }
    }

    /**
     * 把所有主商品解析成明细
     */
    public List<SdkKitchenProductItem> resolveProducts(List<SdkKitchenProductItem> itemList) {
        // Expands each parent into its unit rows so that every entry stands for one unit. Children
        // come back as new objects read from the table, while items without children are the
        // objects passed in. A list that ListUtil.isNotEmpty rejects gives an empty result.
        List<SdkKitchenProductItem> newItemList = new ArrayList<>();
        if (!ListUtil.isNotEmpty(itemList))
            return newItemList;

        for (SdkKitchenProductItem productModel : itemList) {
            List<SdkKitchenProductItem> childrenList = findChildren(productModel.getUniqueUid());
            if (ListUtil.isNotEmpty(childrenList)) {
                for (SdkKitchenProductItem childProduct : childrenList) {
                    // Children take their state and quick flag from the passed parent object, not
                    // from their own rows, so the display follows the parent.
                    childProduct.setState(productModel.getState());
                    childProduct.setQuickProduct(productModel.getIsQuickProduct());
                    newItemList.add(childProduct);
                }
            } else {
                // An item with no child rows is kept as it is. This also covers a parent whose
                // children all have isOperated set, since findChildren leaves those out.
                newItemList.add(productModel);
            }
        }

        return newItemList;
    }

    /**
     * 根据商品id查询父级商品
     */
    public SdkKitchenProductItem findMainProduct(long productUid) {
        // A parentProductUniqueUid of 0 marks a top-level row. When several rows match the uid,
        // the first one in the result order is returned, and null when none matches.
        List<SdkKitchenProductItem> list = AppState.orderDataService.queryProducts("uid=? and parentProductUniqueUid=?",
                new String[]{productUid + "", "0"});
        if (ListUtil.isNotEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 查询商品仅根据商品唯一ID
     */
    public SdkKitchenProductItem findByUniqueUid(long uniqueUid) {
        // Passing true keeps rows whose isOperated flag is set, so any stored row can be found;
        // returns null when none matches.
        List<SdkKitchenProductItem> list = queryProductsFiltered("uniqueUid=?", new String[]{uniqueUid + ""}, true);
        if (ListUtil.isNotEmpty(list)) {
            return list.get(0);
        }

        return null;
    }

    /**
     * 根据父级的唯一ID查询其所有子级
     */
    public List<SdkKitchenProductItem> findChildren(long parentProductUniqueUid) {
        // Goes through queryProducts, so children with isOperated set are left out.
        return queryProducts("parentProductUniqueUid=?", new String[]{parentProductUniqueUid + ""});
    }

    /**
     * 插入商品，以及其子明细
     */
    public synchronized void insertProduct(SdkKitchenProductItem productModel) {
        // An item that already exists returns at once, so a repeated insert creates no second row
        // and no extra children.
        if (exists(productModel))
            return;

        ContentValues values = new ContentValues();
        long finalUniqueUid = 0L;

        // A uniqueUid of 0 means none was assigned. The generated id is written only to the row
        // and to the children's parent link, never back to productModel.
        if (productModel.getUniqueUid() != 0) {
            finalUniqueUid = productModel.getUniqueUid();
        } else {
            // 新生成商品的唯一ID
            finalUniqueUid = NumberUtil.generateId();
        }
        fillValues(values, productModel, finalUniqueUid);
        // insert returns -1 when the row cannot be added, for example on a unique conflict with an
        // operated row that exists skipped. The method then stops before making any children.
        if (database.insert("tableProduct", null, values) == -1)
            return;

        // Example: quantity 3 stores the parent row with quantity 3, then 3 child rows of quantity
        // 1, while quantity 1 stores only the single row. intValue drops any fraction, so 2.5
        // gives 2 children.
        if (productModel.getQty().compareTo(BigDecimal.ONE) > 0) {
            for (int i = 0; i < productModel.getQty().intValue(); i++) {
                SdkKitchenProductItem productModel2 = SerializeUtil.deepCopy(productModel);
                productModel2.setUniqueUid(NumberUtil.generateId());
                productModel2.setQty(BigDecimal.ONE);
                productModel2.setOrderUniqueUid(0);
                productModel2.setIsParent(0);
                productModel2.setParentProductUniqueUid(finalUniqueUid);
                // Each recursive call has quantity one, so it adds one row and creates nothing
                // further.
                this.insertProduct(productModel2);
            }
        }
    }

    /**
     * Works like insertProduct, but creates no child rows and ignores the result of the insert.
     */
    public synchronized void saveIfAbsent(SdkKitchenProductItem productModel) {
        if (exists(productModel))
            return;

        ContentValues values = new ContentValues();
        long finalUniqueUid = 0L;

        if (productModel.getUniqueUid() != 0) {
            finalUniqueUid = productModel.getUniqueUid();
        } else {
            // 新生成商品的唯一ID
            finalUniqueUid = NumberUtil.generateId();
        }
        fillValues(values, productModel, finalUniqueUid);
        database.insert("tableProduct", null, values);
    }

    /**
     * Returns only rows whose isOperated flag is not set.
     */
    public ArrayList<SdkKitchenProductItem> queryProducts(String selection, String[] selectionArgs) {
        return queryProductsFiltered(selection, selectionArgs, false);
    }

    /**
     * Reads every matching row and rebuilds the item, then moves chase and quick items to the
     * front when the kitchen settings ask for it. With justOperated true all rows are kept; with
     * false, rows whose isOperated flag is set are dropped.
     */
    public ArrayList<SdkKitchenProductItem> queryProductsFiltered(String selection, String[] selectionArgs, boolean justOperated) {
        ArrayList<SdkKitchenProductItem> itemList = new ArrayList<>();
        Cursor cursor = null;
        boolean hasChaseModel = false;
        boolean hasQuickModel = false;
        try {
            // A null column list returns every column in table order, and ordering by id keeps
            // insertion order until the reordering at the end.
            cursor = database.query("tableProduct", null, selection, selectionArgs, null, null, "id");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    // Columns are read by position in createTable order, starting with the id
                    // column that is skipped. Any column added, removed or moved there must change
                    // this sequence as well, or every later field reads the wrong column.
                    int colIndex = 0;
                    // id 列
                    cursor.getLong(colIndex++);
                    long finalUniqueUid = cursor.getLong(colIndex++);
                    long orderUniqueUid = cursor.getLong(colIndex++);
                    long uid = cursor.getLong(colIndex++);
                    long productUid = cursor.getLong(colIndex++);

                    long orderUid = cursor.getLong(colIndex++);
                    String name = cursor.getString(colIndex++);
                    String price = cursor.getString(colIndex++);
                    int quantity = cursor.getInt(colIndex++);
                    // qty is read with getInt, so a fractional stored quantity comes back as a
                    // whole number.
                    BigDecimal qty = new BigDecimal(quantity);
                    String datetime = cursor.getString(colIndex++);
                    String remarksAndAttributes = cursor.getString(colIndex++);
                    String numberName = cursor.getString(colIndex++);
                    long cokingTime = cursor.getInt(colIndex++);
                    int cookingState = cursor.getInt(colIndex++);
                    int orderProductState = cursor.getInt(colIndex++);
                    int adsFinishProductState = cursor.getInt(colIndex++);
                    String cookStartDatetime = cursor.getString(colIndex++);
                    String cookFinishTime = cursor.getString(colIndex++);
                    String orderProductType = cursor.getString(colIndex++);
                    long parentProductUniqueUid = cursor.getLong(colIndex++);
                    int isParent = cursor.getInt(colIndex++);
                    String comboName = cursor.getString(colIndex++);
                    // Boolean columns hold 1 or 0 as written through ContentValues, so any value
                    // above 0 means true.
                    boolean isChaseProduct = false;
                    if (cursor.getInt(colIndex++) > 0) {
                        isChaseProduct = true;
                    }

                    boolean isQuickProduct = false;
                    if (cursor.getInt(colIndex++) > 0) {
                        isQuickProduct = true;
                    }

                    // These flags are set from every row read, including rows that the isOperated
                    // filter drops later.
                    if (isChaseProduct) {
                        hasChaseModel = true;
                    }
                    if (isQuickProduct) {
                        hasQuickModel = true;
                    }
                    String cID = cursor.getString(colIndex++);
                    String edition = cursor.getString(colIndex++);
                    boolean isChangeQtyProduct = false;
                    if (cursor.getInt(colIndex++) > 0) {
                        isChangeQtyProduct = true;
                    }
                    String uniqueAppId = cursor.getString(colIndex++);
                    String kdsLocalName = cursor.getString(colIndex++);
                    boolean isOperated = false;
                    if (cursor.getInt(colIndex++) > 0) {
                        isOperated = true;
                    }
                    int combineQty = cursor.getInt(colIndex++);
                    int orderId = cursor.getInt(colIndex++);
                    int orderItemId = cursor.getInt(colIndex++);
                    String orderSn = cursor.getString(colIndex++);
                    String webOrderNo = cursor.getString(colIndex++);

                    String account = cursor.getString(colIndex++);
                    String materialRecipesStr = cursor.getString(colIndex++);
                    int partFinishQty = cursor.getInt(colIndex++);
                    String productAttributesStr = cursor.getString(colIndex++);
                    String itemRemarks = cursor.getString(colIndex++);
                    String productImgPath = cursor.getString(colIndex++);
                    int state = cursor.getInt(colIndex++);
                    String batchingStepsStr = cursor.getString(colIndex++);
                    String customImagesStr = cursor.getString(colIndex++);
                    int v2_state = cursor.getInt(colIndex++);
                    int takeAwayNum = cursor.getInt(colIndex++);
                    String orderSource = cursor.getString(colIndex++);
                    String pickWorkStartTime = cursor.getString(colIndex++);
                    String pickWorkEndTime = cursor.getString(colIndex++);
                    String makeWorkStartTime = cursor.getString(colIndex++);
                    String makeWorkEndTime = cursor.getString(colIndex++);
                    int isDine = cursor.getInt(colIndex++);
                    String kdsProcessProductStr = cursor.getString(colIndex++);
                    String categoryStr = cursor.getString(colIndex++);

                    // Fields this constructor gets as null, 0 or an empty string are filled by the
                    // setters below, wherever a column exists for them.
                    SdkKitchenProductItem productModel = new SdkKitchenProductItem(
                            uid, productUid, orderUid, name,
                            NumberUtil.parseDecimal(price), qty, datetime, remarksAndAttributes,
                            null, numberName, cokingTime, cookingState, orderProductState,
                            adsFinishProductState, cookFinishTime, cookStartDatetime,
                            orderProductType, orderUniqueUid, finalUniqueUid, parentProductUniqueUid, isParent,
                            comboName, isChaseProduct, isQuickProduct, cID, edition,
                            isChangeQtyProduct, uniqueAppId, kdsLocalName, isOperated,
                            new BigDecimal(combineQty), orderId, orderItemId, orderSn, webOrderNo, account, null,
                            0, "", 0, 0, 0, "", "", "", "", "");
                    // An empty or null JSON column leaves the field as the constructor set it.
                    if (StringUtil.hasValue(materialRecipesStr)) {
                        List<MaterialRecipe> materialRecipes = GsonHolder.getGson().fromJson(materialRecipesStr, new TypeToken<List<MaterialRecipe>>() {
                        }.getType());
                        productModel.setMaterialRecipes(materialRecipes);
                    }
                    productModel.setPartFinishQty(partFinishQty);

                    if (StringUtil.hasValue(productAttributesStr)) {
                        List<SdkProductAttribute> productAttributes = GsonHolder.getGson().fromJson(productAttributesStr, new TypeToken<List<SdkProductAttribute>>() {
                        }.getType());
                        productModel.setSdkProductAttributes(productAttributes);
                    }

                    if (StringUtil.hasValue(batchingStepsStr)) {
                        List<BatchingStep> steps = GsonHolder.getGson().fromJson(batchingStepsStr, new TypeToken<List<BatchingStep>>() {
                        }.getType());
                        productModel.setBatchingSteps(steps);
                    }

                    if (StringUtil.hasValue(customImagesStr)) {
                        List<String> images = GsonHolder.getGson().fromJson(customImagesStr, new TypeToken<List<String>>() {
                        }.getType());
                        productModel.setCustomImages(images);
                    }

                    productModel.setRemarks(itemRemarks);
                    productModel.setProductImgPath(productImgPath);

                    // The item is added before the remaining setters run. The list holds the same
                    // object, so those setters still change the listed item.
                    if (justOperated) {
                        itemList.add(productModel);
                    } else {
                        if (!isOperated) {
                            itemList.add(productModel);
                        }
                    }

                    productModel.setState(state);
                    productModel.setV2_state(v2_state);
                    productModel.setTakeAwayNum(takeAwayNum);
                    productModel.setOrderSource(orderSource);
                    productModel.setPickWorkStartTime(pickWorkStartTime);
                    productModel.setPickWorkEndTime(pickWorkEndTime);
                    productModel.setMakeWorkStartTime(makeWorkStartTime);
                    productModel.setMakeWorkEndTime(makeWorkEndTime);
                    productModel.setIsDine(isDine);
                    productModel.setKdsProcessProductStr(kdsProcessProductStr);
                    productModel.setCategory(GsonHolder.getGson().fromJson(categoryStr, KdsCategory.class));

                    cursor.moveToNext();
                }
            }
        } finally {

            // Runs in finally, so the cursor is closed even when reading a column or parsing JSON
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // 预去优先处理加菜商品
        ArrayList<SdkKitchenProductItem> resultItemList1 = new ArrayList<>();
        // add(0) puts each chase item at the front, which reverses the order of the chase items
        // among themselves. Example: rows A (chase), B, C (chase) become C, A, B.
        if (hasChaseModel && KitchenSettings.isChaseProductFrontShow()) {
            for (SdkKitchenProductItem itemModel : itemList) {
                if (itemModel.getIsChaseProduct()) {
                    resultItemList1.add(0, itemModel);
                } else {
                    resultItemList1.add(itemModel);
                }
            }
        } else {
            resultItemList1.addAll(itemList);
        }

        // 优先处理快速商品
        ArrayList<SdkKitchenProductItem> resultItemList2 = new ArrayList<>();
        // The quick pass runs on the chase-ordered list, so quick items end up ahead of chase
        // items. Example: continuing from C, A, B with only A quick gives A, C, B.
        if (hasQuickModel && KitchenSettings.isQuickProductFrontShow()) {
            for (SdkKitchenProductItem itemModel : resultItemList1) {
                if (itemModel.getIsQuickProduct()) {
                    resultItemList2.add(0, itemModel);
                } else {
                    resultItemList2.add(itemModel);
                }
            }
        } else {
            resultItemList2.addAll(resultItemList1);
        }

        return resultItemList2;
    }
}
