/*
 * Carries the values a client needs for a direct file upload: the target bucket, the key to save
 * under, an expiry, a date, a policy and its signature, plus the upload host and the base for
 * download links. Only domain and fileUrl have defaults; the rest are null until set. Every field
 * is a string, so no format is enforced here.
 */
package com.torvovan.mo.process;

import java.io.Serializable;

public class BucketDTO implements Serializable {
    // 需要上传到哪个bucket
    private String bucket;

    // 需要保存的文件路径
    private String saveKey;

    // 过期时间
    private String expiration;

    private String url;

    // 有效时间
    private String date;

    /**
     * Stored as given, with no encoding or check; this class neither computes it nor verifies it
     * against authorization.
     */
    private String policy;

    //  加密签名
    private String authorization;

    // 文件上传路径（参数非上面的参数，请注意）
    private String domain = "https://v0.api.upyun.com";

    // 图片下载路径 （参数非上面的参数，请注意）
    private String fileUrl = "https://erpimage.example";

    public String getAuthorization() {
        return authorization;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDate() {
        return date;
    }

    public String getDomain() {
        return domain;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSaveKey() {
        return saveKey;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Replaces the default upload host from the field initializer; passing null leaves getDomain
     * returning null instead of the default.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * Replaces the default download base in the same way; once it is overwritten, the default
     * cannot be restored from within this class.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
