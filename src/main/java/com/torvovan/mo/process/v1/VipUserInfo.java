/*
 * Serializable open-process flag and industry name; the flag follows bean naming, so its accessors
 * are isOpenProcess and setOpenProcess.
 */
package com.torvovan.mo.process.v1;

import java.io.Serializable;

public class VipUserInfo implements Serializable {

    private boolean isOpenProcess;

    private String industry;

    public String getIndustry() {
        return industry;
    }

    public boolean isOpenProcess() {
        return isOpenProcess;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setOpenProcess(boolean openProcess) {
        isOpenProcess = openProcess;
    }
}
