package com.torvovan.mo;

/**
 * One digital menu board (an image or video file) as returned by
 * pos/v1/user/queryAllDigitalMenuBoard.
 */
public class DigitalMenuBoard {
    private long uid;
    private String title;
    private String fileUrl;
    private int enabled;

    /**
     * Built this way, fileUrl stays null and enabled stays 0.
     */
    public DigitalMenuBoard(long uid, String title) {
        this.uid = uid;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getEnabled() {
        return enabled;
    }
}
