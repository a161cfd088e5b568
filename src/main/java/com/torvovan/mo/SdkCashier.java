/*
 * Serializable record of one cashier: uid, job number, name, phone, password, two int
 * authorization fields, an int enable field, and creation and update datetimes kept as strings. It
 * only stores and returns values; nothing here parses the datetimes or checks the int fields.
 */
package com.torvovan.mo;

import java.io.Serializable;

/**
 * 收银员
 */
public class SdkCashier implements Serializable {

    /**
     * A fixed serial id keeps cashiers serialized earlier readable after a recompile;
     * getSerialVersionUID returns this same constant.
     */
    private static final long serialVersionUID = -4287354360953391141L;

    private long uid;

    private int authBackend;

    private int authFrontend;

    /***工号*/
    private String jobNumber;

    /***姓名*/
    private String name;

    /***电话号*/
    private String tel;

    /***密码*/
    private String password;

    private int enable;

    /**
     * Kept as a raw string rather than a date type, so its format is whatever the caller supplies.
     */
    private String createdDatetime;

    private String updatedDatetime;

    public int getAuthBackend() {
        return authBackend;
    }

    public int getAuthFrontend() {
        return authFrontend;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public int getEnable() {
        return enable;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getTel() {
        return tel;
    }

    public long getUid() {
        return uid;
    }

    public String getUpdatedDatetime() {
        return updatedDatetime;
    }

    public void setAuthBackend(int authBackend) {
        this.authBackend = authBackend;
    }

    public void setAuthFrontend(int authFrontend) {
        this.authFrontend = authFrontend;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the password exactly as given; this class applies no hashing or checks to it.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdatedDatetime(String updatedDatetime) {
        this.updatedDatetime = updatedDatetime;
    }

    /**
     * Static, so the constant can be read without an instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
