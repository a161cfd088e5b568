package com.torvovan.mo;

/**
 * A queuing (pick-up) number sent to the cloud as "kdsQueuingNumber".
 */
public class KdsQueuingNumber {
    private long uid;
    private String queuingNumber;
    private String webOrderNo;
    private String orderSn;

    /**
     * No getters: the fields are read only through reflection, such as JSON serialisation.
     */
    public KdsQueuingNumber(long uid, String queuingNumber, String webOrderNo, String orderSn) {
        this.uid = uid;
        this.queuingNumber = queuingNumber;
        this.webOrderNo = webOrderNo;
        this.orderSn = orderSn;
    }
}
