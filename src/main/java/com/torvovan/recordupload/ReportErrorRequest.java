/*
 * Request body for a KDS error report, holding only a content string set through setContent.
 */
package com.torvovan.recordupload;

/**
 * KDS error 请求参数。
 */
class ReportErrorRequest {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
