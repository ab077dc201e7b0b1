/*
 * Read-only accessors of the crash-info message, shared by the message and its builder so either
 * can be queried alike. Most text fields have a String getter plus a ByteString twin, and custom
 * fields form a string-to-string map with lookup helpers.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface AndroidCrashDetail$CrashInfoOrBuilder extends MessageLiteOrBuilder {
    /**
     * Tells whether a key is in the custom-fields map, which separates a missing key from one
     * stored with an empty value.
     */
    boolean containsCustomFields(String str);

    String getAppChannel();

    ByteString getAppChannelBytes();

    String getAppId();

    ByteString getAppIdBytes();

    String getAppName();

    ByteString getAppNameBytes();

    String getAppVersion();

    ByteString getAppVersionBytes();

    int getCrashCount();

    String getCrashMessage();

    ByteString getCrashMessageBytes();

    String getCrashProcessName();

    ByteString getCrashProcessNameBytes();

    String getCrashSignal();

    ByteString getCrashSignalBytes();

    String getCrashStack();

    ByteString getCrashStackBytes();

    String getCrashThreadName();

    ByteString getCrashThreadNameBytes();

    long getCrashTime();

    int getCrashType();

    String getCrashUuid();

    ByteString getCrashUuidBytes();

    Map<String, String> getCustomFields();

    int getCustomFieldsCount();

    Map<String, String> getCustomFieldsMap();

    /**
     * Looks up a custom field by key and returns the second argument when the key is absent.
     */
    String getCustomFieldsOrDefault(String str, String str2);

    /**
     * Same lookup, but a missing key raises an exception instead of giving a fallback.
     */
    String getCustomFieldsOrThrow(String str);

    String getDeviceArchitecture();

    ByteString getDeviceArchitectureBytes();

    String getDeviceCountry();

    ByteString getDeviceCountryBytes();

    String getDeviceCpu();

    ByteString getDeviceCpuBytes();

    String getDeviceId();

    ByteString getDeviceIdBytes();

    String getDeviceIpAddress();

    ByteString getDeviceIpAddressBytes();

    String getDeviceModel();

    ByteString getDeviceModelBytes();

    String getDeviceOs();

    ByteString getDeviceOsBytes();

    String getDeviceRom();

    ByteString getDeviceRomBytes();

    String getDeviceType();

    ByteString getDeviceTypeBytes();

    String getGameId();

    ByteString getGameIdBytes();

    boolean getIsAppForeground();

    boolean getIsSdkDebugMode();

    /**
     * The minidump is exposed only as raw bytes, with no String variant.
     */
    ByteString getMinidump();

    String getNativeLeakInfo();

    ByteString getNativeLeakInfoBytes();

    String getNetType();

    ByteString getNetTypeBytes();

    String getPackageName();

    ByteString getPackageNameBytes();

    int getPlatform();

    long getRamAvail();

    long getRamTotal();

    long getRomAvail();

    long getRomTotal();

    long getSdkInitTime();

    String getSdkVersion();

    ByteString getSdkVersionBytes();

    String getSystemLog();

    ByteString getSystemLogBytes();

    String getUserId();

    ByteString getUserIdBytes();

    String getUserKeyValue();

    ByteString getUserKeyValueBytes();

    String getUserLog();

    ByteString getUserLogBytes();

    int getUserSceneTag();
}
