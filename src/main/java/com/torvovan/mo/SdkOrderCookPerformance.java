/*
 * Carries one order's cook-timing record: a long uid plus eight strings for order numbers,
 * datetimes and a remark. Instances are filled through the constructors or setters and passed
 * between Android components as a Parcelable. writeToParcel flattens the nine fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must always be changed together.
 */
package com.torvovan.mo;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkOrderCookPerformance implements Parcelable {
    private long uid;
    private String orderSn;
    private String webOrderNo;
    private String hangOrderNo;
    private String orderDatetime;
    private String strartCookDatetime;
    private String finishCookDatetime;
    private String takeFoodDatetime;
    private String remark;

    public SdkOrderCookPerformance() {
    }

    /**
     * Sets six of the nine fields; hangOrderNo, takeFoodDatetime and remark stay null until their
     * setters are called, and Parcel.writeString carries those nulls through unchanged.
     */
    public SdkOrderCookPerformance(long uid, String orderSn, String webOrderNo, String orderDatetime, String strartCookDatetime, String finishCookDatetime) {
        this.uid = uid;
        this.orderSn = orderSn;
        this.webOrderNo = webOrderNo;
        this.orderDatetime = orderDatetime;
        this.strartCookDatetime = strartCookDatetime;
        this.finishCookDatetime = finishCookDatetime;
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
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, since every field is a long or
        // a string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uid goes first as a long, then the eight strings; a new field must be written here
        // and read at the same position in the Parcel constructor, or every later field is read
        // into the wrong slot.
        dest.writeLong(this.uid);
        dest.writeString(this.orderSn);
        dest.writeString(this.webOrderNo);
        dest.writeString(this.hangOrderNo);
        dest.writeString(this.orderDatetime);
        dest.writeString(this.strartCookDatetime);
        dest.writeString(this.finishCookDatetime);
        dest.writeString(this.takeFoodDatetime);
        dest.writeString(this.remark);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: one long, then orderSn
     * through remark.
     */
    protected SdkOrderCookPerformance(Parcel in) {
        this.uid = in.readLong();
        this.orderSn = in.readString();
        this.webOrderNo = in.readString();
        this.hangOrderNo = in.readString();
        this.orderDatetime = in.readString();
        this.strartCookDatetime = in.readString();
        this.finishCookDatetime = in.readString();
        this.takeFoodDatetime = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android looks up this static field by its name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<SdkOrderCookPerformance> CREATOR = new Creator<SdkOrderCookPerformance>() {
        @Override
        public SdkOrderCookPerformance createFromParcel(Parcel source) {
            return new SdkOrderCookPerformance(source);
        }

        @Override
        public SdkOrderCookPerformance[] newArray(int size) {
            return new SdkOrderCookPerformance[size];
        }
    };
}
