/*
 * Parsed reply to the init request: Result holds the sessionId that KdsRecordUploadManager sends
 * as the uploadsession header on every later step.
 */
package com.torvovan.recordupload;

/**
 * KDS init 返回结果。
 */
class InitUploadRecordResponse extends UploadResponse<InitUploadRecordResponse.Result> {

    public static final int RTYPE_DB = 2;

    public static class Result {

        private int recordType;
        private String sessionId;

        public int getRecordType() {
            return recordType;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
