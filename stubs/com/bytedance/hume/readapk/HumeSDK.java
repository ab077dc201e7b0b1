// Stand-in for ByteDance's Hume channel reader com.bytedance.hume.readapk.HumeSDK (an
// ad-attribution SDK, not rebuilt): it reads the channel that the packaging step wrote into the
// installed package, here the text of the entry META-INF/hume_channel of the app's package file;
// "" when there is none.
package com.bytedance.hume.readapk;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class HumeSDK {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/hume_channel");
            return entry == null ? "" : new String(apk.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
