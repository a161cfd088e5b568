/*
 * Holds one account's access and refresh tokens, expiry, device number, account, password and user
 * id. Everything is fixed at construction except account and password, which have setters. userId
 * is a boxed Long, so it can be null.
 */
package com.torvovan.mo;

/**
 * The login token of one account, parsed from the "token" object of the login reply and kept in
 * tableValririoToken together with the account and its password.
 */
public class ValririoToken {
    /**
     * Sent with requests; paired with accessTokenExpiresAt, which is kept as text.
     */
    private String accessToken;
    private String accessTokenExpiresAt;
    private String deviceNumber;
    private String refreshToken;
    private String account;
    private String password;
    /**
     * Boxed, so callers that unbox it must handle null.
     */
    private Long userId;

    public ValririoToken(String accessToken, String accessTokenExpiresAt, String deviceNumber, String refreshToken,
                         String account, String password, Long userId) {
        this.accessToken = accessToken;
        this.accessTokenExpiresAt = accessTokenExpiresAt;
        this.deviceNumber = deviceNumber;
        this.refreshToken = refreshToken;
        this.account = account;
        this.password = password;
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccessTokenExpiresAt() {
        return accessTokenExpiresAt;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Only account and password can be changed after construction, so credentials can be updated
     * while the token stays the same.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
