package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class AndroidCrashDetail$CrashInfo extends GeneratedMessageLite<AndroidCrashDetail$CrashInfo, AndroidCrashDetail$CrashInfo$Builder> implements AndroidCrashDetail$CrashInfoOrBuilder {
   public static final int APPCHANNEL_FIELD_NUMBER = 4;
   public static final int APPID_FIELD_NUMBER = 1;
   public static final int APPNAME_FIELD_NUMBER = 3;
   public static final int APPVERSION_FIELD_NUMBER = 2;
   public static final int CRASHCOUNT_FIELD_NUMBER = 18;
   public static final int CRASHMESSAGE_FIELD_NUMBER = 12;
   public static final int CRASHPROCESSNAME_FIELD_NUMBER = 17;
   public static final int CRASHSIGNAL_FIELD_NUMBER = 11;
   public static final int CRASHSTACK_FIELD_NUMBER = 13;
   public static final int CRASHTHREADNAME_FIELD_NUMBER = 16;
   public static final int CRASHTIME_FIELD_NUMBER = 15;
   public static final int CRASHTYPE_FIELD_NUMBER = 10;
   public static final int CRASHUUID_FIELD_NUMBER = 14;
   public static final int CUSTOMFIELDS_FIELD_NUMBER = 42;
   public static final int DEVICEARCHITECTURE_FIELD_NUMBER = 23;
   public static final int DEVICECOUNTRY_FIELD_NUMBER = 26;
   public static final int DEVICECPU_FIELD_NUMBER = 22;
   public static final int DEVICEID_FIELD_NUMBER = 20;
   public static final int DEVICEIPADDRESS_FIELD_NUMBER = 27;
   public static final int DEVICEMODEL_FIELD_NUMBER = 25;
   public static final int DEVICEOS_FIELD_NUMBER = 21;
   public static final int DEVICEROM_FIELD_NUMBER = 24;
   public static final int DEVICETYPE_FIELD_NUMBER = 41;
   public static final int GAMEID_FIELD_NUMBER = 40;
   public static final int ISAPPFOREGROUND_FIELD_NUMBER = 32;
   public static final int ISSDKDEBUGMODE_FIELD_NUMBER = 7;
   public static final int MINIDUMP_FIELD_NUMBER = 19;
   public static final int NATIVELEAKINFO_FIELD_NUMBER = 39;
   public static final int NETTYPE_FIELD_NUMBER = 33;
   public static final int PACKAGENAME_FIELD_NUMBER = 5;
   private static volatile Parser PARSER;
   public static final int PLATFORM_FIELD_NUMBER = 6;
   public static final int RAMAVAIL_FIELD_NUMBER = 28;
   public static final int RAMTOTAL_FIELD_NUMBER = 29;
   public static final int ROMAVAIL_FIELD_NUMBER = 30;
   public static final int ROMTOTAL_FIELD_NUMBER = 31;
   public static final int SDKINITTIME_FIELD_NUMBER = 8;
   public static final int SDKVERSION_FIELD_NUMBER = 9;
   public static final int SYSTEMLOG_FIELD_NUMBER = 34;
   public static final int USERID_FIELD_NUMBER = 35;
   public static final int USERKEYVALUE_FIELD_NUMBER = 38;
   public static final int USERLOG_FIELD_NUMBER = 37;
   public static final int USERSCENETAG_FIELD_NUMBER = 36;
   static final AndroidCrashDetail$CrashInfo DEFAULT_INSTANCE;
   private int crashCount_;
   private long crashTime_;
   private int crashType_;
   private boolean isAppForeground_;
   private boolean isSdkDebugMode_;
   private int platform_;
   private long ramAvail_;
   private long ramTotal_;
   private long romAvail_;
   private long romTotal_;
   private long sdkInitTime_;
   private int userSceneTag_;
   private MapFieldLite customFields_ = MapFieldLite.emptyMapField();
   private String appId_ = "";
   private String appVersion_ = "";
   private String appName_ = "";
   private String appChannel_ = "";
   private String packageName_ = "";
   private String sdkVersion_ = "";
   private String crashSignal_ = "";
   private String crashMessage_ = "";
   private String crashStack_ = "";
   private String crashUuid_ = "";
   private String crashThreadName_ = "";
   private String crashProcessName_ = "";
   private ByteString minidump_;
   private String deviceId_;
   private String deviceOs_;
   private String deviceCpu_;
   private String deviceArchitecture_;
   private String deviceRom_;
   private String deviceModel_;
   private String deviceCountry_;
   private String deviceIpAddress_;
   private String netType_;
   private String systemLog_;
   private String userId_;
   private String userLog_;
   private String userKeyValue_;
   private String nativeLeakInfo_;
   private String gameId_;
   private String deviceType_;

   static {
      AndroidCrashDetail$CrashInfo defaultInstance = new AndroidCrashDetail$CrashInfo();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(AndroidCrashDetail$CrashInfo.class, defaultInstance);
   }

   private AndroidCrashDetail$CrashInfo() {
      this.minidump_ = ByteString.EMPTY;
      this.deviceId_ = "";
      this.deviceOs_ = "";
      this.deviceCpu_ = "";
      this.deviceArchitecture_ = "";
      this.deviceRom_ = "";
      this.deviceModel_ = "";
      this.deviceCountry_ = "";
      this.deviceIpAddress_ = "";
      this.netType_ = "";
      this.systemLog_ = "";
      this.userId_ = "";
      this.userLog_ = "";
      this.userKeyValue_ = "";
      this.nativeLeakInfo_ = "";
      this.gameId_ = "";
      this.deviceType_ = "";
   }

   final void clearAppChannel() {
      this.appChannel_ = getDefaultInstance().getAppChannel();
   }

   final void clearAppId() {
      this.appId_ = getDefaultInstance().getAppId();
   }

   final void clearAppName() {
      this.appName_ = getDefaultInstance().getAppName();
   }

   final void clearAppVersion() {
      this.appVersion_ = getDefaultInstance().getAppVersion();
   }

   final void clearCrashCount() {
      this.crashCount_ = 0;
   }

   final void clearCrashMessage() {
      this.crashMessage_ = getDefaultInstance().getCrashMessage();
   }

   final void clearCrashProcessName() {
      this.crashProcessName_ = getDefaultInstance().getCrashProcessName();
   }

   final void clearCrashSignal() {
      this.crashSignal_ = getDefaultInstance().getCrashSignal();
   }

   final void clearCrashStack() {
      this.crashStack_ = getDefaultInstance().getCrashStack();
   }

   final void clearCrashThreadName() {
      this.crashThreadName_ = getDefaultInstance().getCrashThreadName();
   }

   final void clearCrashTime() {
      this.crashTime_ = 0L;
   }

   final void clearCrashType() {
      this.crashType_ = 0;
   }

   final void clearCrashUuid() {
      this.crashUuid_ = getDefaultInstance().getCrashUuid();
   }

   final void clearDeviceArchitecture() {
      this.deviceArchitecture_ = getDefaultInstance().getDeviceArchitecture();
   }

   final void clearDeviceCountry() {
      this.deviceCountry_ = getDefaultInstance().getDeviceCountry();
   }

   final void clearDeviceCpu() {
      this.deviceCpu_ = getDefaultInstance().getDeviceCpu();
   }

   final void clearDeviceId() {
      this.deviceId_ = getDefaultInstance().getDeviceId();
   }

   final void clearDeviceIpAddress() {
      this.deviceIpAddress_ = getDefaultInstance().getDeviceIpAddress();
   }

   final void clearDeviceModel() {
      this.deviceModel_ = getDefaultInstance().getDeviceModel();
   }

   final void clearDeviceOs() {
      this.deviceOs_ = getDefaultInstance().getDeviceOs();
   }

   final void clearDeviceRom() {
      this.deviceRom_ = getDefaultInstance().getDeviceRom();
   }

   final void clearDeviceType() {
      this.deviceType_ = getDefaultInstance().getDeviceType();
   }

   final void clearGameId() {
      this.gameId_ = getDefaultInstance().getGameId();
   }

   final void clearIsAppForeground() {
      this.isAppForeground_ = false;
   }

   final void clearIsSdkDebugMode() {
      this.isSdkDebugMode_ = false;
   }

   final void clearMinidump() {
      this.minidump_ = getDefaultInstance().getMinidump();
   }

   final void clearNativeLeakInfo() {
      this.nativeLeakInfo_ = getDefaultInstance().getNativeLeakInfo();
   }

   final void clearNetType() {
      this.netType_ = getDefaultInstance().getNetType();
   }

   final void clearPackageName() {
      this.packageName_ = getDefaultInstance().getPackageName();
   }

   final void clearPlatform() {
      this.platform_ = 0;
   }

   final void clearRamAvail() {
      this.ramAvail_ = 0L;
   }

   final void clearRamTotal() {
      this.ramTotal_ = 0L;
   }

   final void clearRomAvail() {
      this.romAvail_ = 0L;
   }

   final void clearRomTotal() {
      this.romTotal_ = 0L;
   }

   final void clearSdkInitTime() {
      this.sdkInitTime_ = 0L;
   }

   final void clearSdkVersion() {
      this.sdkVersion_ = getDefaultInstance().getSdkVersion();
   }

   final void clearSystemLog() {
      this.systemLog_ = getDefaultInstance().getSystemLog();
   }

   final void clearUserId() {
      this.userId_ = getDefaultInstance().getUserId();
   }

   final void clearUserKeyValue() {
      this.userKeyValue_ = getDefaultInstance().getUserKeyValue();
   }

   final void clearUserLog() {
      this.userLog_ = getDefaultInstance().getUserLog();
   }

   final void clearUserSceneTag() {
      this.userSceneTag_ = 0;
   }

   public static AndroidCrashDetail$CrashInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   final Map getMutableCustomFieldsMap() {
      return this.internalGetMutableCustomFields();
   }

   private MapFieldLite internalGetCustomFields() {
      return this.customFields_;
   }

   private MapFieldLite internalGetMutableCustomFields() {
      MapFieldLite fields = this.customFields_;
      if (!fields.isMutable()) {
         fields = this.customFields_.mutableCopy();
         this.customFields_ = fields;
      }

      return fields;
   }

   public static AndroidCrashDetail$CrashInfo$Builder newBuilder() {
      return (AndroidCrashDetail$CrashInfo$Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static AndroidCrashDetail$CrashInfo$Builder newBuilder(AndroidCrashDetail$CrashInfo prototype) {
      return (AndroidCrashDetail$CrashInfo$Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static AndroidCrashDetail$CrashInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static AndroidCrashDetail$CrashInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static AndroidCrashDetail$CrashInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return (AndroidCrashDetail$CrashInfo)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static Parser parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   final void setAppChannel(String value) {
      value.getClass();
      this.appChannel_ = value;
   }

   final void setAppChannelBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.appChannel_ = bytes.toStringUtf8();
   }

   final void setAppId(String value) {
      value.getClass();
      this.appId_ = value;
   }

   final void setAppIdBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.appId_ = bytes.toStringUtf8();
   }

   final void setAppName(String value) {
      value.getClass();
      this.appName_ = value;
   }

   final void setAppNameBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.appName_ = bytes.toStringUtf8();
   }

   final void setAppVersion(String value) {
      value.getClass();
      this.appVersion_ = value;
   }

   final void setAppVersionBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.appVersion_ = bytes.toStringUtf8();
   }

   final void setCrashCount(int value) {
      this.crashCount_ = value;
   }

   final void setCrashMessage(String value) {
      value.getClass();
      this.crashMessage_ = value;
   }

   final void setCrashMessageBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashMessage_ = bytes.toStringUtf8();
   }

   final void setCrashProcessName(String value) {
      value.getClass();
      this.crashProcessName_ = value;
   }

   final void setCrashProcessNameBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashProcessName_ = bytes.toStringUtf8();
   }

   final void setCrashSignal(String value) {
      value.getClass();
      this.crashSignal_ = value;
   }

   final void setCrashSignalBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashSignal_ = bytes.toStringUtf8();
   }

   final void setCrashStack(String value) {
      value.getClass();
      this.crashStack_ = value;
   }

   final void setCrashStackBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashStack_ = bytes.toStringUtf8();
   }

   final void setCrashThreadName(String value) {
      value.getClass();
      this.crashThreadName_ = value;
   }

   final void setCrashThreadNameBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashThreadName_ = bytes.toStringUtf8();
   }

   final void setCrashTime(long value) {
      this.crashTime_ = value;
   }

   final void setCrashType(int value) {
      this.crashType_ = value;
   }

   final void setCrashUuid(String value) {
      value.getClass();
      this.crashUuid_ = value;
   }

   final void setCrashUuidBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.crashUuid_ = bytes.toStringUtf8();
   }

   final void setDeviceArchitecture(String value) {
      value.getClass();
      this.deviceArchitecture_ = value;
   }

   final void setDeviceArchitectureBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceArchitecture_ = bytes.toStringUtf8();
   }

   final void setDeviceCountry(String value) {
      value.getClass();
      this.deviceCountry_ = value;
   }

   final void setDeviceCountryBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceCountry_ = bytes.toStringUtf8();
   }

   final void setDeviceCpu(String value) {
      value.getClass();
      this.deviceCpu_ = value;
   }

   final void setDeviceCpuBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceCpu_ = bytes.toStringUtf8();
   }

   final void setDeviceId(String value) {
      value.getClass();
      this.deviceId_ = value;
   }

   final void setDeviceIdBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceId_ = bytes.toStringUtf8();
   }

   final void setDeviceIpAddress(String value) {
      value.getClass();
      this.deviceIpAddress_ = value;
   }

   final void setDeviceIpAddressBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceIpAddress_ = bytes.toStringUtf8();
   }

   final void setDeviceModel(String value) {
      value.getClass();
      this.deviceModel_ = value;
   }

   final void setDeviceModelBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceModel_ = bytes.toStringUtf8();
   }

   final void setDeviceOs(String value) {
      value.getClass();
      this.deviceOs_ = value;
   }

   final void setDeviceOsBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceOs_ = bytes.toStringUtf8();
   }

   final void setDeviceRom(String value) {
      value.getClass();
      this.deviceRom_ = value;
   }

   final void setDeviceRomBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceRom_ = bytes.toStringUtf8();
   }

   final void setDeviceType(String value) {
      value.getClass();
      this.deviceType_ = value;
   }

   final void setDeviceTypeBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.deviceType_ = bytes.toStringUtf8();
   }

   final void setGameId(String value) {
      value.getClass();
      this.gameId_ = value;
   }

   final void setGameIdBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.gameId_ = bytes.toStringUtf8();
   }

   final void setIsAppForeground(boolean value) {
      this.isAppForeground_ = value;
   }

   final void setIsSdkDebugMode(boolean value) {
      this.isSdkDebugMode_ = value;
   }

   final void setMinidump(ByteString value) {
      value.getClass();
      this.minidump_ = value;
   }

   final void setNativeLeakInfo(String value) {
      value.getClass();
      this.nativeLeakInfo_ = value;
   }

   final void setNativeLeakInfoBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.nativeLeakInfo_ = bytes.toStringUtf8();
   }

   final void setNetType(String value) {
      value.getClass();
      this.netType_ = value;
   }

   final void setNetTypeBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.netType_ = bytes.toStringUtf8();
   }

   final void setPackageName(String value) {
      value.getClass();
      this.packageName_ = value;
   }

   final void setPackageNameBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.packageName_ = bytes.toStringUtf8();
   }

   final void setPlatform(int value) {
      this.platform_ = value;
   }

   final void setRamAvail(long value) {
      this.ramAvail_ = value;
   }

   final void setRamTotal(long value) {
      this.ramTotal_ = value;
   }

   final void setRomAvail(long value) {
      this.romAvail_ = value;
   }

   final void setRomTotal(long value) {
      this.romTotal_ = value;
   }

   final void setSdkInitTime(long value) {
      this.sdkInitTime_ = value;
   }

   final void setSdkVersion(String value) {
      value.getClass();
      this.sdkVersion_ = value;
   }

   final void setSdkVersionBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.sdkVersion_ = bytes.toStringUtf8();
   }

   final void setSystemLog(String value) {
      value.getClass();
      this.systemLog_ = value;
   }

   final void setSystemLogBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.systemLog_ = bytes.toStringUtf8();
   }

   final void setUserId(String value) {
      value.getClass();
      this.userId_ = value;
   }

   final void setUserIdBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.userId_ = bytes.toStringUtf8();
   }

   final void setUserKeyValue(String value) {
      value.getClass();
      this.userKeyValue_ = value;
   }

   final void setUserKeyValueBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.userKeyValue_ = bytes.toStringUtf8();
   }

   final void setUserLog(String value) {
      value.getClass();
      this.userLog_ = value;
   }

   final void setUserLogBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.userLog_ = bytes.toStringUtf8();
   }

   final void setUserSceneTag(int value) {
      this.userSceneTag_ = value;
   }

   @Override
   public final boolean containsCustomFields(String key) {
      key.getClass();
      return this.internalGetCustomFields().containsKey(key);
   }

   @Override
   protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      Object result;
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            result = new AndroidCrashDetail$CrashInfo();
            break;
         case NEW_BUILDER:
            result = new AndroidCrashDetail$CrashInfo$Builder();
            break;
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"appId_", "appVersion_", "appName_", "appChannel_", "packageName_", "platform_", "isSdkDebugMode_", "sdkInitTime_", "sdkVersion_", "crashType_", "crashSignal_", "crashMessage_", "crashStack_", "crashUuid_", "crashTime_", "crashThreadName_", "crashProcessName_", "crashCount_", "minidump_", "deviceId_", "deviceOs_", "deviceCpu_", "deviceArchitecture_", "deviceRom_", "deviceModel_", "deviceCountry_", "deviceIpAddress_", "ramAvail_", "ramTotal_", "romAvail_", "romTotal_", "isAppForeground_", "netType_", "systemLog_", "userId_", "userSceneTag_", "userLog_", "userKeyValue_", "nativeLeakInfo_", "gameId_", "deviceType_", "customFields_", AndroidCrashDetail$CrashInfo$CustomFieldsDefaultEntryHolder.defaultEntry};
            String info = "\0*\0\0\u0001**\u0001\0\0\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u0004\u0007\u0007\b\u0003\t\u0208\n\u0004\u000b\u0208\f\u0208\r\u0208\u000e\u0208\u000f\u0003\u0010\u0208\u0011\u0208\u0012\u000b\u0013\n\u0014\u0208\u0015\u0208\u0016\u0208\u0017\u0208\u0018\u0208\u0019\u0208\u001a\u0208\u001b\u0208\u001c\u0003\u001d\u0003\u001e\u0003\u001f\u0003 \u0007!\u0208\"\u0208#\u0208$\u0004%\u0208&\u0208'\u0208(\u0208)\u0208*2";
            result = newMessageInfo(DEFAULT_INSTANCE, info, objects);
            break;
         case GET_DEFAULT_INSTANCE:
            result = DEFAULT_INSTANCE;
            break;
         case GET_PARSER:
            Parser parser = PARSER;
            if(parser == null) {
               synchronized (AndroidCrashDetail$CrashInfo.class) {
                  parser = PARSER;
                  if(parser == null) {
                     DefaultInstanceBasedParser created = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = created;
                     parser = created;
                  }
               }
            }

            result = parser;
            break;
         case GET_MEMOIZED_IS_INITIALIZED:
            result = Byte.valueOf((byte)1);
            break;
         case SET_MEMOIZED_IS_INITIALIZED:
            result = null;
            break;
         default:
            throw new UnsupportedOperationException();
      }

      return result;
   }

   @Override
   public final String getAppChannel() {
      return this.appChannel_;
   }

   @Override
   public final ByteString getAppChannelBytes() {
      String value = this.appChannel_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getAppId() {
      return this.appId_;
   }

   @Override
   public final ByteString getAppIdBytes() {
      String value = this.appId_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getAppName() {
      return this.appName_;
   }

   @Override
   public final ByteString getAppNameBytes() {
      String value = this.appName_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getAppVersion() {
      return this.appVersion_;
   }

   @Override
   public final ByteString getAppVersionBytes() {
      String value = this.appVersion_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final int getCrashCount() {
      return this.crashCount_;
   }

   @Override
   public final String getCrashMessage() {
      return this.crashMessage_;
   }

   @Override
   public final ByteString getCrashMessageBytes() {
      String value = this.crashMessage_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getCrashProcessName() {
      return this.crashProcessName_;
   }

   @Override
   public final ByteString getCrashProcessNameBytes() {
      String value = this.crashProcessName_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getCrashSignal() {
      return this.crashSignal_;
   }

   @Override
   public final ByteString getCrashSignalBytes() {
      String value = this.crashSignal_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getCrashStack() {
      return this.crashStack_;
   }

   @Override
   public final ByteString getCrashStackBytes() {
      String value = this.crashStack_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getCrashThreadName() {
      return this.crashThreadName_;
   }

   @Override
   public final ByteString getCrashThreadNameBytes() {
      String value = this.crashThreadName_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final long getCrashTime() {
      return this.crashTime_;
   }

   @Override
   public final int getCrashType() {
      return this.crashType_;
   }

   @Override
   public final String getCrashUuid() {
      return this.crashUuid_;
   }

   @Override
   public final ByteString getCrashUuidBytes() {
      String value = this.crashUuid_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final Map getCustomFields() {
      return this.getCustomFieldsMap();
   }

   @Override
   public final int getCustomFieldsCount() {
      return this.internalGetCustomFields().size();
   }

   @Override
   public final Map getCustomFieldsMap() {
      return Collections.unmodifiableMap(this.internalGetCustomFields());
   }

   @Override
   public final String getCustomFieldsOrDefault(String key, String defaultValue) {
      key.getClass();
      Map map = this.internalGetCustomFields();
      if(map.containsKey(key)) {
         defaultValue = (String)map.get(key);
      }

      return defaultValue;
   }

   @Override
   public final String getCustomFieldsOrThrow(String key) {
      key.getClass();
      Map map = this.internalGetCustomFields();
      if(!map.containsKey(key)) {
         throw new IllegalArgumentException();
      } else {
         return (String)map.get(key);
      }
   }

   @Override
   public final String getDeviceArchitecture() {
      return this.deviceArchitecture_;
   }

   @Override
   public final ByteString getDeviceArchitectureBytes() {
      String value = this.deviceArchitecture_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceCountry() {
      return this.deviceCountry_;
   }

   @Override
   public final ByteString getDeviceCountryBytes() {
      String value = this.deviceCountry_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceCpu() {
      return this.deviceCpu_;
   }

   @Override
   public final ByteString getDeviceCpuBytes() {
      String value = this.deviceCpu_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceId() {
      return this.deviceId_;
   }

   @Override
   public final ByteString getDeviceIdBytes() {
      String value = this.deviceId_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceIpAddress() {
      return this.deviceIpAddress_;
   }

   @Override
   public final ByteString getDeviceIpAddressBytes() {
      String value = this.deviceIpAddress_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceModel() {
      return this.deviceModel_;
   }

   @Override
   public final ByteString getDeviceModelBytes() {
      String value = this.deviceModel_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceOs() {
      return this.deviceOs_;
   }

   @Override
   public final ByteString getDeviceOsBytes() {
      String value = this.deviceOs_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceRom() {
      return this.deviceRom_;
   }

   @Override
   public final ByteString getDeviceRomBytes() {
      String value = this.deviceRom_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getDeviceType() {
      return this.deviceType_;
   }

   @Override
   public final ByteString getDeviceTypeBytes() {
      String value = this.deviceType_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getGameId() {
      return this.gameId_;
   }

   @Override
   public final ByteString getGameIdBytes() {
      String value = this.gameId_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final boolean getIsAppForeground() {
      return this.isAppForeground_;
   }

   @Override
   public final boolean getIsSdkDebugMode() {
      return this.isSdkDebugMode_;
   }

   @Override
   public final ByteString getMinidump() {
      return this.minidump_;
   }

   @Override
   public final String getNativeLeakInfo() {
      return this.nativeLeakInfo_;
   }

   @Override
   public final ByteString getNativeLeakInfoBytes() {
      String value = this.nativeLeakInfo_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getNetType() {
      return this.netType_;
   }

   @Override
   public final ByteString getNetTypeBytes() {
      String value = this.netType_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getPackageName() {
      return this.packageName_;
   }

   @Override
   public final ByteString getPackageNameBytes() {
      String value = this.packageName_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final int getPlatform() {
      return this.platform_;
   }

   @Override
   public final long getRamAvail() {
      return this.ramAvail_;
   }

   @Override
   public final long getRamTotal() {
      return this.ramTotal_;
   }

   @Override
   public final long getRomAvail() {
      return this.romAvail_;
   }

   @Override
   public final long getRomTotal() {
      return this.romTotal_;
   }

   @Override
   public final long getSdkInitTime() {
      return this.sdkInitTime_;
   }

   @Override
   public final String getSdkVersion() {
      return this.sdkVersion_;
   }

   @Override
   public final ByteString getSdkVersionBytes() {
      String value = this.sdkVersion_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getSystemLog() {
      return this.systemLog_;
   }

   @Override
   public final ByteString getSystemLogBytes() {
      String value = this.systemLog_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getUserId() {
      return this.userId_;
   }

   @Override
   public final ByteString getUserIdBytes() {
      String value = this.userId_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getUserKeyValue() {
      return this.userKeyValue_;
   }

   @Override
   public final ByteString getUserKeyValueBytes() {
      String value = this.userKeyValue_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final String getUserLog() {
      return this.userLog_;
   }

   @Override
   public final ByteString getUserLogBytes() {
      String value = this.userLog_;
      return ByteString.copyFromUtf8(value);
   }

   @Override
   public final int getUserSceneTag() {
      return this.userSceneTag_;
   }
}
