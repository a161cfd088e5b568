/*
 * Captures one call-number request for a product in an order: the account and password to call
 * with, the product id and name, the quantity, the number name, the merged remark-and-taste text
 * and the meal-notice id. Equality looks only at product, number name and remark text. Requests
 * that differ only in order, account, quantity or meal-notice id therefore compare equal.
 */
package com.torvovan.mo;

import java.math.BigDecimal;

/**
 * @description 叫号条件
 */
public class CallState {

    /**
     * 订单唯一标识
     */
    private long orderUid;

    /**
     * 叫号时使用的帐号
     */
    private String account;

    /**
     * 叫号时使用的帐号密码
     */
    private String password;

    /**
     * 商品id
     */
    private long productUid;

    private String productName;

    private BigDecimal qty;

    /**
     * 取号的名称
     */
    private String numberName;

    /**
     * 拼接后的备注信息和口味信息
     */
    private String remarkAndTasteStr;

    /**
     * 叫号Id
     */
    private long mealnoticeId;

    /**
     * Sets all nine fields directly; no value is checked, and qty is stored as the same BigDecimal
     * reference.
     */
    public CallState(long orderUid, String account, String password, long productUid, String productName, BigDecimal qty, String numberName, String remarkAndTasteStr, long mealnoticeId) {
        super();
        this.orderUid = orderUid;
        this.account = account;
        this.password = password;
        this.productUid = productUid;
        this.productName = productName;
        this.qty = qty;
        this.numberName = numberName;
        this.remarkAndTasteStr = remarkAndTasteStr;
        this.mealnoticeId = mealnoticeId;
    }

    /**
     * Matches on productUid, numberName and remarkAndTasteStr only. For example, product 5 with
     * number 'A12' and remark 'no ice' equals any other state with those three values, even at a
     * different qty. The argument's numberName and remarkAndTasteStr are dereferenced, so they
     * must be non-null.
     */
    @Override
    public boolean equals(Object callState) {
        boolean equal = false;
        if (callState == null) {
            return false;
        }

        // Any argument that is not a CallState leaves equal false.
        if (callState instanceof CallState) {
            CallState state = (CallState) callState;
            if (state.getProductUid() == this.productUid && state.getNumberName().equals(this.numberName) && state.getRemarkAndTasteStr().equals(this.remarkAndTasteStr)) {
                equal = true;
            }
        }

        return equal;
    }

    public String getAccount() {
        return account;
    }

    public long getMealnoticeId() {
        return mealnoticeId;
    }

    public String getNumberName() {
        return numberName;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public String getPassword() {
        return password;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductUid() {
        return productUid;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public String getRemarkAndTasteStr() {
        return remarkAndTasteStr;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMealnoticeId(long mealnoticeId) {
        this.mealnoticeId = mealnoticeId;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public void setRemarkAndTasteStr(String remarkAndTasteStr) {
        this.remarkAndTasteStr = remarkAndTasteStr;
    }

    /**
     * Lists every field except orderUid.
     */
    @Override
    public String toString() {
        return "CallState [account=" + account + ", password=" + password + ", productUid=" + productUid + ", productName=" + productName + ", qty=" + qty + ", numberName=" + numberName + ", remarkAndTasteStr=" + remarkAndTasteStr + ", mealnoticeId=" + mealnoticeId + "]";
    }

}
