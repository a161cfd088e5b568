package com.torvovan.otto;

/**
 * Bus event about the main screen's data; type says what happened.
 */
public class BakeMainEvent {
    public static final int EVENT_TYPE_CLEAR_LOCAL_ORDER = 1;
    public static final int EVENT_TYPE_QUERY_CROSS_STORE_PRINT_SUCCESS = 2;

    /**
     * One of the EVENT_TYPE_ values; 0 when built without a type.
     */
    private int type;

    public BakeMainEvent() {
        super();
    }

    public BakeMainEvent(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
