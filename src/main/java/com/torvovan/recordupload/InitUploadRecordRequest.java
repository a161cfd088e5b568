/*
 * Body of the init request: the fields have setters only, and Gson reads the private fields when
 * KdsRecordUploadManager.requestInit serializes it to JSON.
 */
package com.torvovan.recordupload;

/**
 * KDS init 请求参数。
 */
class InitUploadRecordRequest {

    private String key;
    private String account;
    private String cashierNo;
    /**
     * requestInit always sets this to 4.
     */
    private int clientType;
    /**
     * requestInit builds this as account + "_" + deviceId + ".zip", the same name that startUpload
     * sends.
     */
    private String fileName;
    private String versionName;
    private String deviceId;

    public void setKey(String key) {
        this.key = key;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCashierNo(String cashierNo) {
        this.cashierNo = cashierNo;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
