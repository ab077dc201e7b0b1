/*
 * Read-only view shared by AndroidCrashData and its builder; has-methods report presence of each
 * field.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AndroidCrashDetail$AndroidCrashDataOrBuilder
extends MessageLiteOrBuilder {
	public AndroidCrashDetail$AndroidDevInfo getAndroidInfo();

	public AndroidCrashDetail$CrashInfo getCrash();

	public boolean hasAndroidInfo();

	public boolean hasCrash();
}
