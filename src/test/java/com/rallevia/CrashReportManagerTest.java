/*
 * Checks CrashReportManager.packCrashDetail on a freshly started crash reporter. The packed bytes
 * are a fixed ASCII header followed by a gzip stream of an AndroidCrashData protobuf, and each
 * packed crash adds its own row to the t_cr table with upload state 0.
 */
package com.rallevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$AndroidCrashData;
import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportManagerTest {
    @Test
    public void packedCrashIsHeaderThenGzippedProtobuf() throws Exception {
        CrashTestSupport.start(null);
        CrashDetailBean bean = new CrashDetailBean();
        bean.crashInfoBuilder.setCrashType(4).setCrashSignal("ANR");

        byte[] packed = CrashReportManager.packCrashDetail(bean);

        String header = "JJv2Aapp1";
        assertEquals(header, new String(packed, 0, header.length(), StandardCharsets.US_ASCII));
        // The gzip stream starts right after the header, so it is read from that offset.
        // ByteArrayInputStream clamps the oversized length argument to the bytes that remain.
        byte[] proto = new GZIPInputStream(new ByteArrayInputStream(packed, header.length(), packed.length)).readAllBytes();
        AndroidCrashDetail$AndroidCrashData data = AndroidCrashDetail$AndroidCrashData.parseFrom(proto);
        assertEquals("ANR", data.getCrash().getCrashSignal());
        // The test never sets Android info on the bean, so packing must add it.
        assertTrue(data.hasAndroidInfo());
        assertEquals("0", CrashTestSupport.uploadStates());
    }

    @Test
    public void packedCrashesNeverOverwriteEachOther() throws Exception {
        CrashTestSupport.start(null);

        for (int i = 0; i < 3; i++) {
            CrashReportManager.packCrashDetail(new CrashDetailBean());
        }

        // Three packs give three rows, each still unsent, so no pack replaced an earlier row.
        assertEquals("000", CrashTestSupport.uploadStates());
    }
}
