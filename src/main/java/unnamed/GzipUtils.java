/*
 * Gzip-compresses a string's encoded bytes into an in-memory buffer; the one-argument form encodes
 * as UTF-8.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] compress(String str) {
        return compress(str, "UTF-8");
    }

    public static byte[] compress(String str, String encoding) {
        // Null or empty input returns null, not an empty gzip stream.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // Closing finishes the gzip stream and writes its trailer into out.
            gzip.close();
        } catch (IOException e) {
            // On an IOException, such as an unknown encoding name, the error is only logged and
            // whatever bytes reached out are returned.
            Log.e("gzip compress error.", e.getMessage());
        }
        return out.toByteArray();
    }

}
