/*
 * Pairs product text with a number name for an extended call display, and instances sort by number
 * name.
 */
package com.torvovan.mo;

/**
 * 扩展叫号展示
 */
public class ExtentCallShow implements Comparable<ExtentCallShow> {

    private String productInfo;

    private String numberName;

    public ExtentCallShow(String productInfo, String numberName) {
        super();
        this.productInfo = productInfo;
        this.numberName = numberName;
    }

    public String getNumberName() {
        return numberName;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setNumberName(String numberName) {
        this.numberName = numberName;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Uses plain String order, so '10' sorts before '9' because '1' comes before '9'; a null
     * number name on either side throws NullPointerException.
     */
    @Override
    public int compareTo(ExtentCallShow another) {

        return getNumberName().compareTo(another.getNumberName());
    }

}
