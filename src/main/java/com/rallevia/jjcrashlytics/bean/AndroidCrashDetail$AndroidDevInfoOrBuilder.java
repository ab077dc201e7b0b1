/*
 * Read-only view of the device part of a crash report, shared by the message and its builder, so
 * root and emulator flags, counts, CPU speed, stack map and native libraries read the same from
 * either.
 */
package com.rallevia.jjcrashlytics.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface AndroidCrashDetail$AndroidDevInfoOrBuilder extends MessageLiteOrBuilder {
    float getAvgCpuSpeed();

    int getFdCount();

    String getHandlerRecord();

    ByteString getHandlerRecordBytes();

    boolean getIsEmulator();

    boolean getIsRoot();

    String getJavaStackMap();

    ByteString getJavaStackMapBytes();

    String getNativeLibs(int i);

    ByteString getNativeLibsBytes(int i);

    int getNativeLibsCount();

    List<String> getNativeLibsList();

    int getThreadCount();

    int getVmSize();
}
