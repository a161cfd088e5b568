/*
 * Parameters of a KDS start request that describe a file by name, total size, block size and block
 * count. Each is written only through its own setter and is never read in this class.
 */
package com.torvovan.recordupload;

/**
 * KDS start 请求参数。
 */
class StartRecordUploadRequest {

    private String fileName;
    private int fileTotalSize;
    private int fileBlockSize;
    private int fileBlockCount;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileTotalSize(int fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    public void setFileBlockCount(int fileBlockCount) {
        this.fileBlockCount = fileBlockCount;
    }
}
