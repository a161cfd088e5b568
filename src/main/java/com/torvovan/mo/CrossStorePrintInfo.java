package com.torvovan.mo;

/**
 * An order printed to this store from another store, as returned by
 * pos/v1/crossStorePrint/kdsQueryCrossStorePrintInfos; printContent holds the order JSON.
 */
public class CrossStorePrintInfo {
    private long uid;
    private long fromUserId;
    /**
     * The order JSON as text; nothing here parses it, readers must.
     */
    private String printContent;
    private String createDateTime;

    public long getUid() {
        return uid;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getPrintContent() {
        return printContent;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }
}
