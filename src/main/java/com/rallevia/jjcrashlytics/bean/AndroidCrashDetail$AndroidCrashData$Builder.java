/*
 * Builds AndroidCrashData messages, which hold an optional crash record and optional device info.
 * Every mutator first calls copyOnWrite, then forwards to the message's package-private method of
 * the same name, so null checks and presence bits live in the message. Mutators return this for
 * chaining.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.GeneratedMessageLite;

public final class AndroidCrashDetail$AndroidCrashData$Builder
extends GeneratedMessageLite.Builder
implements AndroidCrashDetail$AndroidCrashDataOrBuilder
{
	/**
	 * Package-private; the message's dynamicMethod returns it for NEW_BUILDER, seeded with
	 * DEFAULT_INSTANCE.
	 */
	AndroidCrashDetail$AndroidCrashData$Builder() {
		super(AndroidCrashDetail$AndroidCrashData.DEFAULT_INSTANCE);
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder clearAndroidInfo() {
		// copyOnWrite has to come first so that a message already returned by build() is not
		// altered.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).clearAndroidInfo();
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder clearCrash() {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).clearCrash();
		return this;
	}

	@Override
	public final AndroidCrashDetail$AndroidDevInfo getAndroidInfo() {
		// An unset field reads as the empty default instance, never null; hasAndroidInfo tells the
		// cases apart.
		return ((AndroidCrashDetail$AndroidCrashData)this.instance).getAndroidInfo();
	}

	@Override
	public final AndroidCrashDetail$CrashInfo getCrash() {
		return ((AndroidCrashDetail$AndroidCrashData)this.instance).getCrash();
	}

	@Override
	public final boolean hasAndroidInfo() {
		return ((AndroidCrashDetail$AndroidCrashData)this.instance).hasAndroidInfo();
	}

	@Override
	public final boolean hasCrash() {
		return ((AndroidCrashDetail$AndroidCrashData)this.instance).hasCrash();
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder mergeAndroidInfo(AndroidCrashDetail$AndroidDevInfo value) {
		// A null or default current value is replaced outright; otherwise set fields of value are
		// merged over it. A null value throws NullPointerException.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).mergeAndroidInfo(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder mergeCrash(AndroidCrashDetail$CrashInfo value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).mergeCrash(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder setAndroidInfo(AndroidCrashDetail$AndroidDevInfo$Builder builderForValue) {
		// builderForValue is built once here, so later edits to it do not reach this message.
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).setAndroidInfo((AndroidCrashDetail$AndroidDevInfo)builderForValue.build());
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder setAndroidInfo(AndroidCrashDetail$AndroidDevInfo value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).setAndroidInfo(value);
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder setCrash(AndroidCrashDetail$CrashInfo$Builder builderForValue) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).setCrash((AndroidCrashDetail$CrashInfo)builderForValue.build());
		return this;
	}

	public final AndroidCrashDetail$AndroidCrashData$Builder setCrash(AndroidCrashDetail$CrashInfo value) {
		this.copyOnWrite();
		((AndroidCrashDetail$AndroidCrashData)this.instance).setCrash(value);
		return this;
	}
}
