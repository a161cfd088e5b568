package com.torvovan.mo;

/**
 * One KOI add-on material, parsed from the KOI cloud's material list.
 */
public class KoiMaterial {
    /**
     * Boxed, so uid may be null; unboxing it would then throw.
     */
    private Long uid;
    private String name;
    private int enable;

    public Long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public int getEnable() {
        return enable;
    }
}
