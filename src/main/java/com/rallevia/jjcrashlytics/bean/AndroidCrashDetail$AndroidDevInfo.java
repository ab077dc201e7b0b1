package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal.ProtobufList;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AndroidCrashDetail$AndroidDevInfo extends GeneratedMessageLite implements AndroidCrashDetail$AndroidDevInfoOrBuilder {
    public static final int AVGCPUSPEED_FIELD_NUMBER = 6;
    public static final int FDCOUNT_FIELD_NUMBER = 4;
    public static final int HANDLERRECORD_FIELD_NUMBER = 9;
    public static final int ISEMULATOR_FIELD_NUMBER = 7;
    public static final int ISROOT_FIELD_NUMBER = 1;
    public static final int JAVASTACKMAP_FIELD_NUMBER = 2;
    public static final int NATIVELIBS_FIELD_NUMBER = 8;
    private static volatile Parser PARSER = null;
    public static final int THREADCOUNT_FIELD_NUMBER = 5;
    public static final int VMSIZE_FIELD_NUMBER = 3;
    static final AndroidCrashDetail$AndroidDevInfo DEFAULT_INSTANCE;
    private float avgCpuSpeed_;
    private int fdCount_;
    private String handlerRecord_ = "";
    private boolean isEmulator_;
    private boolean isRoot_;
    private String javaStackMap_ = "";
    private ProtobufList nativeLibs_ = GeneratedMessageLite.emptyProtobufList();
    private int threadCount_;
    private int vmSize_;

    static {
        AndroidCrashDetail$AndroidDevInfo defaultInstance = new AndroidCrashDetail$AndroidDevInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(AndroidCrashDetail$AndroidDevInfo.class, defaultInstance);
    }

    private AndroidCrashDetail$AndroidDevInfo() {
    }

    final void addAllNativeLibs(Iterable<String> values) {
        ensureNativeLibsIsMutable();
        AbstractMessageLite.addAll(values, this.nativeLibs_);
    }

    final void addNativeLibs(String value) {
        value.getClass();
        ensureNativeLibsIsMutable();
        this.nativeLibs_.add(value);
    }

    final void addNativeLibsBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        ensureNativeLibsIsMutable();
        this.nativeLibs_.add(value.toStringUtf8());
    }

    final void clearAvgCpuSpeed() {
        this.avgCpuSpeed_ = 0.0f;
    }

    final void clearFdCount() {
        this.fdCount_ = 0;
    }

    final void clearHandlerRecord() {
        this.handlerRecord_ = getDefaultInstance().getHandlerRecord();
    }

    final void clearIsEmulator() {
        this.isEmulator_ = false;
    }

    final void clearIsRoot() {
        this.isRoot_ = false;
    }

    final void clearJavaStackMap() {
        this.javaStackMap_ = getDefaultInstance().getJavaStackMap();
    }

    final void clearNativeLibs() {
        this.nativeLibs_ = GeneratedMessageLite.emptyProtobufList();
    }

    final void clearThreadCount() {
        this.threadCount_ = 0;
    }

    final void clearVmSize() {
        this.vmSize_ = 0;
    }

    private void ensureNativeLibsIsMutable() {
        ProtobufList tmp = this.nativeLibs_;
        if (!tmp.isModifiable()) {
            this.nativeLibs_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public static AndroidCrashDetail$AndroidDevInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static AndroidCrashDetail$AndroidDevInfo$Builder newBuilder() {
        return (AndroidCrashDetail$AndroidDevInfo$Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AndroidCrashDetail$AndroidDevInfo$Builder newBuilder(AndroidCrashDetail$AndroidDevInfo prototype) {
        return (AndroidCrashDetail$AndroidDevInfo$Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AndroidCrashDetail$AndroidDevInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (AndroidCrashDetail$AndroidDevInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    final void setAvgCpuSpeed(float value) {
        this.avgCpuSpeed_ = value;
    }

    final void setFdCount(int value) {
        this.fdCount_ = value;
    }

    final void setHandlerRecord(String value) {
        value.getClass();
        this.handlerRecord_ = value;
    }

    final void setHandlerRecordBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.handlerRecord_ = value.toStringUtf8();
    }

    final void setIsEmulator(boolean value) {
        this.isEmulator_ = value;
    }

    final void setIsRoot(boolean value) {
        this.isRoot_ = value;
    }

    final void setJavaStackMap(String value) {
        value.getClass();
        this.javaStackMap_ = value;
    }

    final void setJavaStackMapBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.javaStackMap_ = value.toStringUtf8();
    }

    final void setNativeLibs(int index, String value) {
        value.getClass();
        ensureNativeLibsIsMutable();
        this.nativeLibs_.set(index, value);
    }

    final void setThreadCount(int value) {
        this.threadCount_ = value;
    }

    final void setVmSize(int value) {
        this.vmSize_ = value;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE:
                return new AndroidCrashDetail$AndroidDevInfo();
            case NEW_BUILDER:
                return new AndroidCrashDetail$AndroidDevInfo$Builder();
            case BUILD_MESSAGE_INFO:
                Object[] tmp = {"isRoot_", "javaStackMap_", "vmSize_", "fdCount_", "threadCount_", "avgCpuSpeed_", "isEmulator_", "nativeLibs_", "handlerRecord_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\t\0\0\u0001\t\t\0\u0001\0\u0001\u0007\u0002\u0208\u0003\u000b\u0004\u000b\u0005\u000b\u0006\u0001\u0007\u0007\b\u021a\t\u0208", tmp);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AndroidCrashDetail$AndroidDevInfo.class) {
                        Parser parser2 = PARSER;
                        parser = parser2;
                        if (parser2 == null) {
                            parser2 = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser2;
                            parser = parser2;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final float getAvgCpuSpeed() {
        return this.avgCpuSpeed_;
    }

    @Override
    public final int getFdCount() {
        return this.fdCount_;
    }

    @Override
    public final String getHandlerRecord() {
        return this.handlerRecord_;
    }

    @Override
    public final ByteString getHandlerRecordBytes() {
        return ByteString.copyFromUtf8(this.handlerRecord_);
    }

    @Override
    public final boolean getIsEmulator() {
        return this.isEmulator_;
    }

    @Override
    public final boolean getIsRoot() {
        return this.isRoot_;
    }

    @Override
    public final String getJavaStackMap() {
        return this.javaStackMap_;
    }

    @Override
    public final ByteString getJavaStackMapBytes() {
        return ByteString.copyFromUtf8(this.javaStackMap_);
    }

    @Override
    public final String getNativeLibs(int index) {
        return (String) this.nativeLibs_.get(index);
    }

    @Override
    public final ByteString getNativeLibsBytes(int index) {
        return ByteString.copyFromUtf8((String) this.nativeLibs_.get(index));
    }

    @Override
    public final int getNativeLibsCount() {
        return this.nativeLibs_.size();
    }

    @Override
    public final List<String> getNativeLibsList() {
        return this.nativeLibs_;
    }

    @Override
    public final int getThreadCount() {
        return this.threadCount_;
    }

    @Override
    public final int getVmSize() {
        return this.vmSize_;
    }
}
