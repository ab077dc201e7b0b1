package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class AndroidCrashDetail$AndroidCrashData
extends GeneratedMessageLite
implements AndroidCrashDetail$AndroidCrashDataOrBuilder
{
	public static final int ANDROIDINFO_FIELD_NUMBER = 2;
	public static final int CRASH_FIELD_NUMBER = 1;
	private static volatile Parser PARSER;
	static final AndroidCrashDetail$AndroidCrashData DEFAULT_INSTANCE = new AndroidCrashDetail$AndroidCrashData();
	private AndroidCrashDetail$AndroidDevInfo androidInfo_;
	private int bitField0_;
	private AndroidCrashDetail$CrashInfo crash_;

	static {
		GeneratedMessageLite.registerDefaultInstance(AndroidCrashDetail$AndroidCrashData.class, DEFAULT_INSTANCE);
	}

	private AndroidCrashDetail$AndroidCrashData() {
	}

	final void clearAndroidInfo() {
		this.androidInfo_ = null;
		this.bitField0_ &= -3;
	}

	final void clearCrash() {
		this.crash_ = null;
		this.bitField0_ &= -2;
	}

	public static AndroidCrashDetail$AndroidCrashData getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	final void mergeAndroidInfo(AndroidCrashDetail$AndroidDevInfo value) {
		if (value == null) {
			throw null;
		}
		AndroidCrashDetail$AndroidDevInfo current = this.androidInfo_;
		this.androidInfo_ = current != null && current != AndroidCrashDetail$AndroidDevInfo.getDefaultInstance() ? (AndroidCrashDetail$AndroidDevInfo)((AndroidCrashDetail$AndroidDevInfo$Builder)AndroidCrashDetail$AndroidDevInfo.newBuilder(this.androidInfo_).mergeFrom(value)).buildPartial() : value;
		this.bitField0_ |= 2;
	}

	final void mergeCrash(AndroidCrashDetail$CrashInfo value) {
		if (value == null) {
			throw null;
		}
		AndroidCrashDetail$CrashInfo current = this.crash_;
		this.crash_ = current != null && current != AndroidCrashDetail$CrashInfo.getDefaultInstance() ? (AndroidCrashDetail$CrashInfo)((AndroidCrashDetail$CrashInfo$Builder)AndroidCrashDetail$CrashInfo.newBuilder(this.crash_).mergeFrom(value)).buildPartial() : value;
		this.bitField0_ |= 1;
	}

	public static AndroidCrashDetail$AndroidCrashData$Builder newBuilder() {
		return (AndroidCrashDetail$AndroidCrashData$Builder)DEFAULT_INSTANCE.createBuilder();
	}

	public static AndroidCrashDetail$AndroidCrashData$Builder newBuilder(AndroidCrashDetail$AndroidCrashData prototype) {
		return (AndroidCrashDetail$AndroidCrashData$Builder)DEFAULT_INSTANCE.createBuilder(prototype);
	}

	public static AndroidCrashDetail$AndroidCrashData parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static AndroidCrashDetail$AndroidCrashData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(ByteString data) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(InputStream input) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(byte[] data) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static AndroidCrashDetail$AndroidCrashData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
		return (AndroidCrashDetail$AndroidCrashData)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static Parser parser() {
		return DEFAULT_INSTANCE.getParserForType();
	}

	final void setAndroidInfo(AndroidCrashDetail$AndroidDevInfo value) {
		if (value == null) {
			throw null;
		}
		this.androidInfo_ = value;
		this.bitField0_ |= 2;
	}

	final void setCrash(AndroidCrashDetail$CrashInfo value) {
		if (value == null) {
			throw null;
		}
		this.crash_ = value;
		this.bitField0_ |= 1;
	}

	@Override
	protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
		switch (method) {
			case NEW_MUTABLE_INSTANCE: {
				return new AndroidCrashDetail$AndroidCrashData();
			}
			case NEW_BUILDER: {
				return new AndroidCrashDetail$AndroidCrashData$Builder();
			}
			case BUILD_MESSAGE_INFO: {
				Object[] objects = new Object[]{"bitField0_", "crash_", "androidInfo_"};
				return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001", objects);
			}
			case GET_DEFAULT_INSTANCE: {
				return DEFAULT_INSTANCE;
			}
			case GET_PARSER: {
				Parser parser = PARSER;
				if (parser == null) {
					synchronized (AndroidCrashDetail$AndroidCrashData.class) {
						parser = PARSER;
						if (parser == null) {
							parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							PARSER = parser;
						}
					}
				}
				return parser;
			}
			case GET_MEMOIZED_IS_INITIALIZED: {
				return (byte)1;
			}
			case SET_MEMOIZED_IS_INITIALIZED: {
				return null;
			}
		}
		throw new UnsupportedOperationException();
	}

	@Override
	public final AndroidCrashDetail$AndroidDevInfo getAndroidInfo() {
		AndroidCrashDetail$AndroidDevInfo current = this.androidInfo_;
		return current == null ? AndroidCrashDetail$AndroidDevInfo.getDefaultInstance() : current;
	}

	@Override
	public final AndroidCrashDetail$CrashInfo getCrash() {
		AndroidCrashDetail$CrashInfo current = this.crash_;
		return current == null ? AndroidCrashDetail$CrashInfo.getDefaultInstance() : current;
	}

	@Override
	public final boolean hasAndroidInfo() {
		return (this.bitField0_ & 2) != 0;
	}

	@Override
	public final boolean hasCrash() {
		return (this.bitField0_ & 1) != 0;
	}
}
