/*
 * Gson model of an access point response: a registration flag, a token, an IP library with its
 * expiry, arrays of detect and public server entries, and a result code. Gson fills the public
 * fields by their SerializedName keys. Expose matters only when the Gson instance is built to skip
 * unexposed fields. The two nested classes carry the same seven JSON keys but offer different
 * getters: PublicInfo gives the public address and weight, and DetectInfo gives the detect
 * address.
 */
package com.android.linkboost.multi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class AccessPoint {

    @SerializedName("IsRegistered")
    @Expose
    public boolean registered;
    @SerializedName("Token")
    @Expose
    public String token;
    @SerializedName("IpLibrary")
    @Expose
    public String ipLibrary;
    @SerializedName("IpLibraryExpireTime")
    @Expose
    public long ipLibraryExpireTime;
    /**
     * Both arrays stay null when their key is missing from the JSON, so check for null before
     * iterating.
     */
    @SerializedName("DetectInfos")
    @Expose
    public DetectInfo[] detectInfos;
    @SerializedName("PublicInfos")
    @Expose
    public PublicInfo[] publicInfos;
    @SerializedName("Code")
    @Expose
    public int code;

    public int getCode() {
        return code;
    }

    public DetectInfo[] getDetectInfos() {
        return detectInfos;
    }

    public long getIpLibraryExpireTime() {
        return ipLibraryExpireTime;
    }

    public PublicInfo[] getPublicInfos() {
        return publicInfos;
    }

    public String getToken() {
        return token;
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public String toString() {
        // Token and IpLibrary are left out of this string, so logging an AccessPoint never prints
        // them.
        return "AccessPoint{" +
                "IsRegistered=" + registered +
                ", IpLibraryExpireTime=" + ipLibraryExpireTime +
                ", DetectInfos=" + Arrays.toString(detectInfos) +
                ", PublicInfos=" + Arrays.toString(publicInfos) +
                ", code=" + code +
                '}';
    }

    public static class PublicInfo {
        @SerializedName("region")
        @Expose
        public String region;
        @SerializedName("az")
        @Expose
        public String az;
        @SerializedName("public_addr")
        @Expose
        public String publicAddr;
        @SerializedName("detect_addr")
        @Expose
        public String detectAddr;
        @SerializedName("cluster_id")
        @Expose
        public String clusterId;
        @SerializedName("weight")
        @Expose
        public int weight;
        /**
         * Gson builds PublicInfo through its no-arg constructor, so vendor stays -1 when the JSON
         * has no vendor key, while a missing weight reads as 0.
         */
        @SerializedName("vendor")
        @Expose
        public int vendor = -1;

        public String getPublicAddr() {
            return publicAddr;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return "PublicInfos{" +
                    "region='" + region + '\'' +
                    ", az='" + az + '\'' +
                    ", public_addr='" + publicAddr + '\'' +
                    ", detect_addr='" + detectAddr + '\'' +
                    ", cluster_id='" + clusterId + '\'' +
                    ", weight=" + weight +
                    ", vendor=" + vendor +
                    '}';
        }

    }

    /**
     * Same keys and defaults as PublicInfo; only the detect address has a getter, and toString
     * labels the output DetectInfo.
     */
    public static class DetectInfo {

        @SerializedName("region")
        @Expose
        public String region;
        @SerializedName("az")
        @Expose
        public String az;
        @SerializedName("public_addr")
        @Expose
        public String publicAddr;
        @SerializedName("detect_addr")
        @Expose
        public String detectAddr;
        @SerializedName("cluster_id")
        @Expose
        public String clusterId;
        @SerializedName("weight")
        @Expose
        public int weight;
        /**
         * As in PublicInfo, -1 remains when the JSON has no vendor key.
         */
        @SerializedName("vendor")
        @Expose
        public int vendor = -1;

        public String getDetectAddr() {
            return detectAddr;
        }

        @Override
        public String toString() {
            return "DetectInfo{" +
                    "region='" + region + '\'' +
                    ", az='" + az + '\'' +
                    ", public_addr='" + publicAddr + '\'' +
                    ", detect_addr='" + detectAddr + '\'' +
                    ", cluster_id='" + clusterId + '\'' +
                    ", weight=" + weight +
                    ", vendor=" + vendor +
                    '}';
        }
    }
}
