package com.torvovan.mo;

/**
 * The colour a taste (attribute) name is shown in, kept as JSON in the taste_color setting.
 * Two entries are the same taste when their names are equal.
 */
public class TasteColor {
    private String name;
    private String colorCode;

    public TasteColor(String name, String colorCode) {
        this.name = name;
        this.colorCode = colorCode;
    }

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TasteColor that = (TasteColor) o;
        // Only name counts and colorCode is ignored, so a set keeps one colour per taste name.
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        // Must hash name alone to agree with equals; a null name hashes to 0.
        return name != null ? name.hashCode() : 0;
    }
}
