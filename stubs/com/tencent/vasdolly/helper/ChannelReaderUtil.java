// Stand-in for Tencent VasDolly's channel reader com.tencent.vasdolly.helper.ChannelReaderUtil
// (an ad-attribution SDK, not rebuilt): it reads the channel that the packaging step wrote into
// the installed package, here the text of the entry META-INF/vasdolly_channel of the app's package
// file; "" when there is none.
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("META-INF/vasdolly_channel");
            return entry == null ? "" : new String(apk.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
