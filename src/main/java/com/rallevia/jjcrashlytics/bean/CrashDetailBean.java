/*
 * Assembles one crash report from three protobuf builders and turns it into an upload payload. The
 * constructor seeds the device and crash builders from the CrashInfo singleton, and callers may
 * set more fields on the public builders. packSerialize comes last: it nests both built messages
 * in the outer one, gzips the bytes and prepends a text header.
 */
package com.rallevia.jjcrashlytics.bean;

import com.rallevia.ControllerClient;
import com.rallevia.CrashInfo;
import com.rallevia.Gzipper;
import com.rallevia.Logger;

import java.io.IOException;
import java.util.UUID;

public class CrashDetailBean {
    public AndroidCrashDetail$AndroidCrashData$Builder androidCrashDataBuilder;
    public AndroidCrashDetail$AndroidDevInfo$Builder androidDevInfoBuilder;
    public AndroidCrashDetail$CrashInfo$Builder crashInfoBuilder;
    public long lastCrashIdInDb = -1;

    /**
     * Each new bean gets its own random UUID and starts with a crash count of one, so reports
     * built from the same device state stay distinct.
     */
    public CrashDetailBean() {
        CrashInfo ci = CrashInfo.getInstance();
        this.androidCrashDataBuilder = AndroidCrashDetail$AndroidCrashData.newBuilder();
        this.crashInfoBuilder = AndroidCrashDetail$CrashInfo.newBuilder();
        this.androidDevInfoBuilder = AndroidCrashDetail$AndroidDevInfo.newBuilder();
        this.androidDevInfoBuilder.setIsRoot(ci.isRooted()).setIsEmulator(ci.isEmulator());
        this.crashInfoBuilder.setAppId(ci.getCustomScene()).setAppVersion(ci.versionName).setAppName(ci.appName).setAppChannel(ci.buildNumber).setGameId(ci.gameId).setPackageName(ci.packageName).setCrashProcessName(ci.buildModel).setPlatform(0).setIsSdkDebugMode(ci.debugMode).setSdkVersion(CrashInfo.getVersion()).setCrashUuid(UUID.randomUUID().toString()).setSdkInitTime(CrashInfo.startTime).setDeviceArchitecture(ci.getDeviceId()).setDeviceCpu(ci.getProcessName()).setDeviceId(ci.getInstallId()).setDeviceOs(ci.osVersion).setDeviceRom(ci.getRomId()).setDeviceCountry(ci.getHardware()).setDeviceModel(ci.deviceInfo).setDeviceIpAddress(ControllerClient.getInstance().getClientIp()).setRamTotal(ci.getAvailableRam()).setRomTotal(ci.getTotalRam()).setIsAppForeground(CrashInfo.isCrashEnabled()).setUserId(ci.getUserId()).setCrashCount(1);
    }

    public byte[] packSerialize() {
        try {
            // Both sub-messages are set again on every call, replacing the earlier ones, so a
            // repeated call reflects the builders' current state.
            this.androidCrashDataBuilder.setAndroidInfo((AndroidCrashDetail$AndroidDevInfo) this.androidDevInfoBuilder.build()).setCrash((AndroidCrashDetail$CrashInfo) this.crashInfoBuilder.build());
            AndroidCrashDetail$AndroidCrashData acDetail = (AndroidCrashDetail$AndroidCrashData) this.androidCrashDataBuilder.build();
            byte[] compressed = Gzipper.compress(acDetail.toByteArray());
            // The header is the literal JJv2A followed by the builder's app id, encoded with the
            // platform default charset; for app id abc it is the 8 bytes JJv2Aabc.
            byte[] cipherHeader = ("JJv2A" + this.crashInfoBuilder.getAppId()).getBytes();
            // The header comes first, then the gzip data; an 8-byte header and 100 compressed
            // bytes give 108 bytes, with the gzip data starting at offset 8.
            byte[] resultBytes = new byte[(cipherHeader.length + compressed.length)];
            System.arraycopy(cipherHeader, 0, resultBytes, 0, cipherHeader.length);
            System.arraycopy(compressed, 0, resultBytes, cipherHeader.length, compressed.length);
            return resultBytes;
        } catch (IOException e) {
            // Any failure is logged and returns null, so callers must check for null before using
            // the result.
            Logger.errorException(e);
            return null;
        } catch (Exception e2) {
            Logger.errorException(e2);
            return null;
        }
    }
}
