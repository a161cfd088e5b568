/*
 * Holds a reusable stock flow request template: a name, an enable flag, an expected arrival day
 * count and its item list, with plain accessors and no checks.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;
import java.util.List;

public class ChainStoreStockFlowRequestTemplate implements Serializable {
    private Integer enable;
    private Integer expectArriveDay;
    private Integer id;
    /**
     * Null until set. The setter stores the list it is given, so edits made to that list
     * afterwards show through getItemList.
     */
    private List<ChainStoreStockFlowRequestTemplateItem> itemList;
    private String name;
    /**
     * Keeps both an Integer id and a Long uid, and userId is Integer here while the template
     * item's userId is Long.
     */
    private Long uid;
    private Integer userId;

    public Integer getEnable() {
        return this.enable;
    }

    public Integer getExpectArriveDay() {
        return this.expectArriveDay;
    }

    public Integer getId() {
        return this.id;
    }

    public List<ChainStoreStockFlowRequestTemplateItem> getItemList() {
        return this.itemList;
    }

    public String getName() {
        return this.name;
    }

    public Long getUid() {
        return this.uid;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setExpectArriveDay(Integer expectArriveDay) {
        this.expectArriveDay = expectArriveDay;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setItemList(List<ChainStoreStockFlowRequestTemplateItem> itemList) {
        this.itemList = itemList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
