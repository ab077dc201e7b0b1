/*
 * Static helpers for hosting web content. They configure WebView storage and caching and tear a
 * WebView down. They also turn an image picked by URI into a JSON array holding one Base64 JPEG
 * string, and serve a bundled font asset for matching requests. The image path opens the URI
 * twice, first to read its dimensions and then to decode a downsampled bitmap, and compressBitmap
 * then lowers JPEG quality when the output is too large.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

public class WebViewUtils {
    public static final String TAG = "WebViewConfigUtils";

    public static String URL_KEY = "url";

    public static String WEB_PARAMS_KEY = "web_params";


    public static String GAME_INFO_KEY = "gameInfo";
    public static String IS_NEED_LOGIN_KEY = "isNeedLogin";

    public static String NAVI_ENABLE_KEY = "naviEnable";
    public static String NAVI_TITLE_COLOR_KEY = "naviTitleColor";
    public static String NAVI_BG_COLOR_KEY = "naviBgColor";
    public static String NAVI_TITLE_KEY = "naviTitle";
    public static String NAVI_TITLE_POSITION_KEY = "naviTitlePosition";
    public static String CLOSE_ICON_FOLDER_KEY = "web_tittle_close_iv_parent_folder";
    public static String CLOSE_BTN_POSITION_KEY = "closeBtnPosition";
    public static String CLOSE_ICON_NAME_KEY = "web_tittle_close_iv_name";
    public static String CLOSE_NOTIFY_KEY = "web_activity_close_notify";


    public static String PAGE_ORIENTATION_KEY = "pageOrientation";
    /**
     * The database path is the app-private "cache" directory from getDir, while the app cache uses
     * getCacheDir, so the two live in different directories. size is the app-cache limit passed
     * straight to setAppCacheMaxSize.
     */
    public static void configureWebView(WebView webView, Context context, long size) {
        webView.getSettings().setDatabaseEnabled(true);
        String webviewDB = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        LogUtils.logI(TAG, "database path:" + webviewDB);
        webView.getSettings().setDatabasePath(webviewDB);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        String appCachePath = context.getCacheDir().getAbsolutePath();
        LogUtils.logI(TAG, "appCachePath:" + appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheMaxSize(size);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * A null webView does nothing. The view is detached from its parent before it is destroyed,
     * and the cast assumes that parent is a ViewGroup. Any Throwable from destroy is swallowed.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * Example: a 3000x2000 image with a 400x400 request has halves 1500 and 1000. The loop goes 1
     * to 2, then 4, and stops because 1000/4 = 250 < 400. It returns 4, so the image decodes to
     * 750x500. An image already within bounds returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halves at least the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    public static final int CONST_ONE = 1;
    public static final int CONST_TWO = 2;
    public static final int CONST_THREE = 3;
    public static final int MODE_ONE = CONST_ONE;
    public static final int CONST_FOUR = 4;
    public static final int MODE_TWO = CONST_TWO;


    /**
     * Returns "" if either argument is null, the stream cannot be opened, decoding yields no
     * bitmap, or compression fails. Otherwise it returns a one-element JSON array holding the
     * Base64 of the JPEG bytes.
     */
    public static String buildImageDataJson(Activity activity, Uri uri, boolean needOriginal) {
        String result = "";

        if (activity == null || uri == null) {
            LogUtils.logE(TAG, "genJSUsedImageData uri is null");
            return result;
        }

        byte[] buffer;
        InputStream uriInputStream = openUriStream(activity, uri);
        if (null == uriInputStream) {
            LogUtils.logE(TAG, "genJSUsedImageData uriInputStream is null");
            return result;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and returns no
        // bitmap. It still consumes the stream, so the stream is closed and reopened for the real
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(uriInputStream, null, options);
        options.inSampleSize = calculateInSampleSize(options, 400, 400);

        try {
            uriInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        options.inJustDecodeBounds = false;
        uriInputStream = openUriStream(activity, uri);
        Bitmap bitmap = BitmapFactory.decodeStream(uriInputStream, null, options);

        try {
            uriInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            LogUtils.logE(TAG, "genJSUsedImageData bitmap is null");
            return result;
        }

        buffer = compressBitmap(bitmap, needOriginal);
        if (null != buffer) {
            JSONArray imgDataJSONArray = new JSONArray();
            String imgStr = Base64.encode(buffer);
            imgDataJSONArray.put(imgStr);
            result = imgDataJSONArray.toString();
        }

        return result;
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean needOriginal) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // When needOriginal is true, this quality-100 output is returned whatever its size.
        boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (!isSuccess) {
            LogUtils.logE(TAG, "compressBitmap compress failed");
            return null;
        }

        if (!needOriginal) {
            // Quality drops 100 → 80 → 60 → 40 → 20 while the output exceeds 200000 bytes. The
            // loop stops at 20 even if the result is still over the limit.
            int rate = 100;
            final int limit = 200000;
            while ((baos.toByteArray().length > limit) && rate > 20) {
                rate = rate - 20;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, rate, baos);
            }
        }

        return baos.toByteArray();
    }

    /**
     * Returns null for null arguments or when the resolver throws FileNotFoundException, so
     * callers must check the result.
     */
    public static InputStream openUriStream(Activity activity, Uri uri) {
        InputStream inputStream = null;

        if (activity == null || uri == null) {
            return inputStream;
        }

        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return inputStream;
    }

    /**
     * For a URL containing the font marker path while FontHelper is enabled, returns a response
     * streaming the asset at FontHelper.getFontPath(), whichever font the URL names. In every
     * other case, and on IOException, the passed-in response comes back unchanged.
     */
    public static WebResourceResponse interceptFontRequest(Activity activity, String url, WebResourceResponse response) {
        if (url == null || activity == null)
            return response;

        if (FontHelper.isEnabled() && url.contains("/android_assets_jjsdk_fonts/")) {
            LogUtils.logI(TAG, "shouldInterceptRequest url:" + url);
            try {
                AssetManager assetManager = activity.getAssets();
                InputStream inputStream = assetManager.open(FontHelper.getFontPath());
                response = new WebResourceResponse("application/x-font-ttf", "UTF8", inputStream);
                LogUtils.logI(TAG, "shouldInterceptRequest font file:" + FontHelper.getFontPath());
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
