package com.torvovan.mo;

/**
 * An account and its password as kept in the legacy tableAccount.
 */
public class LoginAccount {
    private String account;
    private String password;

    /**
     * Both values are stored as passed, with no null or empty check.
     */
    public LoginAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
