/*
 * Records one cook performance entry: which product was cooked, how much, by which chef, how long
 * it took, and the order it came from. Three constructors fill different subsets: one for results
 * tied to a chef, one minimal record, and one with order data and cook start and finish
 * timestamps. Fields a constructor skips keep 0 or null until the matching setter fills them.
 */
package com.torvovan.mo;

import java.math.BigDecimal;
import java.util.Date;

public class SdkCookPerformance {

    /**烹饪实绩uid*/
    private long uid;

    private long chefUid;

    /**厨师工号*/
    private String chefJobNumber;

    private long productUid;

    /**
     * A BigDecimal quantity, so fractional amounts are kept exactly; it is null unless a
     * constructor or setProductQty sets it.
     */
    private BigDecimal productQty;

    /**烹饪用时*/
    private long cookTime;

    /**
     * The only java.util.Date field, since every other time value here is a string. getDatetime
     * returns this same Date object, so changes a caller makes through it show up here.
     */
    private Date datetime;

    /**备注*/
    private String remark;

    private String orderSn;

    private String webOrderNo;

    private String orderDatetime;

    /**
     * Set only by the third constructor or its setter, and, like the other order timestamps,
     * stored as an unparsed string.
     */
    private String strartCookDatetime;

    private String finishCookDatetime;

    private String hangOrderNo;

    private String takeFoodDatetime;

    public String getChefJobNumber() {
        return chefJobNumber;
    }

    public long getChefUid() {
        return chefUid;
    }

    public long getCookTime() {
        return cookTime;
    }

    public Date getDatetime() {
        return datetime;
    }

    public String getFinishCookDatetime() {
        return finishCookDatetime;
    }

    public String getHangOrderNo() {
        return hangOrderNo;
    }

    public String getOrderDatetime() {
        return orderDatetime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public BigDecimal getProductQty() {
        return productQty;
    }

    public long getProductUid() {
        return productUid;
    }

    public String getRemark() {
        return remark;
    }

    public String getStrartCookDatetime() {
        return strartCookDatetime;
    }

    public String getTakeFoodDatetime() {
        return takeFoodDatetime;
    }

    public long getUid() {
        return uid;
    }

    public String getWebOrderNo() {
        return webOrderNo;
    }

    public void setChefJobNumber(String chefJobNumber) {
        this.chefJobNumber = chefJobNumber;
    }

    public void setChefUid(long chefUid) {
        this.chefUid = chefUid;
    }

    public void setCookTime(long cookTime) {
        this.cookTime = cookTime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    public void setFinishCookDatetime(String finishCookDatetime) {
        this.finishCookDatetime = finishCookDatetime;
    }

    public void setHangOrderNo(String hangOrderNo) {
        this.hangOrderNo = hangOrderNo;
    }

    public void setOrderDatetime(String orderDatetime) {
        this.orderDatetime = orderDatetime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setProductQty(BigDecimal productQty) {
        this.productQty = productQty;
    }

    public void setProductUid(long productUid) {
        this.productUid = productUid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStrartCookDatetime(String strartCookDatetime) {
        this.strartCookDatetime = strartCookDatetime;
    }

    public void setTakeFoodDatetime(String takeFoodDatetime) {
        this.takeFoodDatetime = takeFoodDatetime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWebOrderNo(String webOrderNo) {
        this.webOrderNo = webOrderNo;
    }

    @Override
    public String toString() {
        // Prints only uid, productUid, productQty, cookTime and datetime; the chef, remark and
        // order fields never appear.
        return "SdkCookPerformance{" +
                "uid=" + uid +
                ", productUid=" + productUid +
                ", productQty=" + productQty +
                ", cookTime=" + cookTime +
                ", datetime=" + datetime +
                '}';
    }

    /**
     * Fills the chef and remark fields, while the order number and timestamp strings stay null.
     */
    public SdkCookPerformance(long uid, long chefUid, String chefJobNumber, long productUid, BigDecimal productQty, long cookTime, Date datetime, String remark) {
        this.uid = uid;
        this.chefUid = chefUid;
        this.chefJobNumber = chefJobNumber;
        this.productUid = productUid;
        this.productQty = productQty;
        this.cookTime = cookTime;
        this.datetime = datetime;
        this.remark = remark;
    }

    /**
     * Minimal form in which chefUid stays 0 and chefJobNumber and remark stay null, so new
     * SdkCookPerformance(1, 7, qty, 90, now) yields chefUid 0.
     */
    public SdkCookPerformance(long uid, long productUid, BigDecimal productQty, long cookTime, Date datetime) {
        this.uid = uid;
        this.productUid = productUid;
        this.productQty = productQty;
        this.cookTime = cookTime;
        this.datetime = datetime;
    }

    /**
     * Carries order data and cook timestamps but sets neither cookTime nor datetime, so cookTime
     * reads 0 and getDatetime returns null.
     */
    public SdkCookPerformance(long uid, long productUid, BigDecimal productQty, String orderSn, String webOrderNo, String orderDatetime, String strartCookDatetime, String finishCookDatetime) {
        this.uid = uid;
        this.productUid = productUid;
        this.productQty = productQty;
        this.orderSn = orderSn;
        this.webOrderNo = webOrderNo;
        this.orderDatetime = orderDatetime;
        this.strartCookDatetime = strartCookDatetime;
        this.finishCookDatetime = finishCookDatetime;
    }
}
