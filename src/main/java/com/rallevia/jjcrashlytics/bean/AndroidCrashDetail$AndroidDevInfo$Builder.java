/*
 * Builds AndroidDevInfo messages field by field: one float, three ints, two booleans, two strings
 * and a repeated list of strings. Each mutator calls copyOnWrite before forwarding to the wrapped
 * message's method of the same name and returns this, so calls chain. Each getter reads the
 * wrapped message directly. The finished message comes from build() or buildPartial(), inherited
 * from GeneratedMessageLite.Builder.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;

import java.util.Collections;
import java.util.List;

public final class AndroidCrashDetail$AndroidDevInfo$Builder
extends GeneratedMessageLite.Builder
implements AndroidCrashDetail$AndroidDevInfoOrBuilder
{
	AndroidCrashDetail$AndroidDevInfo$Builder() {
		// Package-private, so builders are only created inside this package; the message's
		// DEFAULT_INSTANCE is the starting template.
		super(AndroidCrashDetail$AndroidDevInfo.DEFAULT_INSTANCE);
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder addAllNativeLibs(Iterable values) {
		// Appends each element of values in iteration order after the existing entries. Because
		// copyOnWrite runs first, a message already built from this builder keeps its old list.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).addAllNativeLibs(values);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder addNativeLibs(String value) {
		// Adds one name at the end; with two names already present, the new one sits at index 2.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).addNativeLibs(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder addNativeLibsBytes(ByteString value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).addNativeLibsBytes(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearAvgCpuSpeed() {
		// Clearing resets the field to its protobuf default, so getAvgCpuSpeed then returns 0.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearAvgCpuSpeed();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearFdCount() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearFdCount();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearHandlerRecord() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearHandlerRecord();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearIsEmulator() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearIsEmulator();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearIsRoot() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearIsRoot();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearJavaStackMap() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearJavaStackMap();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearNativeLibs() {
		// Empties the whole list at once; to change a single entry use setNativeLibs(index,
		// value).
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearNativeLibs();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearThreadCount() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearThreadCount();
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder clearVmSize() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).clearVmSize();
		return this;
	}

	@Override
	public final float getAvgCpuSpeed() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getAvgCpuSpeed();
	}

	@Override
	public final int getFdCount() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getFdCount();
	}

	@Override
	public final String getHandlerRecord() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getHandlerRecord();
	}

	@Override
	public final ByteString getHandlerRecordBytes() {
		// Returns the same text as getHandlerRecord in its UTF-8 ByteString form.
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getHandlerRecordBytes();
	}

	@Override
	public final boolean getIsEmulator() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getIsEmulator();
	}

	@Override
	public final boolean getIsRoot() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getIsRoot();
	}

	@Override
	public final String getJavaStackMap() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getJavaStackMap();
	}

	@Override
	public final ByteString getJavaStackMapBytes() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getJavaStackMapBytes();
	}

	@Override
	public final String getNativeLibs(int index) {
		// index runs from 0 to getNativeLibsCount() - 1. For example, after two adds the valid
		// indexes are 0 and 1.
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getNativeLibs(index);
	}

	@Override
	public final ByteString getNativeLibsBytes(int index) {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getNativeLibsBytes(index);
	}

	@Override
	public final int getNativeLibsCount() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getNativeLibsCount();
	}

	@Override
	public final List getNativeLibsList() {
		// The list is wrapped by Collections.unmodifiableList, so add, set or remove on the result
		// throws UnsupportedOperationException. Change entries through this builder's own methods
		// instead.
		return Collections.unmodifiableList(((AndroidCrashDetail$AndroidDevInfo)this.instance).getNativeLibsList());
	}

	@Override
	public final int getThreadCount() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getThreadCount();
	}

	@Override
	public final int getVmSize() {
		return ((AndroidCrashDetail$AndroidDevInfo)this.instance).getVmSize();
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setAvgCpuSpeed(float value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setAvgCpuSpeed(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setFdCount(int value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setFdCount(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setHandlerRecord(String value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setHandlerRecord(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setHandlerRecordBytes(ByteString value) {
		// Sets the field from raw bytes instead of a String; getHandlerRecord then returns them as
		// text.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setHandlerRecordBytes(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setIsEmulator(boolean value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setIsEmulator(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setIsRoot(boolean value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setIsRoot(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setJavaStackMap(String value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setJavaStackMap(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setJavaStackMapBytes(ByteString value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setJavaStackMapBytes(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setNativeLibs(int index, String value) {
		// Replaces the entry at index in place and leaves the list length unchanged, so index must
		// already exist, from 0 to getNativeLibsCount() - 1.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setNativeLibs(index, value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setThreadCount(int value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setThreadCount(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidDevInfo$Builder setVmSize(int value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidDevInfo)this.instance).setVmSize(value);
		return this;
	}
}
