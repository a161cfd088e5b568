/*
 * Links a customized product to one taste, named by both its taste group uid and its taste uid,
 * under a kds user uid and a numeric id. All five fields are nullable wrappers with plain
 * accessors and no checks.
 */
package com.torvovan.mo.batching;

public class CustomizedProductTaste {

    private Long customizedProductUid;

    private Integer id;

    private Long kdsUserUid;

    private Long tasteGroupUid;

    /**
     * Stored apart from tasteGroupUid; nothing here checks that this taste belongs to that group.
     */
    private Long tasteUid;

    public Long getCustomizedProductUid() {
        return customizedProductUid;
    }

    public Integer getId() {
        return id;
    }

    public Long getKdsUserUid() {
        return kdsUserUid;
    }

    public Long getTasteGroupUid() {
        return tasteGroupUid;
    }

    public Long getTasteUid() {
        return tasteUid;
    }

    public void setCustomizedProductUid(Long customizedProductUid) {
        this.customizedProductUid = customizedProductUid;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKdsUserUid(Long kdsUserUid) {
        this.kdsUserUid = kdsUserUid;
    }

    public void setTasteGroupUid(Long tasteGroupUid) {
        this.tasteGroupUid = tasteGroupUid;
    }

    public void setTasteUid(Long tasteUid) {
        this.tasteUid = tasteUid;
    }
}
