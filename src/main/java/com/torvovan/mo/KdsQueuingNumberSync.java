/*
 * Records one change to a queuing number that has to be synced: whether it adds or deletes the
 * number, the order it belongs to, and delivery progress through a state, a retry count, the next
 * retry time and the last error. The STATE_ and ACTION_ constants name the expected values, but
 * the setters accept any int. A freshly built instance has state 0, which is STATE_PENDING, and
 * action 0, which matches neither action constant.
 */
package com.torvovan.mo;

public class KdsQueuingNumberSync {
    /**
     * No failure state is declared; failure details are held in retryCount, nextRetryAt and
     * lastError, which this class only stores.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENDING = 1;
    public static final int STATE_SUCCESS = 2;

    public static final int ACTION_ADD = 1;
    public static final int ACTION_DELETE = 2;

    /**
     * Record id, kept apart from kdsQueuingNumberUid and the order identifiers.
     */
    private long id;
    private String account;
    private int action;
    private long kdsQueuingNumberUid;
    private long orderUid;
    private long orderUniqueUid;
    private String orderSn;
    private String webOrderNo;
    private String queuingNumber;
    private int state;
    private int retryCount;
    /**
     * Stored as a long with no unit or clock applied here; the code that schedules retries decides
     * its meaning.
     */
    private long nextRetryAt;
    private String lastError;
    private String createTime;
    private String updateTime;

    public String getAccount() {
        return account;
    }

    public int getAction() {
        return action;
    }

    /**
     * Only ACTION_DELETE gives "DELETE"; ACTION_ADD, the default 0 and any other value all give
     * "ADD".
     */
    public String getActionName() {
        return action == ACTION_DELETE ? "DELETE" : "ADD";
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public long getKdsQueuingNumberUid() {
        return kdsQueuingNumberUid;
    }

    public String getLastError() {
        return lastError;
    }

    public long getNextRetryAt() {
        return nextRetryAt;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public long getOrderUid() {
        return orderUid;
    }

    public long getOrderUniqueUid() {
        return orderUniqueUid;
    }

    public String getQueuingNumber() {
        return queuingNumber;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKdsQueuingNumberUid(long kdsQueuingNumberUid) {
        this.kdsQueuingNumberUid = kdsQueuingNumberUid;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setNextRetryAt(long nextRetryAt) {
        this.nextRetryAt = nextRetryAt;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderUid(long orderUid) {
        this.orderUid = orderUid;
    }

    public void setOrderUniqueUid(long orderUniqueUid) {
        this.orderUniqueUid = orderUniqueUid;
    }

    public void setQueuingNumber(String queuingNumber) {
        this.queuingNumber = queuingNumber;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }
}
