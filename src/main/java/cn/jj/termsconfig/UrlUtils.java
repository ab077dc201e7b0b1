/*
 * Appends t, the whole hours since the epoch, to a URL's query, so the URL changes once per clock
 * hour.
 */
package cn.jj.termsconfig;

public class UrlUtils {

    /**
     * 在URL末尾追加按小时计算的时间戳参数t
     */
    public static String appendTimestamp(String urlStr) {
        if (urlStr == null || urlStr.length() == 0) {
            return urlStr;
        }
        urlStr = urlStr.trim();
        if (urlStr.length() == 0) {
            return urlStr;
        }
        StringBuilder stringBuilder = new StringBuilder(urlStr);
        int timestampHour = (int) (System.currentTimeMillis() / 1000 / 3600);
        String format;
        // For example, "a/b" gives "a/b?t=N", "a/b?x=1" gives "a/b?x=1&t=N", and "a/b?" gives
        // "a/b?t=N".
        if (urlStr.contains("?")) {
            if (urlStr.endsWith("?")) {
                format = "t=";
            } else {
                format = "&t=";
            }
        } else {
            format = "?t=";
        }
        urlStr = stringBuilder.append(format).append(timestampHour).toString();
        return urlStr;
    }
}
