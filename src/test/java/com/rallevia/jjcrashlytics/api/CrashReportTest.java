package com.rallevia.jjcrashlytics.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rallevia.CrashTestSupport;
import com.rallevia.jjcrashlytics.bean.AndroidCrashDetail$CrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    @Test
    public void caughtExceptionReachesTheServer() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        CrashTestSupport.start(new UserConfig());
        CrashReport.setPermission("INTERNET", true);

        CrashReport.postCaughtException(new IllegalStateException("boom"));

        AndroidCrashDetail$CrashInfo crash = CrashTestSupport.awaitCrash().getCrash();
        assertEquals(0, crash.getCrashType());
        assertEquals("app1", crash.getAppId());
        assertEquals("java.lang.IllegalStateException", crash.getCrashSignal());
        assertEquals("boom", crash.getCrashMessage());
        assertTrue(crash.getCrashStack().contains("caughtExceptionReachesTheServer"));
        assertEquals("1", CrashTestSupport.uploadStates());
    }
}
