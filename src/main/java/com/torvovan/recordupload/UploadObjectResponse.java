package com.torvovan.recordupload;

/**
 * 上传接口返回结果，result 不限类型。
 */
class UploadObjectResponse extends UploadResponse<Object> {
}
