/*
 * URL helpers: a case-insensitive host match, and a cache-busting parameter whose value changes
 * once per hour.
 */
package unnamed;

import android.net.Uri;

public class UrlUtils {
    /**
     * Whether url has a host and it is pageUrl's host, case aside.
     */
    public static boolean isSameHost(String url, String pageUrl) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    public static String appendTimestamp(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }

        url = url.trim();
        if (url.length() == 0) {
            return url;
        }

        StringBuilder finalUrl = new StringBuilder(url);
        boolean hasQueryParam = url.contains("?");
        // Whole hours since the epoch, e.g. 7200000 ms gives 7200 s and then 2, so the value stays
        // the same throughout each hour.
        int hour = (int) ((System.currentTimeMillis() / 1000) / 3600);
        if (!hasQueryParam) {
            finalUrl.append("?t=");
            finalUrl.append(hour);
        } else if (url.endsWith("?")) {
            finalUrl.append("t=");
            finalUrl.append(hour);
        } else {
            finalUrl.append("&t=");
            finalUrl.append(hour);
        }

        return finalUrl.toString();
    }
}
