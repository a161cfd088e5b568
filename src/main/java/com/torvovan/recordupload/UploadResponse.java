/*
 * Generic upload reply holding a success flag, a message and a result of type T, each read through
 * a getter.
 */
package com.torvovan.recordupload;

/**
 * 上传接口返回结果。
 */
class UploadResponse<T> {

    private boolean success;
    private String message;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
