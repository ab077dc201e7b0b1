/*
 * Per-path traffic statistics that Gson can read from JSON and that can pass between processes as
 * a Parcelable. writeToParcel writes the twelve fields in a fixed order. The Parcel constructor
 * and readFromParcel read them back in that same order, so all three must change together. CREATOR
 * rebuilds instances through the Parcel constructor, while the no-arg constructor gives an
 * instance with zero numbers and a null ifName for setters to fill.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PathDetail implements Parcelable {
    @SerializedName("rxBytes")
    @Expose
    public long rxBytes;
    @SerializedName("txBytes")
    @Expose
    public long txBytes;
    /**
     * lost is a float and RTT an int, while the counters are long; the Parcel calls must match
     * these types, since reading an int for a long field would shift every later read.
     */
    @SerializedName("lost")
    @Expose
    public float lost;
    @SerializedName("RTT")
    @Expose
    public int RTT;
    @SerializedName("type")
    @Expose
    public int type;
    @SerializedName("ifName")
    @Expose
    public String ifName;
    @SerializedName("rxPackets")
    @Expose
    public long rxPackets;
    @SerializedName("txPackets")
    @Expose
    public long txPackets;
    @SerializedName("totalRxBytes")
    @Expose
    public long totalRxBytes;
    @SerializedName("totalTxBytes")
    @Expose
    public long totalTxBytes;
    @SerializedName("peakRxBytes")
    @Expose
    public long peakRxBytes;
    @SerializedName("peakTxBytes")
    @Expose
    public long peakTxBytes;

    /**
     * Reads must follow writeToParcel exactly: swapping rxPackets and txPackets here would
     * silently exchange their values, and one missing read would shift every later field.
     */
    public PathDetail(Parcel in) {
        rxBytes = in.readLong();
        txBytes = in.readLong();
        lost = in.readFloat();
        RTT = in.readInt();
        type = in.readInt();
        // A null ifName written by writeString comes back as null here.
        ifName = in.readString();
        rxPackets = in.readLong();
        txPackets = in.readLong();
        totalRxBytes = in.readLong();
        totalTxBytes = in.readLong();
        peakRxBytes = in.readLong();
        peakTxBytes = in.readLong();
    }

    public PathDetail() {
        // Default constructor
    }

    public String getIfName() {
        return ifName;
    }

    public float getLost() {
        return lost;
    }

    public long getPeakRxBytes() {
        return peakRxBytes;
    }

    public long getPeakTxBytes() {
        return peakTxBytes;
    }

    public int getRTT() {
        return RTT;
    }

    public long getRxBytes() {
        return rxBytes;
    }

    public long getRxPackets() {
        return rxPackets;
    }

    public long getTotalRxBytes() {
        return totalRxBytes;
    }

    public long getTotalTxBytes() {
        return totalTxBytes;
    }

    public long getTxBytes() {
        return txBytes;
    }

    public long getTxPackets() {
        return txPackets;
    }

    public int getType() {
        return type;
    }

    /**
     * Overwrites this instance in place using the same read order as the Parcel constructor; keep
     * the two identical.
     */
    public void readFromParcel(Parcel in) {
        rxBytes = in.readLong();
        txBytes = in.readLong();
        lost = in.readFloat();
        RTT = in.readInt();
        type = in.readInt();
        ifName = in.readString();
        rxPackets = in.readLong();
        txPackets = in.readLong();
        totalRxBytes = in.readLong();
        totalTxBytes = in.readLong();
        peakRxBytes = in.readLong();
        peakTxBytes = in.readLong();
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public void setLost(float lost) {
        this.lost = lost;
    }

    public void setPeakRxBytes(long peakRxBytes) {
        this.peakRxBytes = peakRxBytes;
    }

    public void setPeakTxBytes(long peakTxBytes) {
        this.peakTxBytes = peakTxBytes;
    }

    public void setRTT(int RTT) {
        this.RTT = RTT;
    }

    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    public void setRxPackets(long rxPackets) {
        this.rxPackets = rxPackets;
    }

    public void setTotalRxBytes(long totalRxBytes) {
        this.totalRxBytes = totalRxBytes;
    }

    public void setTotalTxBytes(long totalTxBytes) {
        this.totalTxBytes = totalTxBytes;
    }

    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    public void setTxPackets(long txPackets) {
        this.txPackets = txPackets;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // txPackets is printed before rxPackets here, unlike the field and parcel order.
        return "PathDetail{" +
                "rxBytes=" + rxBytes +
                ", txBytes=" + txBytes +
                ", lost=" + lost +
                ", RTT=" + RTT +
                ", type=" + type +
                ", ifName='" + ifName + '\'' +
                ", txPackets=" + txPackets +
                ", rxPackets=" + rxPackets +
                ", totalRxBytes=" + totalRxBytes +
                ", totalTxBytes=" + totalTxBytes +
                ", peakRxBytes=" + peakRxBytes +
                ", peakTxBytes=" + peakTxBytes +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rxBytes);
        dest.writeLong(txBytes);
        dest.writeFloat(lost);
        dest.writeInt(RTT);
        dest.writeInt(type);
        dest.writeString(ifName);
        dest.writeLong(rxPackets);
        dest.writeLong(txPackets);
        dest.writeLong(totalRxBytes);
        dest.writeLong(totalTxBytes);
        dest.writeLong(peakRxBytes);
        dest.writeLong(peakTxBytes);
    }

    /**
     * Required by Parcelable so readers of a Parcel can rebuild PathDetail objects; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<PathDetail> CREATOR = new Creator<PathDetail>() {
        @Override
        public PathDetail createFromParcel(Parcel in) {
            return new PathDetail(in);
        }

        @Override
        public PathDetail[] newArray(int size) {
            return new PathDetail[size];
        }
    };
}
