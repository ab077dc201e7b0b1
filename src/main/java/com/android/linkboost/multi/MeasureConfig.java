/*
 * Carries thresholds and timings for one measurement run, with defaults set in field initializers.
 * writeToParcel flattens the fields into a Parcel, and CREATOR rebuilds the object through the
 * Parcel constructor. That constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.android.linkboost.multi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the measurement. It reaches MeasureService as a Parcelable extra; the times are in
 * milliseconds.
 */
public class MeasureConfig implements Parcelable {
    /**
     * Null by default. Parcel.writeString accepts null and readString returns it unchanged.
     */
    private String addr;
    /**
     * 5000 ms, that is, five seconds.
     */
    private int time = 5000;
    private int rtt = 100;
    private int loss = 10;
    private int jitter = 50;
    private int quickTime = 1000;
    private int quickRtt = 100;
    private int interval = 1000;
    /**
     * No initializer, so the default is 0.
     */
    private int mode;
    /**
     * 10 * 1000 ms, that is, ten seconds.
     */
    private int delayRemindTime = 10 * 1000;
    /**
     * There is no setter, so outside the Parcel constructor this keeps its default of 1.
     */
    private int startForeground = 1;

    public MeasureConfig() {
    }

    /**
     * Reads the eleven values in write order. If a field were added to only one side, every later
     * value would shift into the wrong field.
     */
    protected MeasureConfig(Parcel in) {
        addr = in.readString();
        time = in.readInt();
        rtt = in.readInt();
        loss = in.readInt();
        jitter = in.readInt();
        quickTime = in.readInt();
        quickRtt = in.readInt();
        interval = in.readInt();
        mode = in.readInt();
        delayRemindTime = in.readInt();
        startForeground = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addr);
        dest.writeInt(time);
        dest.writeInt(rtt);
        dest.writeInt(loss);
        dest.writeInt(jitter);
        dest.writeInt(quickTime);
        dest.writeInt(quickRtt);
        dest.writeInt(interval);
        dest.writeInt(mode);
        dest.writeInt(delayRemindTime);
        dest.writeInt(startForeground);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this through the public static field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<MeasureConfig> CREATOR = new Creator<MeasureConfig>() {
        @Override
        public MeasureConfig createFromParcel(Parcel in) {
            return new MeasureConfig(in);
        }

        @Override
        public MeasureConfig[] newArray(int size) {
            return new MeasureConfig[size];
        }
    };

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRTT() {
        return rtt;
    }

    public void setRTT(int rtt) {
        this.rtt = rtt;
    }

    public int getLoss() {
        return loss;
    }

    public void setLoss(int loss) {
        this.loss = loss;
    }

    public int getJitter() {
        return jitter;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public int getQuickTime() {
        return quickTime;
    }

    public void setQuickTime(int quickTime) {
        this.quickTime = quickTime;
    }

    public int getQuickRtt() {
        return quickRtt;
    }

    public void setQuickRtt(int quickRtt) {
        this.quickRtt = quickRtt;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDelayRemindTime() {
        return delayRemindTime;
    }

    public void setDelayRemindTime(int delayRemindTime) {
        this.delayRemindTime = delayRemindTime;
    }

    /**
     * Returns an int flag rather than a boolean, despite the name; the default is 1.
     */
    public int isStartForeground() {
        return startForeground;
    }
}
