/*
 * Maps five UI size levels to the ints 0 through 4, with getType doing the reverse lookup.
 */
package com.torvovan.mo;

public enum UiSizeType {

    最小(0), 较小(1), 标准(2), 较大(3),最大(4);

    private int size;

    UiSizeType(int size) {
        this.size = size;
    }

    public static UiSizeType getType(int size) {
        for (UiSizeType value : values()) {
            if (value.size == size) {
                return value;
            }
        }
        // When no level matches, for example getType(5), null comes back, so callers must check
        // for it.
        return null;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
