/*
 * Holds the push app's id, key and master secret, fixed at construction; toString leaves out
 * masterSecret.
 */
package com.torvovan.mo;

/**
 * The push app's keys, read from option.properties.
 */
public class GetUiAppConfig {
    private String appId;
    private String appKey;
    private String masterSecret;

    public GetUiAppConfig(String appId, String appKey, String masterSecret) {
        this.appId = appId;
        this.appKey = appKey;
        this.masterSecret = masterSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getMasterSecret() {
        return masterSecret;
    }

    @Override
    public String toString() {
        return "GetUiAppConfig{appId='" + appId + "', appKey='" + appKey + "'}";
    }
}
