/*
 * Extends SdkStockFlow with the account, app id and company strings for the target, operator and
 * next-step users, plus the list of SdkStockFlowItem lines. Identity is reduced to the inherited
 * id: equals and hashCode read only getId(), so two details with the same id are equal whatever
 * their items or other fields hold.
 */
package com.torvovan.mo.stockflow;

import java.io.Serializable;
import java.util.List;

public class SdkStockFlowDetail extends SdkStockFlow implements Serializable {

    private static final long serialVersionUID = -2986013666392069171L;

    /**
     *目标用户 远程用户帐号
     */
    private String toUserAccount;

    /**
     * 目标用户
     */
    private String toUserAppId;
    private String toUserCompany;
    /**
     * 来源操作 远程用户帐号
     */
    private String operatorUserAccount;
    private String operatorUserAppId;
    private String operatorUserCompany;

    private String nextStockFlowUserAccount;
    private String nextStockFlowUserAppId;
    private String nextStockFlowUserCompany;

    /**
     * Holds the reference passed to setItems; the list may be null, and later changes to it
     * through that reference show up here.
     */
    private List<SdkStockFlowItem> items;

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits before any id lookup.
        if (this == o) return true;
        // Uses instanceof, so an instance of a subclass can equal a plain detail; null fails this
        // test and returns false.
        if (!(o instanceof SdkStockFlowDetail)) return false;

        SdkStockFlowDetail that = (SdkStockFlowDetail) o;

        // two details are equal when their ids are equal (both null counts as equal)
        return this.getId() == null ? that.getId() == null : this.getId().equals(that.getId());

    }

    /**
     * Returns 0 for a null id and the id's own hash otherwise, matching equals; changing id while
     * the detail sits in a HashSet or HashMap key would leave it in the wrong bucket, so set id
     * before inserting.
     */
    @Override
    public int hashCode() {
        return this.getId() == null ? 0 : this.getId().hashCode();
    }

    public List<SdkStockFlowItem> getItems() {
        return items;
    }

    public String getNextStockFlowUserAccount() {
        return nextStockFlowUserAccount;
    }

    public String getNextStockFlowUserAppId() {
        return nextStockFlowUserAppId;
    }

    public String getNextStockFlowUserCompany() {
        return nextStockFlowUserCompany;
    }

    public String getOperatorUserAccount() {
        return operatorUserAccount;
    }

    public String getOperatorUserAppId() {
        return operatorUserAppId;
    }

    public String getOperatorUserCompany() {
        return operatorUserCompany;
    }

    public String getToUserAccount() {
        return toUserAccount;
    }

    public String getToUserAppId() {
        return toUserAppId;
    }

    public String getToUserCompany() {
        return toUserCompany;
    }

    /**
     * Stores the list as is; two details compare equal even when these lists differ.
     */
    public void setItems(List<SdkStockFlowItem> items) {
        this.items = items;
    }

    public void setNextStockFlowUserAccount(String nextStockFlowUserAccount) {
        this.nextStockFlowUserAccount = nextStockFlowUserAccount;
    }

    public void setNextStockFlowUserAppId(String nextStockFlowUserAppId) {
        this.nextStockFlowUserAppId = nextStockFlowUserAppId;
    }

    public void setNextStockFlowUserCompany(String nextStockFlowUserCompany) {
        this.nextStockFlowUserCompany = nextStockFlowUserCompany;
    }

    public void setOperatorUserAccount(String operatorUserAccount) {
        this.operatorUserAccount = operatorUserAccount;
    }

    public void setOperatorUserAppId(String operatorUserAppId) {
        this.operatorUserAppId = operatorUserAppId;
    }

    public void setOperatorUserCompany(String operatorUserCompany) {
        this.operatorUserCompany = operatorUserCompany;
    }

    public void setToUserAccount(String toUserAccount) {
        this.toUserAccount = toUserAccount;
    }

    public void setToUserAppId(String toUserAppId) {
        this.toUserAppId = toUserAppId;
    }

    public void setToUserCompany(String toUserCompany) {
        this.toUserCompany = toUserCompany;
    }
}
