/*
 * Describes a product with identifiers, names, codes, prices, stock levels, flags and ten generic
 * string attributes, all exposed through plain getters and setters. equals and hashCode depend
 * only on uid. categoryUid links a product to a category by uid rather than holding the category
 * object. The only derived value is getProductName, which appends attribute6 to name when
 * attribute6 is present. No setter validates its argument, so nulls, negative prices and
 * inconsistent stock bounds are all stored as given.
 */
package com.torvovan.mo;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品
 * <p>
 */
public class KdsProduct implements Serializable{
    /**
     * Identity key: equals and hashCode read nothing else, and a product with a null uid equals
     * any other product whose uid is null.
     */
    private Long uid;
    private Integer userId;
    private String name; // 商品名
    /**
     * 拼音码
     */
    private String pinyin;
    /***
     * 条码
     */
    private String barcode;
    private String description; // 商品描述
    /**
     * Prices and stock are BigDecimal to keep decimal amounts exact; compare them with compareTo,
     * since BigDecimal.equals also checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal sellPrice; // 售价
    private BigDecimal buyPrice; // 进价
    private BigDecimal stock; // 库存
    private Long categoryUid; // 所属分类uid
    // 保质期
    private Integer shelfLife;
    //是否是计次商品
    private Integer isCaseProduct;
    // 是否是赠品
    private Integer isGift;
    //是否积分商品
    private Integer isPoint;
    //商品是否允许折扣
    private Integer isCustomerDiscount;
    /**
     * attribute1 to attribute10 carry free-form text; within this class only attribute6 is read,
     * by getProductName, as the suffix after a hyphen.
     */
    private String attribute1;
    private String attribute2;
    private String attribute3;
    private String attribute4;
    private String attribute5;
    private String attribute6;
    private String attribute7;
    private String attribute8;
    private String attribute9;
    private String attribute10;
    /**
     * Like the flag fields above, enable and noStock are boxed Integers: unset means null rather
     * than 0, and unboxing a null into an int throws a NullPointerException.
     */
    private Integer enable; // 是否启用
    private Integer noStock; // 零库存状态标示
    /**
     * Separate from uid, which alone decides equality.
     */
    private Integer id; // 商品id
    private BigDecimal customerPrice; // 大客户价格
    private BigDecimal eShopSellPrice; // 线上售价
    private BigDecimal sellPrice2; // 售价2
    /**
     * Kept as text and never parsed here, so its format is whatever the caller stores.
     */
    private String productionDate;
    // 上限、下限库存
    private BigDecimal minStock;
    /**
     * minStock and maxStock are not compared with each other or with stock by any code in this
     * class.
     */
    private BigDecimal maxStock;
    private Long supplierUid;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass rather than instanceof, so a subclass is never equal to a KdsProduct with
        // the same uid.
        if (obj == null || KdsProduct.class != obj.getClass()) {
            return false;
        }
        KdsProduct o = (KdsProduct) obj;
        boolean result = true;

        result = uid != null ? uid.equals(o.uid) : o.uid == null;

        return result;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public String getAttribute10() {
        return attribute10;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public String getAttribute7() {
        return attribute7;
    }

    public String getAttribute8() {
        return attribute8;
    }

    public String getAttribute9() {
        return attribute9;
    }

    public String getBarcode() {
        return barcode;
    }

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public Long getCategoryUid() {
        return categoryUid;
    }

    public BigDecimal getCustomerPrice() {
        return customerPrice;
    }

    public String getDescription() {
        return description;
    }

    public Integer getEnable() {
        return enable;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsCaseProduct() {
        return isCaseProduct;
    }

    public Integer getIsCustomerDiscount() {
        return isCustomerDiscount;
    }

    public Integer getIsGift() {
        return isGift;
    }

    public Integer getIsPoint() {
        return isPoint;
    }

    public BigDecimal getMaxStock() {
        return maxStock;
    }

    public BigDecimal getMinStock() {
        return minStock;
    }

    public String getName() {
        return name;
    }

    public Integer getNoStock() {
        return noStock;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * Returns name alone when attribute6 is null or empty; otherwise returns name, a hyphen and
     * attribute6, so name "Tea" with attribute6 "Large" gives "Tea-Large". A null name with
     * attribute6 set is concatenated as the text null, giving "null-Large".
     */
    public String getProductName() {
        String productName;
        // TextUtils.isEmpty treats null and "" alike, but a string of spaces counts as present and
        // is appended.
        if(TextUtils.isEmpty(attribute6)){
            productName = name;
        }else{
            String propertyName = attribute6;
            productName = name +"-"+ propertyName;
        }
        return productName;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public BigDecimal getSellPrice2() {
        return sellPrice2;
    }

    public Integer getShelfLife() {
        return shelfLife;
    }

    public BigDecimal getStock() {
        return stock;
    }

    public Long getSupplierUid() {
        return supplierUid;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * The lower-case e after get matches the field name eShopSellPrice; the setter
     * seteShopSellPrice follows the same pattern.
     */
    public BigDecimal geteShopSellPrice() {
        return eShopSellPrice;
    }

    @Override
    public int hashCode() {
        // Hashes uid alone, or returns 0 when it is null, matching equals so that equal products
        // share a hash.
        return uid != null ? uid.hashCode() : 0;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCategoryUid(Long categoryUid) {
        this.categoryUid = categoryUid;
    }

    public void setCustomerPrice(BigDecimal customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsCaseProduct(Integer isCaseProduct) {
        this.isCaseProduct = isCaseProduct;
    }

    public void setIsCustomerDiscount(Integer isCustomerDiscount) {
        this.isCustomerDiscount = isCustomerDiscount;
    }

    public void setIsGift(Integer isGift) {
        this.isGift = isGift;
    }

    public void setIsPoint(Integer isPoint) {
        this.isPoint = isPoint;
    }

    public void setMaxStock(BigDecimal maxStock) {
        this.maxStock = maxStock;
    }

    public void setMinStock(BigDecimal minStock) {
        this.minStock = minStock;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoStock(Integer noStock) {
        this.noStock = noStock;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPrice2(BigDecimal sellPrice2) {
        this.sellPrice2 = sellPrice2;
    }

    public void setShelfLife(Integer shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public void setSupplierUid(Long supplierUid) {
        this.supplierUid = supplierUid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void seteShopSellPrice(BigDecimal eShopSellPrice) {
        this.eShopSellPrice = eShopSellPrice;
    }
}
