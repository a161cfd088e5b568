/*
 * Describes one stock-flow record waiting to be re-sent: the request JSON to post, its state and
 * retry bookkeeping, creation and update times, and the ids that tie it to its account and source
 * order. The class only stores values. It enforces no transitions between the state codes and no
 * limit on retryCount.
 */
package com.torvovan.mo;

/**
 * 库存流水补传任务。
 */
public class BakeStockFlowSync {
    /**
     * These are the four state codes. Because int fields start at 0, a newly constructed task
     * counts as STATE_PENDING until setState is called.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private long id;
    private String account;
    private long orderUid;
    private String requestJson;
    /**
     * This is a plain int, so setState also accepts values outside the four constants.
     */
    private int state;
    private int retryCount;
    private String lastError;
    /**
     * nextRetryAt, createAt and updateAt all start at 0, like every other numeric field, until
     * they are set.
     */
    private long nextRetryAt;
    private long createAt;
    private long updateAt;
    /**
     * stockFlowId is a string, while orderUid, orderUniqueUid and sourceOrderUserId are longs; all
     * of them stay null or 0 until set.
     */
    private String stockFlowId;
    private long orderUniqueUid;
    private String sourceOrderKey;
    private long sourceOrderUserId;

    public String getAccount() {
        return account;
    }

    public long getCreateAt() {
        return createAt;
    }

    public long getId() {
        return id;
    }

    public String getLastError() {
        return lastError;
    }

    public long getNextRetryAt() {
        return nextRetryAt;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public long getOrderUniqueUid() {
        return orderUniqueUid;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getSourceOrderKey() {
        return sourceOrderKey;
    }

    public long getSourceOrderUserId() {
        return sourceOrderUserId;
    }

    public int getState() {
        return state;
    }

    public String getStockFlowId() {
        return stockFlowId;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setNextRetryAt(long nextRetryAt) {
        this.nextRetryAt = nextRetryAt;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public void setOrderUniqueUid(long orderUniqueUid) {
        this.orderUniqueUid = orderUniqueUid;
    }

    public void setRequestJson(String requestJson) {
        this.requestJson = requestJson;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSourceOrderKey(String sourceOrderKey) {
        this.sourceOrderKey = sourceOrderKey;
    }

    public void setSourceOrderUserId(long sourceOrderUserId) {
        this.sourceOrderUserId = sourceOrderUserId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStockFlowId(String stockFlowId) {
        this.stockFlowId = stockFlowId;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
