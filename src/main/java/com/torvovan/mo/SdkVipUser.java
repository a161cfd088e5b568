/*
 * Holds a membership status as a Serializable value: an expiry flag, a type number, a
 * configuration flag, start and end datetimes kept as strings, and an upgrade message.
 */
package com.torvovan.mo;

import java.io.Serializable;

/**
 * @fileName: com.torvovan.mo.SdkVipUser
 * @Desc: vipUser
 */
public class SdkVipUser implements Serializable {
    // 是否过期
    private int expired;
    /**
     * No constructor sets values, so every int reads 0 and every string null until its setter is
     * called; nothing ties endDatetime to startDatetime.
     */
    private int vipTypeNumber;
    private int haveConfig;
    private String startDatetime;
    private String endDatetime;
    private String upgradeMsg;

    public String getEndDatetime() {
        return endDatetime;
    }

    public int getExpired() {
        return expired;
    }

    public int getHaveConfig() {
        return haveConfig;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getUpgradeMsg() {
        return upgradeMsg;
    }

    public int getVipTypeNumber() {
        return vipTypeNumber;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setHaveConfig(int haveConfig) {
        this.haveConfig = haveConfig;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public void setUpgradeMsg(String upgradeMsg) {
        this.upgradeMsg = upgradeMsg;
    }

    public void setVipTypeNumber(int vipTypeNumber) {
        this.vipTypeNumber = vipTypeNumber;
    }
}
