/*
 * Holds one finished-product record for a bake: its own uid, the uid of the finished product, the
 * quantity made and an optional list of staff entries. The constructor fills the three scalar
 * fields. The staff list stays null until setProduceStaffs is called, so readers of
 * getProduceStaffs must handle null. The nested ProduceStaff type carries per-person uids and a
 * staff type that starts at 1.
 */
package com.torvovan.mo.batching;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class BakeFinishedProduct implements Serializable {

    public BigDecimal getFinishedProductQuanity() {
        return finishedProductQuanity;
    }

    /**
     * Serializable on its own because instances sit in the outer list, and serializing the outer
     * object needs every element in that list to be serializable.
     */
    public static class ProduceStaff implements Serializable {
        private Long cashierUid;

        /**
         * Starts at 1 for every new instance, so an entry built without calling
         * setOperationStaffType still carries type 1.
         */
        private Integer operationStaffType = 1;

        private Long producerUid;

        private Long guiderUid;

        public void setOperationStaffType(Integer operationStaffType) {
            this.operationStaffType = operationStaffType;
        }

        public void setProducerUid(Long producerUid) {
            this.producerUid = producerUid;
        }
    }

    private long uid;

    private BigDecimal finishedProductQuanity;

    private long finishedProductUid;

    private List<ProduceStaff> produceStaffs;

    public BakeFinishedProduct(BigDecimal finishedProductQuanity, long finishedProductUid, long uid) {
        this.finishedProductQuanity = finishedProductQuanity;
        this.finishedProductUid = finishedProductUid;
        this.uid = uid;
    }

    public long getFinishedProductUid() {
        return finishedProductUid;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object.
     */
    public List<ProduceStaff> getProduceStaffs() {
        return produceStaffs;
    }

    public long getUid() {
        return uid;
    }

    public void setFinishedProductQuanity(BigDecimal finishedProductQuanity) {
        this.finishedProductQuanity = finishedProductQuanity;
    }

    public void setFinishedProductUid(long finishedProductUid) {
        this.finishedProductUid = finishedProductUid;
    }

    public void setProduceStaffs(List<ProduceStaff> produceStaffs) {
        this.produceStaffs = produceStaffs;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
