package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web-page module (also called TKWebPageManagerImpl): it opens the web activities with the
 * extras each reads and runs the web services. A request returns 0 when it has started; its result
 * arrives later as a router message of the request's type (91 reward, 92 submission, 93 common
 * page, 94 BBS, 95 customer service, 97 privacy list, 100 close account, 101 revoke, 102
 * questionnaire, 151/152 commodity info/limit, 163 area, 166 cookies, 167 coordinate, 200 general
 * request, 401/402/403 album). The pages that need the user's web cookies get them first through
 * WebCookieManager.
 */
public class WebPageManagerImpl {
    public static final String TAG = "TKWebPageManagerImpl";
    public static final String PACKAGE_WEB = "cn.jj.jjgamesdk.web.";
    public static final String privacyListUrl = "jjgamesdk_privacy_list_url";

    public static WebPageManagerImpl instance;
    public Context context;
    public Handler handler = new Handler(Looper.getMainLooper());

    /** Core answers that this module hands on under its own request types. */
    private static final int[][] FORWARDS = {{10251, 151}, {10252, 152}, {10262, 163}, {10200, 200}, {10210, 93}};

    public WebPageManagerImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (SdkConfigManager.getInstance().context == null) {
            SdkConfigManager.getInstance().setContext(this.context);
        }
        for (final int[] forward : FORWARDS) {
            JJRouterManager.addCallback(forward[0], new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String result) {
                    sendResult(forward[1], errCode, result);
                }
            }, false);
        }
    }

    public static synchronized WebPageManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new WebPageManagerImpl(context);
        }
        return instance;
    }

    public void destroy() {
        for (int[] forward : FORWARDS) {
            JJRouterManager.removeCallback(forward[0]);
        }
        instance = null;
    }

    /**
     * Answers on the main thread, after the request's caller has returned and registered for the
     * answer.
     */
    public final void sendResult(final int type, final int code, final String msg) {
        LogUtils.logI(TAG, "result type:" + type + ", code:" + code + ", msg:" + msg);
        handler.post(new Runnable() {
            @Override
            public void run() {
                JJRouterManager.handleMessage(type, code, msg == null ? "" : msg);
            }
        });
    }

    /** The close-account page's result (10340 revoked, 10341 applied, 10342 other). */
    public void sendResultWithType(int code, String msg) {
        sendResult(100, code, msg);
    }

    /** The reward page's result (10300 closed, 10301 logged out, 10302 closed by the page). */
    public void notifyRewardResult(int code, String msg) {
        sendResult(91, code, msg);
    }

    // ---------------- pages ----------------

    /**
     * A page's address from the settings (cn.jj.jjopsdks.cfg), the gray key in the gray
     * environment.
     */
    public final String getConfigUrl(String key, String defaultUrl) {
        if (4 == SdkServiceManager.getInstance(context).getEnvironment()) {
            return SdkConfigManager.getInstance().getGrayConfigValue(key, defaultUrl);
        }
        return SdkConfigManager.getInstance().getConfigValue(key, defaultUrl);
    }

    /** Each JSON object param adds its pairs to the URL's query; other params add nothing. */
    public static String appendParams(String url, String... params) {
        StringBuilder builder = new StringBuilder(url);
        for (String param : params) {
            Map<String, String> pairs = JSONUtils.parseKeyAndValueToMap(param);
            if (pairs == null) {
                continue;
            }
            for (Map.Entry<String, String> pair : pairs.entrySet()) {
                builder.append(builder.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(pair.getKey()))
                        .append('=').append(Uri.encode(pair.getValue()));
            }
        }
        return builder.toString();
    }

    /** A page named by the caller: the param's "url", or the param itself. */
    public static String urlOf(String param) {
        return JSONUtils.getString(param, WebViewUtils.URL_KEY, param == null ? "" : param);
    }

    /**
     * Hands the user the core logged in (0 after a logout) to the web cookies, which log that user
     * in on the pages and refresh the cookies when a page asks, and to the device's account list.
     */
    public final void syncLoginUser() {
        String loginInfo = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
        int userId = JSONUtils.getInt(loginInfo, "UserID", 0);
        WebCookieManager cookieManager = WebCookieManager.getInstance(context);
        if (userId != cookieManager.userId) {
            cookieManager.setLoginUser(userId, JSONUtils.getInt(loginInfo, "LoginType", 0));
            AccountManager.getInstance(context).saveLoginUser(loginInfo);
        }
    }

    public final void startPage(String activity, String key, String value) {
        Intent intent = new Intent();
        intent.setClassName(context, activity.contains(".") ? activity : PACKAGE_WEB + activity);
        intent.putExtra(key, value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Gets the user's web cookies for the URL's host, then opens the page. With reportOpen, type
     * gets 0 once the page is open; a cookie failure is reported on type either way.
     */
    public final int openLoginPage(final int type, String url, final String activity, final String key, final String value,
                                   final boolean reportOpen) {
        if (StringUtils.isEmptyString(url)) {
            return 5;
        }
        syncLoginUser();
        return WebCookieManager.getInstance(context).requestLogin(url, new MapResultCallback() {
            @Override
            public void onResult(int code, Map result) {
                if (0 != code) {
                    sendResult(type, code, "");
                    return;
                }
                startPage(activity, key, value);
                if (reportOpen) {
                    sendResult(type, 0, "");
                }
            }
        });
    }

    public final int openLoginPage(int type, String url, String activity, boolean reportOpen) {
        return openLoginPage(type, url, activity, "URL", url, reportOpen);
    }

    /**
     * The param is the page's web_params (url, navigation bar, orientation, gameInfo,
     * isNeedLogin) or just its URL. The page's close comes back as 10130 on type 93.
     */
    public int openCommonWeb(String param) {
        JSONObject webParams;
        try {
            webParams = new JSONObject(param);
        } catch (JSONException | NullPointerException e) {
            webParams = new JSONObject();
            try {
                webParams.put(WebViewUtils.URL_KEY, param);
            } catch (JSONException ignored) {
            }
        }
        String url = webParams.optString(WebViewUtils.URL_KEY);
        if (StringUtils.isEmptyString(url)) {
            return 5;
        }
        if (webParams.optBoolean(WebViewUtils.IS_NEED_LOGIN_KEY, false)) {
            return openLoginPage(93, url, "ModWebviewActivity", WebViewUtils.WEB_PARAMS_KEY, webParams.toString(), false);
        }
        startPage("ModWebviewActivity", WebViewUtils.WEB_PARAMS_KEY, webParams.toString());
        return 0;
    }

    public int openRewardPage(String param) {
        String url = appendParams(getConfigUrl(SdkConfigManager.rewardUrl, "https://h5.sdk.example/reward/index.html"), param);
        return openLoginPage(91, url, "RewardPageActivity", false);
    }

    /** The submission (feedback) page; the three params add their pairs to its query. */
    public int openSubmissionPage(String first, String second, String third) {
        String url = appendParams(getConfigUrl(SdkConfigManager.submissionUrl, "https://h5.sdk.example/submission/index.html"),
                first, second, third);
        return openLoginPage(92, url, "SubmissionPageActivity", true);
    }

    /** The param's pairs go to the page's query; its ORI (0 landscape, 1 portrait) sets the orientation. */
    public int openOnlineCustomerServicePage(String param) {
        String url = appendParams(getConfigUrl(SdkConfigManager.onlineCsUrl, "https://h5.sdk.example/cs/index.html"), param);
        JSONObject launchParam = new JSONObject();
        try {
            launchParam.put("URL", url);
            int orientation = JSONUtils.getInt(param, "ORI", -1);
            if (-1 != orientation) {
                launchParam.put("ORI", orientation);
            }
        } catch (JSONException ignored) {
        }
        return openLoginPage(95, url, "OnlineCuSvrPageActivity", "launchParam", launchParam.toString(), true);
    }

    public int openBBSPage(String param) {
        return openLoginPage(94, urlOf(param), "BBSPageActivity", true);
    }

    public int openQuestionnairePage(String param) {
        return openLoginPage(102, urlOf(param), "QuestionnairePageActivity", true);
    }

    public int openChannelCloseAccountPage() {
        return openLoginPage(100, getConfigUrl(SdkConfigManager.channelAccountDeleteUrl,
                "https://h5.sdk.example/account/channel_delete.html"), "JJCloseAccountActivity", true);
    }

    public int openCloseAccountPage() {
        return openLoginPage(100, getConfigUrl(SdkConfigManager.accountDeleteUrl,
                "https://h5.sdk.example/account/delete.html"), "JJCloseAccountActivity", true);
    }

    /** The privacy list of the app, which the page reads from the appID cookie. */
    public int openPrivacyListPage() {
        JSONObject launchParam = new JSONObject();
        try {
            launchParam.put("URL", getConfigUrl(privacyListUrl, "https://h5.sdk.example/privacy/list.html"));
            launchParam.put("AppID", String.valueOf(AggregationManager.getInstance(context).appId));
        } catch (JSONException ignored) {
        }
        startPage("PrivacyListPageActivity", "LaunchParam", launchParam.toString());
        sendResult(97, 0, "");
        return 0;
    }

    // ---------------- services ----------------

    /** The user's web cookies ("k=v;k=v") for the pages' host. */
    public int getUserCookieList() {
        syncLoginUser();
        final WebCookieManager cookieManager = WebCookieManager.getInstance(context);
        String url = getConfigUrl(SdkConfigManager.rewardUrl, "https://h5.sdk.example/reward/index.html");
        return cookieManager.requestLogin(url, new MapResultCallback() {
            @Override
            public void onResult(int code, Map result) {
                sendResult(166, code, 0 == code ? cookieManager.getCookieString() : "");
            }
        });
    }

    /** Asks the account server to revoke the user's close-account application; answers on 101. */
    public int revokeCloseAccountRequest() {
        String loginInfo = JJCoreManager.getInstance(context).getCurrentUserLoginInfo();
        int userId = JSONUtils.getInt(loginInfo, "UserID", 0);
        if (0 == userId) {
            return 6;
        }
        final String url = getConfigUrl(SdkConfigManager.revokeAccountDeleteUrl, "https://h5.sdk.example/account/revoke.php");
        final String body = "UserID=" + userId + "&G_SessionID=" + JJCoreManager.getInstance(context).getSessionId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Ref<byte[]> out = new Ref<>();
                if (!HttpURLConnUtils.doPost(url, body, out)) {
                    sendResult(101, 3, "");
                    return;
                }
                String resp = new String(out.get());
                sendResult(101, JSONUtils.getBoolean(resp, "rev", false) ? 0 : 10001, resp);
            }
        }).start();
        return 0;
    }

    public int queryAppCommodityInfo() {
        return JJCoreManager.getInstance(context).getAppCommodityInfo("{}");
    }

    public int getUserCommodityLimit() {
        return JJCoreManager.getInstance(context).getUserCommodityLimit("{}");
    }

    /** The user's area: the province and city the game confirmed from the location, if it did. */
    public int submitLocationInfo(boolean isLbsConfirmed, String province, String city) {
        JSONObject params = new JSONObject();
        try {
            params.put("IsLbsConfirmed", isLbsConfirmed);
            params.put("Province", province == null ? "" : province);
            params.put("City", city == null ? "" : city);
        } catch (JSONException ignored) {
        }
        return JJCoreManager.getInstance(context).getAreaInfo(params.toString());
    }

    public int requestSdkInfo(String param) {
        return JJCoreManager.getInstance(context).serviceGeneralRequest(param);
    }

    /**
     * The host's coordinate {"latitude","longitude"} on 167: the last known fix, or with
     * isSyncGeolocation (or none known) a fresh one within timeoutMs; 10003 without the location
     * permission, 10001 when no fix comes in time.
     */
    public int getCoordinate(boolean isSyncGeolocation, long timeoutMs) {
        if (checkPermissionForType(7) != 100) {
            return 10003;
        }
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (!isSyncGeolocation && last != null) {
            sendCoordinate(last);
            return 0;
        }
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : LocationManager.NETWORK_PROVIDER;
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                manager.removeUpdates(this);
                handler.removeCallbacksAndMessages(this);
                sendCoordinate(location);
            }
        };
        manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(listener);
                sendResult(167, 10001, "");
            }
        }, listener, SystemClock.uptimeMillis() + timeoutMs);
        return 0;
    }

    public final void sendCoordinate(Location location) {
        try {
            sendResult(167, 0, new JSONObject().put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude()).toString());
        } catch (JSONException e) {
            sendResult(167, 10001, "");
        }
    }

    /** 100 granted, 101 denied, 102 unknown type (0 camera, 1 photos, 2 microphone, 7 location). */
    public int checkPermissionForType(int type) {
        String permission;
        switch (type) {
            case 0:
                permission = Manifest.permission.CAMERA;
                break;
            case 1:
                permission = PermissionUtils.getReadMediaImagePermissionName();
                break;
            case 2:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case 7:
                permission = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
            default:
                return 102;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 100 : 101;
    }

    /** The settings page of a permission type: location sources for 7, the app's details otherwise. */
    public void openSystemPage(int type, Activity activity) {
        Intent intent = 7 == type ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public int launchMiniProgram(int type, String userName, String path) {
        return WeChatLoginManager.getInstance().launchMiniProgram(userName, path, type, new StringResultCallback() {
            @Override
            public void onResult(int resultCode, String result) {
                LogUtils.logI(TAG, "launchMiniProgram result:" + resultCode + ", " + result);
            }
        });
    }

    // ---------------- album ----------------

    /**
     * Lets the user pick a picture; 402 gets the path of a JPEG copy of it (cut to the centre
     * square with isSquareImg), or 10002 cancelled / 10003 no permission.
     */
    public int openSystemAlbum(final Activity activity, final boolean isSquareImg) {
        return SystemAlbumBridge.getInstance().openSystemAlbum(activity, new MapResultCallback() {
            @Override
            public void onResult(int code, Map result) {
                if (0 != code) {
                    sendResult(402, code, "");
                    return;
                }
                Uri uri = (Uri) result.get(SystemAlbumBridge.PHOTO_URI_KEY);
                String path = uri == null ? null : copyPicture(uri, isSquareImg);
                sendResult(402, path == null ? 10001 : 0, path == null ? "" : path);
            }
        });
    }

    public final String copyPicture(Uri uri, boolean isSquareImg) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            if (isSquareImg) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logE(TAG, "copyPicture failed:" + e);
            return null;
        }
    }

    /** Copies a picture file into the system album; 401 gets its new address. */
    public int saveImageToAlbum(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return 5;
        }
        return saveToAlbum(401, path, options.outMimeType, true);
    }

    /** Copies a video file into the system album; 403 gets its new address. */
    public int saveVideoToAlbum(String path) {
        if (StringUtils.isEmptyString(path) || !new File(path).isFile()) {
            return 5;
        }
        String name = path.toLowerCase();
        String mime = name.endsWith(".3gp") ? "video/3gpp" : name.endsWith(".webm") ? "video/webm" : "video/mp4";
        return saveToAlbum(403, path, mime, false);
    }

    public final int saveToAlbum(final int type, final String path, final String mimeType, final boolean isImage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File source = new File(path);
                try {
                    Uri target;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, source.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
                        target = context.getContentResolver().insert(isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        File dir = Environment.getExternalStoragePublicDirectory(isImage ? Environment.DIRECTORY_PICTURES
                                : Environment.DIRECTORY_MOVIES);
                        dir.mkdirs();
                        target = Uri.fromFile(new File(dir, source.getName()));
                    }
                    if (target == null) {
                        sendResult(type, 10001, "");
                        return;
                    }
                    try (InputStream in = new FileInputStream(source);
                         OutputStream out = context.getContentResolver().openOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }
                    } catch (Exception e) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            context.getContentResolver().delete(target, null, null);
                        }
                        throw e;
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
                    }
                    sendResult(type, 0, target.toString());
                } catch (Exception e) {
                    LogUtils.logE(TAG, "saveToAlbum failed:" + e);
                    sendResult(type, 10001, "");
                }
            }
        }).start();
        return 0;
    }

    /** 0 when the JJ core is ready for the web services, 4 when not. */
    public int queryServiceStatus() {
        return JJCoreManager.getInstance(context).isCoreReady() ? 0 : 4;
    }
}
