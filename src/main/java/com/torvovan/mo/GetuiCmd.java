/*
 * Wraps a command as an int type and a string value and makes it Parcelable, so it can be passed
 * through an Android Parcel, for example inside an Intent or Bundle. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same order, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.torvovan.mo;

import android.os.Parcel;
import android.os.Parcelable;

public class GetuiCmd implements Parcelable {

    /**
     * The only type constant declared here; cmdType is a plain int and any value is accepted.
     */
    public static final int CMD_BATCH_RECEIVE = 100;

    private int cmdType;
    private String cmdValue;

    public GetuiCmd(int cmdType, String cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    public int getCmdType() {
        return cmdType;
    }

    public String getCmdValue() {
        return cmdValue;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setCmdValue(String cmdValue) {
        this.cmdValue = cmdValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cmdType);
        dest.writeString(this.cmdValue);
    }

    protected GetuiCmd(Parcel in) {
        this.cmdType = in.readInt();
        this.cmdValue = in.readString();
    }

    public static final Parcelable.Creator<GetuiCmd> CREATOR = new Parcelable.Creator<GetuiCmd>() {
        @Override
        public GetuiCmd createFromParcel(Parcel source) {
            return new GetuiCmd(source);
        }

        @Override
        public GetuiCmd[] newArray(int size) {
            return new GetuiCmd[size];
        }
    };
}
