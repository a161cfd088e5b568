package com.torvovan.sync;

/**
 * One notification detail returned by QueryNotifyData.
 */
class KdsNotifyData {
    /**
     * The only value this class exposes from a notification detail.
     */
    private String messageContent;

    public String getMessageContent() {
        return messageContent;
    }
}
