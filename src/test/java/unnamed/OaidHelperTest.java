/*
 * Tests OaidHelper's OAID request: a start with no bundled certificate, ids handed to MSAUtil's
 * onSupport callback, and a limited id. The device-id tests call MSAUtil.getInstance().onSupport
 * directly with a hand-built IdSupplier and record each listener call in results as "code:oaid".
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jj.sdkcomcore.utils.MSAUtil;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void unverifiedCertificateEndsTheRequestWithItsReason() {
        Application app = RuntimeEnvironment.getApplication();
        // With no certificate, initOaid returns 3 and finishes the request at once, leaving
        // "certInitErr_cache_empty" as the empty-OAID reason.
        assertEquals(3, OaidHelper.initOaid(app));
        assertTrue(OaidHelper.isRequestDone2());
        assertEquals("certInitErr_cache_empty", OaidHelper.getOaidEmptyReason2());
        // no bundled certificate: later starts go straight to the cached or server one
        assertFalse(ConfigPrefs.getBooleanValue(app, OaidHelper.PEM_VALID_KEY, true));
        // The certificate is also expected to be marked as cleared.
        assertTrue(OaidHelper.isCertCleared());
    }

    @Test
    public void deviceIdsReachTheListenerOnce() {
        OaidHelper.setDataListener2((code, oaid) -> results.add(code + ":" + oaid));
        MSAUtil.getInstance().onSupport(supplier(false, "oa-1"));
        // A second onSupport must not reach the listener again, yet the stored OAID becomes the
        // later "oa-2".
        MSAUtil.getInstance().onSupport(supplier(false, "oa-2"));
        assertEquals(List.of("0:oa-1"), results);
        assertEquals("oa-2", OaidHelper.getOAID2());
    }

    @Test
    public void limitedIdAsksPermissionAndReportsTheDenial() {
        OaidHelper.setDataListener2((code, oaid) -> results.add(code + ":" + oaid));
        // A limited supplier with an empty OAID still reaches the listener with code 0 and no id,
        // and the reason is recorded as "async_user_denied".
        MSAUtil.getInstance().onSupport(supplier(true, ""));
        assertEquals(List.of("0:"), results);
        assertEquals("async_user_denied", OaidHelper.getOaidEmptyReason2());
    }

    /**
     * Every supplier reports support and permission-request support with empty VAID and AAID; only
     * the limited flag and the OAID vary.
     */
    private static IdSupplier supplier(boolean limited, String oaid) {
        return new IdSupplier() {
            public boolean isSupported() { return true; }
            public boolean isLimited() { return limited; }
            public boolean isSupportRequestOAIDPermission() { return true; }
            public String getOAID() { return oaid; }
            public String getVAID() { return ""; }
            public String getAAID() { return ""; }
        };
    }
}
