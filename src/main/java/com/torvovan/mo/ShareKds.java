package com.torvovan.mo;

/**
 * A peer KDS that orders are shared with, kept as JSON in the kds_share setting.
 */
public class ShareKds {
    private String name;
    /**
     * Address of the peer, stored as given with no format check.
     */
    private String ip;

    public ShareKds(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }
}
