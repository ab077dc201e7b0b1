/*
 * Performs blocking HTTP requests over HttpURLConnection with a 3-second connect timeout and a
 * 5-second read timeout. Two GET helpers return the UTF-8 response body as a string. A POST helper
 * sends a JSON body, optionally gzip-compressed through GzipUtils, and reports the outcome as a
 * JSONObject holding errorCode and errorMessage. All three read bodies through readStream, which
 * drains a stream into memory, and each releases its stream and connection in a finally block.
 * Failures never escape as checked exceptions; they become an empty string or an error object.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Returns "" for an empty URL or any IOException. Error statuses that make getInputStream
     * throw also end as "". A non-200 status that still yields a readable body returns that body
     * and is only logged.
     */
    public static String sendGet(String url) {
        Logger.logInfo("JA.HttpUtils", "sendGet: " + url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            int responsedCode = connection.getResponseCode();

            inputStream = connection.getInputStream();
            byte[] data = readStream(inputStream);
            // Closing here and nulling the reference keeps the finally block from closing the
            // stream a second time.
            inputStream.close();
            inputStream = null;
            String responsedStr = new String(data, "UTF-8");
            if (responsedCode != 200) {
                Logger.logDebug("JA.HttpUtils","sendGet: failed, responsedCode = " + responsedCode);
            }
            return responsedStr;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                 Logger.logDebug("JA.HttpUtils","sendGet: close inputStream error:" + e.getMessage());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * HttpURLConnection 方式httppost
     */
    public static JSONObject sendPost(String url, String strData, boolean needCompress) {
        // The result always carries errorCode and errorMessage. An empty URL or body gives 301
        // with an empty message. A completed request gives the HTTP status. On an exception it
        // gives the status read so far, which is 0 if the failure came before getResponseCode,
        // together with the exception message.
        JSONObject errorInfoJson = new JSONObject();
        Logger.logInfo("JA.HttpUtils", "HttpUtils sendPost: " + url);
        Logger.logInfo("JA.HttpUtils", "HttpUtils sendPost strData length:" + (strData == null ? 0 : strData.getBytes(StandardCharsets.UTF_8).length));
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(strData)) {
            JsonUtils.putInt("errorCode", 301, errorInfoJson);
            JsonUtils.putString("errorMessage", "", errorInfoJson);
            return errorInfoJson;
        }
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        int responsedCode = 0;
        InputStream in = null;
        try {
            URL httpurl = new URL(url);
            conn = (HttpURLConnection) httpurl.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");
            int contentLength = 0;
            byte[] compressData = null;
            if (needCompress) {
                conn.setRequestProperty("Content-Encoding", "gzip");
                compressData = GzipUtils.compress(strData);
                Log.i("JA.HttpUtils", "HttpUtils sendPost compressData length:" + compressData.length);
                Log.i("JA.HttpUtils", "HttpUtils sendPost compressData length:" + strData.getBytes(StandardCharsets.UTF_8).length);
                contentLength = compressData.length;
            } else {
                contentLength = strData.getBytes(StandardCharsets.UTF_8).length;
            }
            // Fixed-length streaming makes the connection expect exactly contentLength bytes, and
            // a mismatch makes the write or close throw. This is why the length is measured in
            // UTF-8 bytes of whatever is sent, not in characters: for example "héllo" is 5
            // characters but 6 bytes.
            conn.setFixedLengthStreamingMode(contentLength);

            outputStream = conn.getOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            if (needCompress) {
                bos.write(compressData);
            } else {
                bos.write(strData.getBytes("UTF-8"));
            }
            bos.flush();
            bos.close();
            outputStream.close();
            outputStream = null;

            responsedCode = conn.getResponseCode();
            // Error statuses make getInputStream throw, so the error stream is read instead, which
            // lets the body of a failed response be read and logged too. If getErrorStream returns
            // null, readStream throws and the catch below records the status with the exception
            // message.
            try {
                in = conn.getInputStream();
            } catch (IOException ex) {
                in = conn.getErrorStream();
            }

            byte[] data = readStream(in);

            in.close();
            in = null;
            String responsedStr = new String(data, "UTF-8");
            if (responsedCode == 200) {
                Logger.logDebug("JA.HttpUtils", "sendPost: success, response: " + responsedStr);
            } else {
                Logger.logError("JA.HttpUtils", "sendPost: failed, responseCode: " + responsedCode);
            }

            JsonUtils.putInt("errorCode", responsedCode, errorInfoJson);
            JsonUtils.putString("errorMessage", "", errorInfoJson);
        } catch (Exception e) {
            JsonUtils.putInt("errorCode", responsedCode, errorInfoJson);
            JsonUtils.putString("errorMessage", e.getMessage(), errorInfoJson);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return errorInfoJson;
    }

    /**
     * Reads the stream in 8192-byte chunks until read returns -1 and returns everything read,
     * holding the whole body in memory. An empty stream gives a zero-length array. The caller owns
     * the stream and closes it.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        int len = 0;
        // 下面一堆都是为了得到inputStream字节流 转化为data字节数组
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while ((len = inputStream.read(buffer, 0, 8192)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.flush();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Follows the same flow as sendGet, but the URL must use https because the connection is cast
     * to HttpsURLConnection. Unlike sendGet, a non-200 status returns "" instead of the body.
     */
    public static String sendGetViaHttps(String url) {
        Logger.logInfo("JA.HttpUtils", "sendGetViaHttps: " + url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        InputStream inputStream = null;
        HttpsURLConnection connection = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpsURLConnection) getUrl.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            int responsedCode = connection.getResponseCode();

            inputStream = connection.getInputStream();
            byte[] data = readStream(inputStream);
            inputStream.close();
            inputStream = null;
            String responsedStr = new String(data, "UTF-8");
            if (responsedCode != 200) {
                Logger.logDebug("JA.HttpUtils","sendGetViaHttps: failed, responsedCode = " + responsedCode);
                return "";
            }
            return responsedStr;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.logDebug("JA.HttpUtils","sendGetViaHttps: close inputStream error:" + e.getMessage());
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }
}
