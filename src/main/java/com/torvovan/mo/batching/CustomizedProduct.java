/*
 * Plain mutable record that links a product uid to a kds user uid under its own uid and numeric
 * id, with creation and update times held as strings. Every field is a wrapper type, so any of
 * them can be null until set, and nothing here parses or checks the timestamps.
 */
package com.torvovan.mo.batching;

public class CustomizedProduct {
    private String createDateTime;

    /**
     * The Integer id sits beside the Long uid; the two are separate keys, and this class derives
     * neither from the other.
     */
    private Integer id;

    private Long kdsUserUid;

    private Long productUid;

    private Long uid;

    private String updateDateTime;

    public String getCreateDateTime() {
        return createDateTime;
    }

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public Long getProductUid() {
        return productUid;
    }

    public Long getUid() {
        return uid;
    }

    public String getUpdateDateTime() {
        return updateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKdsUserUid(Long kdsUserUid) {
        this.kdsUserUid = kdsUserUid;
    }

    public void setProductUid(Long productUid) {
        this.productUid = productUid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdateDateTime(String updateDateTime) {
        this.updateDateTime = updateDateTime;
    }
}
