/*
 * Assembles one crash-report message field by field on top of the protobuf-lite builder base
 * class. Every reader forwards to the message object held in the inherited instance field. Every
 * writer first calls copyOnWrite() and then forwards the change to that same object, so a value
 * set here is visible at once through this builder's own getters. A message already returned by
 * build() is not changed by later writes. Most fields are strings with both a String and a
 * ByteString accessor; the rest are a few int, long and boolean values, one string-to-string map
 * and one raw byte field.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.GeneratedMessageLite;

import java.util.Collections;
import java.util.Map;

/**
 * Implements the same read interface as the message, so code that only reads crash data can accept
 * either a finished message or a builder still being filled. Each mutator returns this builder, so
 * calls chain: b.setCrashType(2).setCrashCount(1) leaves both values on the same pending message
 * before build() is called.
 */
public  final class AndroidCrashDetail$CrashInfo$Builder extends
        GeneratedMessageLite.Builder<
                AndroidCrashDetail$CrashInfo, AndroidCrashDetail$CrashInfo$Builder>
        implements
        AndroidCrashDetail$CrashInfoOrBuilder {
    /**
     * Only code in this package can create a builder. The base class is handed DEFAULT_INSTANCE as
     * the starting point, so every field begins at the message's default until a setter or put
     * call changes it.
     */
    AndroidCrashDetail$CrashInfo$Builder() {
        super(AndroidCrashDetail$CrashInfo.DEFAULT_INSTANCE);
    }


    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    @Override
    public String getAppId() {
        // Reads go straight to instance with no copyOnWrite(), because reading never needs a
        // private copy. The result is whatever the most recent set or clear on this builder left
        // there.
        return instance.getAppId();
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getAppIdBytes() {
        // Returns the same value as getAppId() in ByteString form, which protobuf holds as UTF-8
        // for string fields. This spares callers a String round trip when they only need the
        // bytes.
        return instance.getAppIdBytes();
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppId(
            String value) {
        // copyOnWrite() must run before the delegated set. If the current instance has already
        // been handed out by build(), the base class swaps in a private copy, so that earlier
        // message keeps its old app id. Without this step, a later set would silently rewrite a
        // message that was already sent on.
        copyOnWrite();
        instance.setAppId(value);
        // Returning this is what makes chaining work. The value itself is kept only inside
        // instance, never in a field of the builder, so there is nothing else to keep in sync.
        return this;
    }
    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearAppId() {
        // A clear is a write too, so it also goes through copyOnWrite() first. The reset lands on
        // the builder's own copy and never on a message already built.
        copyOnWrite();
        instance.clearAppId();
        return this;
    }
    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppIdBytes(
            com.google.protobuf.ByteString value) {
        // Accepts the raw ByteString form instead of a String. The value then reads back through
        // getAppId() as text and through getAppIdBytes() as bytes.
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
    }

    /**
     * <pre>
     * 游戏恒定的名字
     * </pre>
     */
    @Override
    public String getAppName() {
        // Like every getter here, this reads the live instance. If setAppName("x") has just been
        // called, this returns "x" even though build() has not been called yet.
        return instance.getAppName();
    }

    /**
     * <pre>
     * 游戏恒定的名字
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getAppNameBytes() {
        // Byte form of the same stored name, read without forcing a copy of the message.
        return instance.getAppNameBytes();
    }

    /**
     * <pre>
     * 游戏恒定的名字
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppName(
            String value) {
        // The String is handed unchanged to the message's own setter. Any checking of the value
        // happens there, not in the builder.
        copyOnWrite();
        instance.setAppName(value);
        return this;
    }
    /**
     * <pre>
     * 游戏恒定的名字
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearAppName() {
        // Copies first if needed, then asks the message to reset the name to its default.
        copyOnWrite();
        instance.clearAppName();
        return this;
    }
    /**
     * <pre>
     * 游戏恒定的名字
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppNameBytes(
            com.google.protobuf.ByteString value) {
        // Same copy-then-forward order as the other byte setters. Reading getAppNameBytes()
        // afterwards returns the bytes just stored.
        copyOnWrite();
        instance.setAppNameBytes(value);
        return this;
    }

    /**
     * <pre>
     * 游戏版本号
     * </pre>
     */
    @Override
    public String getAppVersion() {
        // Reads the current version string from the pending message.
        return instance.getAppVersion();
    }

    /**
     * <pre>
     * 游戏版本号
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getAppVersionBytes() {
        return instance.getAppVersionBytes();
    }

    /**
     * <pre>
     * 游戏版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppVersion(
            String value) {
        // Each call replaces the previous version string outright. Nothing is appended or merged,
        // so the last call before build() wins.
        copyOnWrite();
        instance.setAppVersion(value);
        return this;
    }
    /**
     * <pre>
     * 游戏版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearAppVersion() {
        copyOnWrite();
        // Resets only the version. Other fields already set on this builder stay as they are.
        instance.clearAppVersion();
        return this;
    }
    /**
     * <pre>
     * 游戏版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppVersionBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Byte-form write of the version, again behind copyOnWrite() so earlier built messages are
        // untouched.
        instance.setAppVersionBytes(value);
        return this;
    }

    /**
     * <pre>
     * 游戏渠道
     * </pre>
     */
    @Override
    public String getAppChannel() {
        // Reads the channel value from the pending message.
        return instance.getAppChannel();
    }

    /**
     * <pre>
     * 游戏渠道
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getAppChannelBytes() {
        return instance.getAppChannelBytes();
    }

    /**
     * <pre>
     * 游戏渠道
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppChannel(
            String value) {
        copyOnWrite();
        // Overwrites the channel on the builder's private copy of the message.
        instance.setAppChannel(value);
        return this;
    }
    /**
     * <pre>
     * 游戏渠道
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearAppChannel() {
        copyOnWrite();
        // Returns the channel to the message default without touching the other app-level fields.
        instance.clearAppChannel();
        return this;
    }
    /**
     * <pre>
     * 游戏渠道
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setAppChannelBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppChannelBytes(value);
        return this;
    }

    /**
     * <pre>
     * 游戏包名
     * </pre>
     */
    @Override
    public String getPackageName() {
        // Reads the package name currently held by the pending message.
        return instance.getPackageName();
    }

    /**
     * <pre>
     * 游戏包名
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getPackageNameBytes() {
        return instance.getPackageNameBytes();
    }

    /**
     * <pre>
     * 游戏包名
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setPackageName(
            String value) {
        copyOnWrite();
        // Stored exactly as given. The builder does not compare it with the app id, app name or
        // any other field.
        instance.setPackageName(value);
        return this;
    }
    /**
     * <pre>
     * 游戏包名
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearPackageName() {
        copyOnWrite();
        // Resets the package name after copyOnWrite() has secured a private instance.
        instance.clearPackageName();
        return this;
    }
    /**
     * <pre>
     * 游戏包名
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setPackageNameBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPackageNameBytes(value);
        return this;
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    @Override
    public String getGameId() {
        // Reads a field kept apart from the app id. After setAppId("a") and setGameId("b"),
        // getAppId() returns "a" and getGameId() returns "b".
        return instance.getGameId();
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getGameIdBytes() {
        return instance.getGameIdBytes();
    }

    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setGameId(
            String value) {
        copyOnWrite();
        // Writing the game id leaves getAppId() unchanged, because each delegates to a different
        // setter on the message.
        instance.setGameId(value);
        return this;
    }
    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearGameId() {
        copyOnWrite();
        // Clears only the game id; the app id keeps its value.
        instance.clearGameId();
        return this;
    }
    /**
     * <pre>
     * 游戏id
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setGameIdBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setGameIdBytes(value);
        return this;
    }

    /**
     * <pre>
     * 系统信息
     * </pre>
     */
    @Override
    public String getDeviceOs() {
        // Reads the OS description from the pending message.
        return instance.getDeviceOs();
    }

    /**
     * <pre>
     * 系统信息
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceOsBytes() {
        return instance.getDeviceOsBytes();
    }

    /**
     * <pre>
     * 系统信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceOs(
            String value) {
        copyOnWrite();
        // Replaces the OS description on the builder's private copy.
        instance.setDeviceOs(value);
        return this;
    }
    /**
     * <pre>
     * 系统信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceOs() {
        copyOnWrite();
        instance.clearDeviceOs();
        return this;
    }
    /**
     * <pre>
     * 系统信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceOsBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceOsBytes(value);
        return this;
    }

    /**
     * <pre>
     * 设备cpu类型
     * </pre>
     */
    @Override
    public String getDeviceCpu() {
        // Reads the CPU string. It is stored separately from getDeviceArchitecture(), so the two
        // can hold different values.
        return instance.getDeviceCpu();
    }

    /**
     * <pre>
     * 设备cpu类型
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceCpuBytes() {
        return instance.getDeviceCpuBytes();
    }

    /**
     * <pre>
     * 设备cpu类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceCpu(
            String value) {
        copyOnWrite();
        // Overwrites only the CPU field; the architecture field is not derived from it.
        instance.setDeviceCpu(value);
        return this;
    }
    /**
     * <pre>
     * 设备cpu类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceCpu() {
        copyOnWrite();
        instance.clearDeviceCpu();
        return this;
    }
    /**
     * <pre>
     * 设备cpu类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceCpuBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceCpuBytes(value);
        return this;
    }

    /**
     * <pre>
     * 机器ID
     * </pre>
     */
    @Override
    public String getDeviceId() {
        // Reads the device identifier from the live instance.
        return instance.getDeviceId();
    }

    /**
     * <pre>
     * 机器ID
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
    }

    /**
     * <pre>
     * 机器ID
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceId(
            String value) {
        copyOnWrite();
        // Stored as the caller passes it; the builder neither generates nor validates an
        // identifier.
        instance.setDeviceId(value);
        return this;
    }
    /**
     * <pre>
     * 机器ID
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
    }
    /**
     * <pre>
     * 机器ID
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceIdBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
    }

    /**
     * <pre>
     * 平台信息
     * </pre>
     */
    @Override
    public int getPlatform() {
        // The return type is a primitive int, so it never yields null. An untouched field reads as
        // whatever default the message holds.
        return instance.getPlatform();
    }

    /**
     * <pre>
     * 平台信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setPlatform(int value) {
        // Any int is accepted and forwarded as is, including negative values; no range check is
        // applied here.
        copyOnWrite();
        instance.setPlatform(value);
        return this;
    }
    /**
     * <pre>
     * 平台信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearPlatform() {
        copyOnWrite();
        // Puts the platform back to the message default, so a later getPlatform() reads that
        // default.
        instance.clearPlatform();
        return this;
    }

    /**
     * <pre>
     * 设备型号
     * </pre>
     */
    @Override
    public String getDeviceModel() {
        // Reads the model string from the pending message.
        return instance.getDeviceModel();
    }

    /**
     * <pre>
     * 设备型号
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceModelBytes() {
        return instance.getDeviceModelBytes();
    }

    /**
     * <pre>
     * 设备型号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceModel(
            String value) {
        copyOnWrite();
        // Replaces the model on the copy owned by this builder.
        instance.setDeviceModel(value);
        return this;
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceModel() {
        copyOnWrite();
        instance.clearDeviceModel();
        return this;
    }
    /**
     * <pre>
     * 设备型号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceModelBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceModelBytes(value);
        return this;
    }

    /**
     * <pre>
     * 网络类型
     * </pre>
     */
    @Override
    public String getNetType() {
        // Reads the network type, kept as free text rather than a numeric code.
        return instance.getNetType();
    }

    /**
     * <pre>
     * 网络类型
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getNetTypeBytes() {
        return instance.getNetTypeBytes();
    }

    /**
     * <pre>
     * 网络类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setNetType(
            String value) {
        copyOnWrite();
        // Stored as text exactly as passed; no mapping to a fixed set of values happens here.
        instance.setNetType(value);
        return this;
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearNetType() {
        copyOnWrite();
        instance.clearNetType();
        return this;
    }
    /**
     * <pre>
     * 网络类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setNetTypeBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNetTypeBytes(value);
        return this;
    }

    /**
     * <pre>
     * 设备的区域
     * </pre>
     */
    @Override
    public String getDeviceCountry() {
        // Reads the region string from the pending message.
        return instance.getDeviceCountry();
    }

    /**
     * <pre>
     * 设备的区域
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceCountryBytes() {
        return instance.getDeviceCountryBytes();
    }

    /**
     * <pre>
     * 设备的区域
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceCountry(
            String value) {
        copyOnWrite();
        // Overwrites the region on the builder's private copy.
        instance.setDeviceCountry(value);
        return this;
    }
    /**
     * <pre>
     * 设备的区域
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceCountry() {
        copyOnWrite();
        instance.clearDeviceCountry();
        return this;
    }
    /**
     * <pre>
     * 设备的区域
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceCountryBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceCountryBytes(value);
        return this;
    }

    /**
     * <pre>
     * 机器IP地址
     * </pre>
     */
    @Override
    public String getDeviceIpAddress() {
        // Reads the address as a plain string.
        return instance.getDeviceIpAddress();
    }

    /**
     * <pre>
     * 机器IP地址
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceIpAddressBytes() {
        return instance.getDeviceIpAddressBytes();
    }

    /**
     * <pre>
     * 机器IP地址
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceIpAddress(
            String value) {
        copyOnWrite();
        // Kept as a string, so the builder neither parses nor checks the address format; any text
        // is forwarded.
        instance.setDeviceIpAddress(value);
        return this;
    }
    /**
     * <pre>
     * 机器IP地址
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceIpAddress() {
        copyOnWrite();
        instance.clearDeviceIpAddress();
        return this;
    }
    /**
     * <pre>
     * 机器IP地址
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceIpAddressBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIpAddressBytes(value);
        return this;
    }

    /**
     * <pre>
     * sdk版本号
     * </pre>
     */
    @Override
    public String getSdkVersion() {
        // Reads the SDK version string, which is separate from getAppVersion().
        return instance.getSdkVersion();
    }

    /**
     * <pre>
     * sdk版本号
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getSdkVersionBytes() {
        return instance.getSdkVersionBytes();
    }

    /**
     * <pre>
     * sdk版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setSdkVersion(
            String value) {
        copyOnWrite();
        // Changing the SDK version does not affect the app version, and the reverse holds as well.
        instance.setSdkVersion(value);
        return this;
    }
    /**
     * <pre>
     * sdk版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearSdkVersion() {
        copyOnWrite();
        instance.clearSdkVersion();
        return this;
    }
    /**
     * <pre>
     * sdk版本号
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setSdkVersionBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSdkVersionBytes(value);
        return this;
    }

    /**
     * <pre>
     * 是否是debug模式
     * </pre>
     */
    @Override
    public boolean getIsSdkDebugMode() {
        // A primitive boolean, so an untouched field reads as the message's default and never as
        // null.
        return instance.getIsSdkDebugMode();
    }

    /**
     * <pre>
     * 是否是debug模式
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setIsSdkDebugMode(boolean value) {
        copyOnWrite();
        // Stores the flag on the builder's own copy. Building after setIsSdkDebugMode(true) yields
        // a message whose flag is true.
        instance.setIsSdkDebugMode(value);
        return this;
    }
    /**
     * <pre>
     * 是否是debug模式
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearIsSdkDebugMode() {
        copyOnWrite();
        // Resets the flag to the message default.
        instance.clearIsSdkDebugMode();
        return this;
    }

    /**
     * <pre>
     * 崩溃类型
     * </pre>
     */
    @Override
    public int getCrashType() {
        // Reads the crash type as a plain int. This builder attaches no named constants to the
        // values.
        return instance.getCrashType();
    }

    /**
     * <pre>
     * 崩溃类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashType(int value) {
        copyOnWrite();
        // Any int is forwarded without checks; the meaning of each number is left to the code that
        // reads the message.
        instance.setCrashType(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃类型
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashType() {
        copyOnWrite();
        instance.clearCrashType();
        return this;
    }

    /**
     * <pre>
     * 崩溃的原因
     * </pre>
     */
    @Override
    public String getCrashMessage() {
        // Reads the crash reason string from the pending message.
        return instance.getCrashMessage();
    }

    /**
     * <pre>
     * 崩溃的原因
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashMessageBytes() {
        return instance.getCrashMessageBytes();
    }

    /**
     * <pre>
     * 崩溃的原因
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashMessage(
            String value) {
        copyOnWrite();
        // Replaces the whole reason text; earlier reasons are not kept.
        instance.setCrashMessage(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃的原因
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashMessage() {
        copyOnWrite();
        instance.clearCrashMessage();
        return this;
    }
    /**
     * <pre>
     * 崩溃的原因
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashMessageBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCrashMessageBytes(value);
        return this;
    }

    /**
     * <pre>
     * SDK初始化时间
     * </pre>
     */
    @Override
    public long getSdkInitTime() {
        // Reads the stored long as is; the builder does no unit conversion.
        return instance.getSdkInitTime();
    }

    /**
     * <pre>
     * SDK初始化时间
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setSdkInitTime(long value) {
        copyOnWrite();
        // Stored unchanged. No ordering against getCrashTime() is checked, so any pair of values
        // is accepted.
        instance.setSdkInitTime(value);
        return this;
    }
    /**
     * <pre>
     * SDK初始化时间
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearSdkInitTime() {
        copyOnWrite();
        instance.clearSdkInitTime();
        return this;
    }

    /**
     * <pre>
     * 内存-总大小
     * </pre>
     */
    @Override
    public long getRamTotal() {
        // Reads the total-memory long from the pending message.
        return instance.getRamTotal();
    }

    /**
     * <pre>
     * 内存-总大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setRamTotal(long value) {
        copyOnWrite();
        // Total and available memory are set independently. Setting a total smaller than the
        // available value is accepted, because no relation between the two is enforced here.
        instance.setRamTotal(value);
        return this;
    }
    /**
     * <pre>
     * 内存-总大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearRamTotal() {
        copyOnWrite();
        instance.clearRamTotal();
        return this;
    }

    /**
     * <pre>
     * 内存-剩余大小
     * </pre>
     */
    @Override
    public long getRamAvail() {
        return instance.getRamAvail();
    }

    /**
     * <pre>
     * 内存-剩余大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setRamAvail(long value) {
        copyOnWrite();
        // Stored as given and not capped by getRamTotal(); each setter writes only its own field.
        instance.setRamAvail(value);
        return this;
    }
    /**
     * <pre>
     * 内存-剩余大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearRamAvail() {
        copyOnWrite();
        // Clearing the available value leaves the total unchanged.
        instance.clearRamAvail();
        return this;
    }

    /**
     * <pre>
     * 存储空间-总大小
     * </pre>
     */
    @Override
    public long getRomTotal() {
        // Reads the total-storage long from the pending message.
        return instance.getRomTotal();
    }

    /**
     * <pre>
     * 存储空间-总大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setRomTotal(long value) {
        copyOnWrite();
        // Stored independently of getRomAvail(); no comparison between the two happens in the
        // builder.
        instance.setRomTotal(value);
        return this;
    }
    /**
     * <pre>
     * 存储空间-总大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearRomTotal() {
        copyOnWrite();
        instance.clearRomTotal();
        return this;
    }

    /**
     * <pre>
     * 存储空间-剩余大小
     * </pre>
     */
    @Override
    public long getRomAvail() {
        return instance.getRomAvail();
    }

    /**
     * <pre>
     * 存储空间-剩余大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setRomAvail(long value) {
        copyOnWrite();
        // Any long is forwarded, including zero or negative values, with no bounds check.
        instance.setRomAvail(value);
        return this;
    }
    /**
     * <pre>
     * 存储空间-剩余大小
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearRomAvail() {
        copyOnWrite();
        // Resets only the available-storage value; the total stays as set.
        instance.clearRomAvail();
        return this;
    }

    /**
     * <pre>
     * 当前崩溃的线程
     * </pre>
     */
    @Override
    public String getCrashThreadName() {
        // Reads the thread name of the crash.
        return instance.getCrashThreadName();
    }

    /**
     * <pre>
     * 当前崩溃的线程
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashThreadNameBytes() {
        return instance.getCrashThreadNameBytes();
    }

    /**
     * <pre>
     * 当前崩溃的线程
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashThreadName(
            String value) {
        copyOnWrite();
        // Replaces the thread name on the builder's private copy.
        instance.setCrashThreadName(value);
        return this;
    }
    /**
     * <pre>
     * 当前崩溃的线程
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashThreadName() {
        copyOnWrite();
        instance.clearCrashThreadName();
        return this;
    }
    /**
     * <pre>
     * 当前崩溃的线程
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashThreadNameBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCrashThreadNameBytes(value);
        return this;
    }

    /**
     * <pre>
     * 崩溃时间
     * </pre>
     */
    @Override
    public long getCrashTime() {
        // Returns the stored long unchanged; no clock is consulted when reading.
        return instance.getCrashTime();
    }

    /**
     * <pre>
     * 崩溃时间
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashTime(long value) {
        copyOnWrite();
        // The builder never fills in the current time itself. The caller's value is stored exactly
        // as given.
        instance.setCrashTime(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃时间
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashTime() {
        copyOnWrite();
        // Resets the time to the message default, which getCrashTime() will then return.
        instance.clearCrashTime();
        return this;
    }

    /**
     * <pre>
     * 错误堆栈
     * </pre>
     */
    @Override
    public String getCrashStack() {
        // Reads the stack text as one string; no splitting into frames happens here.
        return instance.getCrashStack();
    }

    /**
     * <pre>
     * 错误堆栈
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashStackBytes() {
        return instance.getCrashStackBytes();
    }

    /**
     * <pre>
     * 错误堆栈
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashStack(
            String value) {
        copyOnWrite();
        // The full stack text is handed over in a single call and replaces any earlier stack.
        instance.setCrashStack(value);
        return this;
    }
    /**
     * <pre>
     * 错误堆栈
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashStack() {
        copyOnWrite();
        instance.clearCrashStack();
        return this;
    }
    /**
     * <pre>
     * 错误堆栈
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashStackBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Byte-form write of the stack, useful when the text is already held as UTF-8 bytes.
        instance.setCrashStackBytes(value);
        return this;
    }

    /**
     * <pre>
     * 崩溃的进程信息
     * </pre>
     */
    @Override
    public String getCrashProcessName() {
        // Reads the process name from the pending message.
        return instance.getCrashProcessName();
    }

    /**
     * <pre>
     * 崩溃的进程信息
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashProcessNameBytes() {
        return instance.getCrashProcessNameBytes();
    }

    /**
     * <pre>
     * 崩溃的进程信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashProcessName(
            String value) {
        copyOnWrite();
        // Overwrites the process name after copyOnWrite() has secured a private instance.
        instance.setCrashProcessName(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃的进程信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashProcessName() {
        copyOnWrite();
        instance.clearCrashProcessName();
        return this;
    }
    /**
     * <pre>
     * 崩溃的进程信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashProcessNameBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCrashProcessNameBytes(value);
        return this;
    }

    /**
     * <pre>
     * C++崩溃时信号描述
     * </pre>
     */
    @Override
    public String getCrashSignal() {
        // Reads the signal description as text.
        return instance.getCrashSignal();
    }

    /**
     * <pre>
     * C++崩溃时信号描述
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashSignalBytes() {
        return instance.getCrashSignalBytes();
    }

    /**
     * <pre>
     * C++崩溃时信号描述
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashSignal(
            String value) {
        copyOnWrite();
        // Stored as plain text; no signal number is parsed out of it.
        instance.setCrashSignal(value);
        return this;
    }
    /**
     * <pre>
     * C++崩溃时信号描述
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashSignal() {
        copyOnWrite();
        instance.clearCrashSignal();
        return this;
    }
    /**
     * <pre>
     * C++崩溃时信号描述
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashSignalBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCrashSignalBytes(value);
        return this;
    }

    /**
     * <pre>
     * 前后台状态
     * </pre>
     */
    @Override
    public boolean getIsAppForeground() {
        // Primitive boolean, read directly from the live instance.
        return instance.getIsAppForeground();
    }

    /**
     * <pre>
     * 前后台状态
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setIsAppForeground(boolean value) {
        copyOnWrite();
        // Stores the foreground flag on this builder's own copy of the message.
        instance.setIsAppForeground(value);
        return this;
    }
    /**
     * <pre>
     * 前后台状态
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearIsAppForeground() {
        copyOnWrite();
        instance.clearIsAppForeground();
        return this;
    }

    /**
     * <pre>
     * 系统日志
     * </pre>
     */
    @Override
    public String getSystemLog() {
        // Reads the system log text, which is stored separately from getUserLog().
        return instance.getSystemLog();
    }

    /**
     * <pre>
     * 系统日志
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getSystemLogBytes() {
        return instance.getSystemLogBytes();
    }

    /**
     * <pre>
     * 系统日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setSystemLog(
            String value) {
        copyOnWrite();
        // Replaces the whole system log. Setting it again discards the previous text rather than
        // appending to it.
        instance.setSystemLog(value);
        return this;
    }
    /**
     * <pre>
     * 系统日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearSystemLog() {
        copyOnWrite();
        instance.clearSystemLog();
        return this;
    }
    /**
     * <pre>
     * 系统日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setSystemLogBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSystemLogBytes(value);
        return this;
    }

    /**
     * <pre>
     * 用户自定义日志
     * </pre>
     */
    @Override
    public String getUserLog() {
        // Reads the user log, independent of the system log.
        return instance.getUserLog();
    }

    /**
     * <pre>
     * 用户自定义日志
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getUserLogBytes() {
        return instance.getUserLogBytes();
    }

    /**
     * <pre>
     * 用户自定义日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setUserLog(
            String value) {
        copyOnWrite();
        // Writing the user log leaves getSystemLog() unchanged.
        instance.setUserLog(value);
        return this;
    }
    /**
     * <pre>
     * 用户自定义日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearUserLog() {
        copyOnWrite();
        instance.clearUserLog();
        return this;
    }
    /**
     * <pre>
     * 用户自定义日志
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setUserLogBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserLogBytes(value);
        return this;
    }

    /**
     * <pre>
     * 用户自定义键值
     * </pre>
     */
    @Override
    public String getUserKeyValue() {
        // Reads a single string field. It is distinct from the customFields map below, so entries
        // put in that map never show up here.
        return instance.getUserKeyValue();
    }

    /**
     * <pre>
     * 用户自定义键值
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getUserKeyValueBytes() {
        return instance.getUserKeyValueBytes();
    }

    /**
     * <pre>
     * 用户自定义键值
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setUserKeyValue(
            String value) {
        copyOnWrite();
        // Stored as one opaque string; the builder does not split it into keys and values.
        instance.setUserKeyValue(value);
        return this;
    }
    /**
     * <pre>
     * 用户自定义键值
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearUserKeyValue() {
        copyOnWrite();
        instance.clearUserKeyValue();
        return this;
    }
    /**
     * <pre>
     * 用户自定义键值
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setUserKeyValueBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserKeyValueBytes(value);
        return this;
    }

    /**
     * <pre>
     * 用户自定义场景标签
     * </pre>
     */
    @Override
    public int getUserSceneTag() {
        // Reads the scene tag as a primitive int.
        return instance.getUserSceneTag();
    }

    /**
     * <pre>
     * 用户自定义场景标签
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setUserSceneTag(int value) {
        copyOnWrite();
        // Forwarded as is, with no check on the range of the tag.
        instance.setUserSceneTag(value);
        return this;
    }
    /**
     * <pre>
     * 用户自定义场景标签
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearUserSceneTag() {
        copyOnWrite();
        instance.clearUserSceneTag();
        return this;
    }

    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */
    @Override
    public int getCustomFieldsCount() {
        // The count is the size of the message's map. After putCustomFields("a","1") and
        // putCustomFields("b","2") it is 2, and putting "a" again with a new value keeps it at 2.
        return instance.getCustomFieldsMap().size();
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */

    @Override
    public boolean containsCustomFields(
            String key) {
        // A null key is rejected with NullPointerException before the map is touched, so the
        // result never depends on how the map treats null.
        if (key == null) {
            throw new NullPointerException();
        }
        // Checks the map of the current instance directly; no copy is made because nothing is
        // written.
        return instance.getCustomFieldsMap().containsKey(key);
    }

    /**
     * Delegates to getCustomFieldsMap(), so both return the same kind of read-only view.
     */
    @Override
    public Map<String, String> getCustomFields() {
        return getCustomFieldsMap();
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */
    @Override

    public Map<String, String> getCustomFieldsMap() {
        // The map is wrapped with Collections.unmodifiableMap, so a put or remove through the
        // returned view throws UnsupportedOperationException. Every edit therefore has to go
        // through the builder's own methods, where copyOnWrite() runs first.
        return Collections.unmodifiableMap(
                instance.getCustomFieldsMap());
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */
    @Override

    public String getCustomFieldsOrDefault(
            String key,
            String defaultValue) {
        // Null keys fail fast here as well, even when a default value is supplied.
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                instance.getCustomFieldsMap();
        // Uses containsKey rather than testing get() for null. With the map {"level":"3"}, key
        // "level" returns "3" and key "hp" returns defaultValue, which may itself be null.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */
    @Override

    public String getCustomFieldsOrThrow(
            String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        Map<String, String> map =
                instance.getCustomFieldsMap();
        // An absent key is an error here rather than a default. With the map {"scene":"boss"}, key
        // "scene" returns "boss" and key "shop" throws IllegalArgumentException.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public  AndroidCrashDetail$CrashInfo$Builder clearCustomFields() {
        // Removes every entry at once. It goes through getMutableCustomFieldsMap(), not the
        // read-only view, and only after copyOnWrite() has secured a private copy.
        copyOnWrite();
        instance.getMutableCustomFieldsMap().clear();
        return this;
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */

    public  AndroidCrashDetail$CrashInfo$Builder removeCustomFields(
            String key) {
        // The null check comes before copyOnWrite(), so a bad key throws without any copy being
        // made.
        if (key == null) {
            throw new NullPointerException();
        }
        copyOnWrite();
        // Removing a key that is not present leaves the map unchanged, as Map.remove does, and
        // still returns this builder for chaining.
        instance.getMutableCustomFieldsMap().remove(key);
        return this;
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder putCustomFields(
            String key,
            String value) {
        // Both the key and the value are checked before copyOnWrite(), so this method never stores
        // a null and never copies the message for a call that fails.
        if (key == null) {
            throw new NullPointerException();
        }
        if (value == null) {
            throw new NullPointerException();
        }
        copyOnWrite();
        // An existing key is overwritten. putCustomFields("a","1") followed by
        // putCustomFields("a","2") leaves a single entry with the value "2".
        instance.getMutableCustomFieldsMap().put(key, value);
        return this;
    }
    /**
     * <pre>
     * 游戏自定义调试信息
     * </pre>
     */

    public  AndroidCrashDetail$CrashInfo$Builder putAllCustomFields(
            Map<String, String> values) {
        // Copies first, then hands every entry to the mutable map's putAll as given. For keys
        // already present, the incoming values replace the old ones.
        copyOnWrite();
        instance.getMutableCustomFieldsMap().putAll(values);
        return this;
    }

    /**
     * <pre>
     * 崩溃唯一标记
     * </pre>
     */
    @Override
    public String getCrashUuid() {
        // Reads the crash identifier string from the pending message.
        return instance.getCrashUuid();
    }

    /**
     * <pre>
     * 崩溃唯一标记
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getCrashUuidBytes() {
        return instance.getCrashUuidBytes();
    }

    /**
     * <pre>
     * 崩溃唯一标记
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashUuid(
            String value) {
        copyOnWrite();
        // The identifier is stored exactly as passed; no id is generated when none is set.
        instance.setCrashUuid(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃唯一标记
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashUuid() {
        copyOnWrite();
        instance.clearCrashUuid();
        return this;
    }
    /**
     * <pre>
     * 崩溃唯一标记
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashUuidBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setCrashUuidBytes(value);
        return this;
    }

    /**
     * <pre>
     * 设备架构
     * </pre>
     */
    @Override
    public String getDeviceArchitecture() {
        // Reads the architecture string, kept apart from getDeviceCpu().
        return instance.getDeviceArchitecture();
    }

    /**
     * <pre>
     * 设备架构
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getDeviceArchitectureBytes() {
        return instance.getDeviceArchitectureBytes();
    }

    /**
     * <pre>
     * 设备架构
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceArchitecture(
            String value) {
        copyOnWrite();
        // Writes only the architecture; the CPU field keeps its own value.
        instance.setDeviceArchitecture(value);
        return this;
    }
    /**
     * <pre>
     * 设备架构
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearDeviceArchitecture() {
        copyOnWrite();
        instance.clearDeviceArchitecture();
        return this;
    }
    /**
     * <pre>
     * 设备架构
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setDeviceArchitectureBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceArchitectureBytes(value);
        return this;
    }

    @Override
    public String getDeviceRom() {
        // Reads the ROM description straight from the live instance.
        return instance.getDeviceRom();
    }

    @Override
    public com.google.protobuf.ByteString getDeviceRomBytes() {
        return instance.getDeviceRomBytes();
    }

    public  AndroidCrashDetail$CrashInfo$Builder setDeviceRom(
            String value) {
        // Same copy-then-forward pattern as the other setters, so a message built earlier keeps
        // its previous ROM value.
        copyOnWrite();
        instance.setDeviceRom(value);
        return this;
    }

    @Override
    public String getDeviceType() {
        // Returns the device type held by the pending message. This builder declares only reads
        // for this field.
        return instance.getDeviceType();
    }

    @Override
    public com.google.protobuf.ByteString getDeviceTypeBytes() {
        return instance.getDeviceTypeBytes();
    }

    @Override
    public String getUserId() {
        // Reads the user identifier from the pending message.
        return instance.getUserId();
    }

    @Override
    public com.google.protobuf.ByteString getUserIdBytes() {
        return instance.getUserIdBytes();
    }

    public  AndroidCrashDetail$CrashInfo$Builder setUserId(
            String value) {
        // Secures a private copy first, then stores the user id exactly as given.
        copyOnWrite();
        instance.setUserId(value);
        return this;
    }

    /**
     * <pre>
     * C++的内存泄漏
     * </pre>
     */
    @Override
    public String getNativeLeakInfo() {
        // Reads the native leak text from the pending message.
        return instance.getNativeLeakInfo();
    }

    /**
     * <pre>
     * C++的内存泄漏
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getNativeLeakInfoBytes() {
        return instance.getNativeLeakInfoBytes();
    }

    /**
     * <pre>
     * C++的内存泄漏
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setNativeLeakInfo(
            String value) {
        copyOnWrite();
        // Replaces the whole leak report text on the builder's private copy.
        instance.setNativeLeakInfo(value);
        return this;
    }
    /**
     * <pre>
     * C++的内存泄漏
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearNativeLeakInfo() {
        copyOnWrite();
        instance.clearNativeLeakInfo();
        return this;
    }
    /**
     * <pre>
     * C++的内存泄漏
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setNativeLeakInfoBytes(
            com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setNativeLeakInfoBytes(value);
        return this;
    }

    /**
     * <pre>
     * 崩溃次数
     * </pre>
     */
    @Override
    public int getCrashCount() {
        // Reads the crash count as a primitive int.
        return instance.getCrashCount();
    }

    /**
     * <pre>
     * 崩溃次数
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setCrashCount(int value) {
        copyOnWrite();
        // Stored as given; the builder neither increments the count itself nor checks its range.
        instance.setCrashCount(value);
        return this;
    }
    /**
     * <pre>
     * 崩溃次数
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearCrashCount() {
        copyOnWrite();
        instance.clearCrashCount();
        return this;
    }

    /**
     * <pre>
     * minidump数据
     * </pre>
     */
    @Override
    public com.google.protobuf.ByteString getMinidump() {
        // A bytes field, so only a ByteString accessor exists and no text conversion is involved.
        return instance.getMinidump();
    }

    /**
     * <pre>
     * minidump数据
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder setMinidump(
            com.google.protobuf.ByteString value) {
        // ByteString is immutable, so the stored dump cannot later be altered through the caller's
        // own reference. copyOnWrite() still keeps any earlier built message unchanged.
        copyOnWrite();
        instance.setMinidump(value);
        return this;
    }
    /**
     * <pre>
     * minidump数据
     * </pre>
     */
    public  AndroidCrashDetail$CrashInfo$Builder clearMinidump() {
        // Drops the dump from the pending message by resetting the field to its default.
        copyOnWrite();
        instance.clearMinidump();
        return this;
    }
}
