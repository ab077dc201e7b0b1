/*
 * Checks, under Robolectric, how AdChannelHelper reads channel strings stored as entries of the
 * installed package, and when AdAscriptionHelper.init counts as started. Each channel test builds
 * a new zip through install, which points the application's sourceDir at it and sets
 * AdChannelHelper.channelType back to -1 before the helper is asked again. The init test clears
 * AdAscriptionHelper.initialized itself, so a start from another test does not count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdChannelHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void channelWrittenIntoThePackageGivesPromoteIdAndAdChannel() throws Exception {
        // Both entries hold the same "123_abc", which splits at the underscore into PromoteID
        // "123" and ADChannel "abc"; getPromoteId gives the number 123.
        install(Map.of("META-INF/hume_channel", "123_abc", "META-INF/vasdolly_channel", "123_abc"));
        assertEquals("{\"PromoteID\":\"123\",\"ADChannel\":\"abc\"}", AdChannelHelper.getChannelJson(app));
        assertEquals(123, AdChannelHelper.getPromoteId(app));
    }

    @Test
    public void disagreeingChannelsGiveNoPromoteIdAndNoneGivesZero() throws Exception {
        // The two channel entries disagree ("123_abc" against "9_x"), so the expected promote id
        // is -100 and the JSON is empty.
        install(Map.of("META-INF/hume_channel", "123_abc", "META-INF/kwai_channel", "9_x"));
        assertEquals(-100, AdChannelHelper.getPromoteId(app));
        assertEquals("", AdChannelHelper.getChannelJson(app));

        // Only the manifest entry remains, so no channel is found and the promote id is 0.
        install(Map.of());
        assertEquals(0, AdChannelHelper.getPromoteId(app));
    }

    @Test
    public void gdtStartsOnlyForItsTypeWithActionSetAndKey() {
        AdAscriptionHelper.initialized = false;
        String param = "{\"UserActionSetId\":\"1110\",\"AppSecretKey\":\"k\"}";
        // Type 1 without AppSecretKey, type 2 with both keys, and type 1 with unparseable text
        // must all leave the flag false.
        AdAscriptionHelper.init(1, app, "{\"UserActionSetId\":\"1110\"}");
        AdAscriptionHelper.init(2, app, param);
        AdAscriptionHelper.init(1, app, "not json");
        assertFalse(AdAscriptionHelper.initialized);
        // Only type 1 with both UserActionSetId and AppSecretKey sets it.
        AdAscriptionHelper.init(1, app, param);
        assertTrue(AdAscriptionHelper.initialized);
    }

    /** An installed package whose entries hold what the packaging step wrote. */
    private void install(Map<String, String> entries) throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The empty manifest entry keeps the archive non-empty even when entries is Map.of().
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue().getBytes(StandardCharsets.UTF_8));
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        // Sets the helper's channelType back to -1 so that a channel from an earlier install is
        // not kept.
        AdChannelHelper.channelType = -1;
    }
}
