package com.torvovan.recordupload;

import android.text.TextUtils;

/**
 * RecordUpload 通知内容：上传地址、key、目标客户端类型和记录类型。
 */
public class RecordUploadSync {

    /**
     * The client type KDS sends in its init request.
     */
    private static final int CLIENT_TYPE_KDS = 4;

    private String url;
    private String key;
    private int clientType;
    private int recordType;

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    /**
     * Addressed to KDS, with an upload url and a key.
     */
    public boolean hasKdsUploadTarget() {
        // A KDS notice missing either the url or the key has no upload target, so isKdsDbUpload is
        // false for it as well.
        return clientType == CLIENT_TYPE_KDS && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(key);
    }

    /**
     * Addressed to KDS and asking for the database records.
     */
    public boolean isKdsDbUpload() {
        return hasKdsUploadTarget() && recordType == InitUploadRecordResponse.RTYPE_DB;
    }
}
