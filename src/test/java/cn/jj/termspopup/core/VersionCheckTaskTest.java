/*
 * VersionCheckTask tests publish terms pages on the local GameServer with TermsPages.publish and
 * run the task directly. They then read the versions and tips it stores in the
 * "cn.jj.termspopup.config" preferences. The server is started once for the class.
 */
package cn.jj.termspopup.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import server.TermsPages;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @Test
    public void theFirstVersionIsTakenAndOnlyAHigherOneIsPending() {
        HtmlFetcher fetcher = new HtmlFetcher(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = fetcher.context.getSharedPreferences("cn.jj.termspopup.config", 0);
        // The protocol URL comes first and the privacy URL second; the preference keys are
        // prefixed to match.
        Runnable check = new VersionCheckTask(fetcher, GameServer.BASE + "/terms/protocol.html",
                GameServer.BASE + "/terms/privacy.html");
        TermsPages.publish("protocol", 3, "");
        TermsPages.publish("privacy", 5, "");
        // On the first run both versions are accepted as current. The protocol's newest version is
        // also recorded as 3.
        check.run();
        assertEquals(3, prefs.getInt("protocol_ver", 0));
        assertEquals(3, prefs.getInt("protocol_newver", 0));
        assertEquals(5, prefs.getInt("privacy_ver", 0));

        TermsPages.publish("protocol", 4, "new clause");
        TermsPages.publish("privacy", 2, "older");
        // Protocol 4 is higher than the stored 3, so only newver and the tip change while ver
        // stays 3. Privacy 2 is lower than 5, so newver remains 5 and no tip is saved.
        check.run();
        assertEquals(3, prefs.getInt("protocol_ver", 0));
        assertEquals(4, prefs.getInt("protocol_newver", 0));
        assertEquals("new clause", prefs.getString("protocol_tip", ""));
        assertEquals(5, prefs.getInt("privacy_newver", 0));
        assertEquals("", prefs.getString("privacy_tip", ""));
    }

    @Test
    public void aFailedFetchChangesNothing() {
        HtmlFetcher fetcher = new HtmlFetcher(RuntimeEnvironment.getApplication());
        // Neither URL is a published page, so both fetches fail and the preferences stay empty.
        new VersionCheckTask(fetcher, GameServer.BASE + "/none.html", GameServer.BASE + "/terms/none").run();
        assertEquals(0, fetcher.context.getSharedPreferences("cn.jj.termspopup.config", 0).getAll().size());
    }
}
