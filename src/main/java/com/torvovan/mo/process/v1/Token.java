/*
 * Serializable pair of an ERP account name and its token, created through the constructor and read
 * or replaced through the matching getters and setters.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class Token implements Serializable {

    private String erpAccount;

    private String token;

    private Integer userId;

    private String account;

    private long erpUserId;

    /**
     * Both values are stored as passed; neither is checked for null.
     */
    public Token(String erpAccount, String token) {
        this.erpAccount = erpAccount;
        this.token = token;
    }

    public String getErpAccount() {
        return erpAccount;
    }

    public String getToken() {
        return token;
    }

    public void setErpAccount(String erpAccount) {
        this.erpAccount = erpAccount;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
