/*
 * PackageUtils.installPackage, given a plain file path, starts an install activity whose intent
 * uses a content: URI from the file provider, the APK MIME type and a read grant.
 */
package cn.jj.sdkcomtools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void aPackageReachesTheInstallerThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "update.apk");
        // An empty file is enough; only the intent built for it is checked, not its contents.
        assertTrue(apk.createNewFile());

        PackageUtils.installPackage(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the content URI without access to the app's cache
        // directory.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
