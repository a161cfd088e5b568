/*
 * Describes an available release as a Serializable value: version strings, a checksum string, a
 * download location, release notes, a creation time and an int install-mode flag. The only
 * constructor takes all seven values at once, and each setter can replace one of them afterwards.
 */
package com.torvovan.mo;

import java.io.Serializable;

/**
 * @fileName: com.torvovan.mo.SdkVersion
 */
public class SdkVersion implements Serializable {
    /**
     * Fixed so that serialized copies stay readable across edits to the class.
     */
    private static final long serialVersionUID = -7312445049312710079L;
    //版本号
    private String number;
    // 厨屏升级版本
    private String choosableNumber;
    //升级包MD5
    private String md5;
    //升级包下载地址
    private String url;
    //版本升级内容说明
    private String news;
    //创建时间
    private String createdDatetime;
    //是否使用静默安装方式
    private int quiet;

    /**
     * Arguments are taken in field order; md5 and url are adjacent strings, so swapping them at a
     * call site still compiles and goes unnoticed.
     */
    public SdkVersion(String number, String choosableNumber, String md5, String url, String news, String createdDatetime, int quiet) {
        this.number = number;
        this.choosableNumber = choosableNumber;
        this.md5 = md5;
        this.url = url;
        this.news = news;
        this.createdDatetime = createdDatetime;
        this.quiet = quiet;
    }

    public String getChoosableNumber() {
        return choosableNumber;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public String getMd5() {
        return md5;
    }

    public String getNews() {
        return news;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returned as a raw int with no range check, so any value given to the constructor or setQuiet
     * comes back unchanged.
     */
    public int getQuiet() {
        return quiet;
    }

    public String getUrl() {
        return url;
    }

    public void setChoosableNumber(String choosableNumber) {
        this.choosableNumber = choosableNumber;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setQuiet(int quiet) {
        this.quiet = quiet;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
