/*
 * Holds one discard reason with its text, an enable flag and its ids. Equality and hashing use
 * only uid, so two instances with the same uid match even when detail or enable differ.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class DiscardReason implements Serializable {
    private String detail;
    private Integer enable;
    private Integer id;
    private Long uid;
    private Integer userid;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Compares exact classes, so a subclass instance never equals a DiscardReason.
        if (obj == null || DiscardReason.class != obj.getClass()) {
            return false;
        }

        DiscardReason rhs = (DiscardReason) obj;
        // Two reasons whose uid is null count as equal.
        return uid != null ? uid.equals(rhs.uid) : rhs.uid == null;
    }

    public String getDetail() {
        return this.detail;
    }

    public Integer getEnable() {
        return this.enable;
    }

    public Integer getId() {
        return this.id;
    }

    public Long getUid() {
        return this.uid;
    }

    public Integer getUserid() {
        return this.userid;
    }

    @Override
    public int hashCode() {
        Long uid = this.uid;
        // Returns 0 for a null uid, which stays consistent with equals. Changing uid while the
        // object is a key in a HashSet or HashMap leaves it in the wrong bucket.
        return uid != null ? uid.hashCode() : 0;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }
}
