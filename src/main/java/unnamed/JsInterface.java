/*
 * Bridges a WebView page and its hosting Activity: methods marked @JavascriptInterface are called
 * by page script, and the rest run on the Java side or from the activity's permission and
 * activity-result callbacks, which the activity must pass into onPermissionsResult and
 * handleActivityResult. An image request runs from openCamera or openPhotoLib through a permission
 * request or straight to the camera or album, then through handleActivityResult, with an optional
 * crop step. The chosen image is stored in imageUri, and prepicsdata() is called so the page can
 * fetch it through getPicDataStr. Face-verify and device-auth requests from gotoLobby store a page
 * callback name that is later invoked through runJavascript. Mutable fields carry this state
 * between steps, so a flow must start before its results arrive.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import cn.jj.router.IGeneralCallback;
import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsInterface {

    /**
     * JSON text holding the game's data; getInfoFromGame reads one key from it, and openNewWebPage
     * uses it as the base object for the new page's launch parameters.
     */
    public String gameInfo;
    public final String logTag = "JSInterface";
    /**
     * Set by the camera and album entry points; when false, getImageBase64Json recompresses large
     * images, and it is also passed to WebViewUtils.buildImageDataJson.
     */
    public boolean needOriginal = true;
    /**
     * Any value above zero adds a crop step after a pick or capture and makes deleteTempFile
     * remove the crop output.
     */
    public int cropMode = 0;
    /**
     * Crop output file path, filled in by initPaths; every crop writes to this same file.
     */
    public String tempPicPath = "";
    public Uri tempPicUri = null;
    public String cameraDirPath = "";
    /**
     * Destination the camera writes to, set by takePhoto and read when the capture result (code
     * 0x02) arrives.
     */
    public Uri cameraUri = null;
    public File photoFile = null;
    /**
     * The image the page will receive; set only by handleActivityResult, and null until a pick,
     * capture or crop succeeds.
     */
    public Uri imageUri = null;
    /**
     * Limits onLoginFail to a single cookie refresh for the life of this instance.
     */
    public boolean hasRefreshed = false;
    /**
     * Set when the page reports id 3 through and_gotopage; it decides whether back presses go to
     * the page or close the activity.
     */
    public boolean webpageUsable = false;
    /**
     * Name of a page function, stored by gotoLobby before the asynchronous work so the notify
     * methods can call it back.
     */
    public String deviceAuthCallback = "";
    public String faceVerifyCallback = "";
    public Activity activity;
    public WebView webView;
    public String baseUrl;

    public JsInterface(Activity activity, WebView webView, String baseUrl) {
        this.activity = activity;
        this.webView = webView;
        this.baseUrl = baseUrl;
        // Paths are prepared here so that tempPicPath, tempPicUri and cameraDirPath are ready
        // before any camera, album or crop request starts.
        initPaths();
    }


    /**
     * Static accessor the anonymous callbacks use to reach the WebView of their enclosing
     * instance.
     */
    public static WebView getWebView(JsInterface instance) {
        return instance.webView;
    }

    /**
     * 初始化路径
     */
    public final void initPaths() {
        // photo path
        boolean hasSDCard = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // With mounted external storage the crop file lives in the app's external files directory,
        // otherwise in internal storage; either way it is named temp.jpg, so each crop replaces
        // the last.
        if (hasSDCard) {
            File path;
            path = activity.getExternalFilesDir(null);
            tempPicPath = path.getPath() + "/temp.jpg";
        } else {
            File path = activity.getFilesDir();
            tempPicPath = path.getPath() + "/temp.jpg";
        }
        tempPicUri = Uri.fromFile(new File(tempPicPath));
        // Camera photos for file- and FileProvider-based capture go into the public DCIM/Camera
        // folder, which is created up front.
        cameraDirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
        FileUtils.createFolder(cameraDirPath);
    }

    /**
     * 通知选择好图片
     */
    public final void notifyPicsData() {
        // prepicsdata is the page function that starts the second step, in which the page calls
        // getPicDataStr.
        runJavascript("javascript:prepicsdata()");
    }

    /**
     * 查看权限
     */
    public final boolean hasPermission(String permName) {
        // Before Android 6.0 permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(permName) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    /**
     * 根据url打开系统浏览器
     */
    public final void openInBrowser(String url) {
        // An empty URL is only logged; nothing is launched.
        if (StringUtils.isEmptyString(url)) {
            LogUtils.logE("JSInterface", "openSystemBrowser, url is empty");
            return;
        }
        PackageUtils.lauchUrl(activity, url);
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    // 打开系统相册选择图片
    public final void pickPhotoFromAlbum() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 0x01 routes the album result to the first branch of handleActivityResult.
        activity.startActivityForResult(intent, 0x01);
    }

    @JavascriptInterface
    public void and_gotopage(int code) {
        LogUtils.logI(logTag, " and_gotopage code:" + code);
        // Code 1 closes the activity; every other code is ignored.
        if (0x01 == code) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public String getInfoFromGame() {
        LogUtils.logI(logTag, "getInfoFromGame");
        // Returns the value stored under GAME_INFO_KEY in gameInfo, or an empty string when the
        // key is absent.
        String gameInfoJsonStr = JSONUtils.getString(gameInfo, WebViewUtils.GAME_INFO_KEY, "");
        LogUtils.logI(logTag, "game info is " + gameInfoJsonStr);
        return gameInfoJsonStr;
    }

    @JavascriptInterface
    public String getLocalAccountsLoginHistory() {
        LogUtils.logI(logTag, "getLocalAccountsLoginHistory");
        // Asks for at most five recent login records.
        String recentLoginInfo = AccountManager.getInstance(activity).getRecentLoginInfo(5);
        LogUtils.logI(logTag, "user info is " + recentLoginInfo);
        return recentLoginInfo;
    }

    /**
     * 获取图片数据流程第二步：获得数据
     */
    @JavascriptInterface
    public String getPicDataStr() {
        LogUtils.logI(logTag, "getPicDataStr ");
        // Relies on imageUri from the last successful handleActivityResult; before that it is
        // null.
        return WebViewUtils.buildImageDataJson(activity, imageUri, needOriginal);
    }

    @JavascriptInterface
    public void gotoLobby(String jsonstr) {
        LogUtils.logE(logTag, " gotoLobby jsonstr:" + jsonstr);
        // The type field picks the action; unknown types, including the default 0 when the field
        // is missing, do nothing. Types 8 and 219 store the callback name in a field for a later
        // reply, while 218 answers right away with the name given.
        int type = JSONUtils.getInt(jsonstr, "type", 0);
        switch (type) {
            case 2:
                String url = JSONUtils.getString(jsonstr, "url", "");
                openInBrowser(url);
                break;
            case 8:
                deviceAuthCallback = JSONUtils.getString(jsonstr, "callback", "");
                notifyDeviceAuth();
                break;
            case 218:
                String funcName = JSONUtils.getString(jsonstr, "callback", "");
                notifyFaceVerifyParams(funcName);
                break;
            case 219:
                faceVerifyCallback = JSONUtils.getString(jsonstr, "callback", "");
                String bizCode = JSONUtils.getString(jsonstr, "certify_id", "");
                startFaceVerify(bizCode);
                break;
        }
    }

    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logI(logTag, " onLoginFail hasRefresh:" + hasRefreshed);
        // Once set, later failures return here, so at most one cookie request is made per
        // instance. The flag is set after starting the request, not in its callback, so a failure
        // during the request is also ignored.
        if (hasRefreshed) {
            return;
        }
        WebCookieManager.getInstance(activity).startLogin(baseUrl, new MapResultCallback() {
            @Override
            public void onResult(int code, Map data) {
                if (0 == code) {
                    // On success the page's reload function runs so it can retry with the new
                    // cookie.
                    getWebView(JsInterface.this).loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(logTag, " onLoginFail request new cookie failed!");
                }
            }
        });
        hasRefreshed = true;
    }

    @JavascriptInterface
    public void openCamera(int doCrop, boolean takeOriginalPhoto) {
        LogUtils.logI(logTag, "openCamera need_original:" + takeOriginalPhoto + ", need_cut:" + doCrop);
        this.needOriginal = takeOriginalPhoto;
        this.cropMode = doCrop;
        // The camera permission is checked only when the manifest declares it; otherwise it counts
        // as granted.
        boolean storagePermission = PermissionUtils.hasWriteExternalStoragePermission(activity);
        boolean cameraPermission = true;
        if (PermissionUtils.isDeclarePermissionInAM(activity, Manifest.permission.CAMERA)) {
            cameraPermission = PermissionUtils.checkHasPermission(activity, Manifest.permission.CAMERA);
        }
        // Only the missing permissions are requested, all under code 0x01, and onPermissionsResult
        // calls takePhoto only when every requested one is granted.
        if (!storagePermission && !cameraPermission) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    0x01);
        } else if (!storagePermission && cameraPermission) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0x01);
        } else if (storagePermission && !cameraPermission) {
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA},
                    0x01);
        } else {
            takePhoto();
        }
    }

    @JavascriptInterface
    public void openPhotoLib(int maxCount, boolean needOriginal, int doCrop) {
        LogUtils.logI(logTag, "openPhotoLib count:" + maxCount + ", need_original:" + needOriginal + ", need_cut:" + doCrop);
        // A count below 1 is rejected before any state changes; past this check the count is not
        // used, and the album picker returns a single image.
        if (maxCount < 0x01) {
            LogUtils.logE(logTag, "maxCount < 1!");
            return;
        }
        this.needOriginal = needOriginal;
        this.cropMode = doCrop;
        String permName = PermissionUtils.getReadMediaImagePermissionName();
        if (!hasPermission(permName)) {
            // Code 0x02 makes onPermissionsResult open the album once the read permission is
            // granted.
            activity.requestPermissions(new String[]{permName}, 0x02);
        } else {
            pickPhotoFromAlbum();
        }
    }

    @JavascriptInterface
    public void sendMessageToGame(String jsonstr) {
        LogUtils.logI(logTag, " sendMessageToGame :" + jsonstr);
        try {
            JSONObject json = new JSONObject(jsonstr);
            // The message needs a code field; extInfo defaults to an empty string, and text that
            // is not JSON is only logged.
            if (!json.has("code")) {
                LogUtils.logE(logTag, "param not contain code");
                return;
            }
            JJRouterManager.handleMessage(0x190, json.getInt("code"), json.optString("extInfo", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(logTag, "param is not JSON");
        }
    }

    @JavascriptInterface
    public void share_json(int easywebid, String jsonshare) {
        // 分享URL
        LogUtils.logI(logTag, "share_json uid:" + easywebid + ", shareInfo:" + jsonshare);
        int shareType = JSONUtils.getInt(jsonshare, "type", 0);
        // Only types 1 to 4 are shared; mapShareType turns them into router platform values, for
        // example type 3 becomes 4.
        if (shareType >= 0x01 && shareType <= 0x04) {
            shareContent(mapShareType(shareType),
                    JSONUtils.getString(jsonshare, "title", ""),
                    JSONUtils.getString(jsonshare, "destription", ""),
                    JSONUtils.getString(jsonshare, "imageurl", ""),
                    JSONUtils.getString(jsonshare, "url", ""));
        } else {
            LogUtils.logE(logTag, "share_json type :" + shareType + " is illegal");
        }
    }

    @JavascriptInterface
    public void startWebNew(String url, String title, boolean bShowBackBtn) {
        // The title and back-button flag are only logged; the URL alone is used.
        LogUtils.logI(logTag, "startWebNew url:" + url + ", title:" + title + ", isHideBack:" + bShowBackBtn);
        openNewWebPage(url);
    }

    @JavascriptInterface
    public void startWebNewByJson(String jsonObj) {
        LogUtils.logI(logTag, "startWebNewByJson param:" + jsonObj);
        String url = JSONUtils.getString(jsonObj, "url", "");
        openNewWebPage(url);
    }

    @JavascriptInterface
    public void startweb(String url, String title) {
        LogUtils.logI(logTag, "startweb url:" + url + ", title:" + title);
        openNewWebPage(url);
    }

    /**
     * Static wrapper the face-verify result callback uses to reach this instance.
     */
    public static void sendFaceVerifyResult(JsInterface instance, String result) {
        instance.notifyFaceVerifyResult(result);
    }

    public final void notifyFaceVerifyResult(String result) {
        LogUtils.logI(logTag, "notifyFaceVerifyResult");
        // Builds javascript:<callback>("<result>"); JSONObject.quote wraps the result in double
        // quotes and escapes it, so ab"c becomes "ab\"c" and stays one string argument.
        String param = new StringBuffer().append("javascript:")
                .append(faceVerifyCallback)
                .append("(")
                .append(JSONObject.quote(result))
                .append(")")
                .toString();
        LogUtils.logI(logTag, "notifyFaceVerifyResult " + param);
        runJavascript(param);
    }

    // 调用摄像头拍照
    public final void takePhoto() {
        // The file is named from the current time in milliseconds plus .jpg, so successive photos
        // get distinct names.
        String photoName = System.currentTimeMillis() + ".jpg";
        String fullPath = cameraDirPath + photoName;
        photoFile = new File(fullPath);
        Intent iTakePhotoRequest = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below Android 7.0 a plain file URI is used; from Android 10 a new MediaStore entry is
        // inserted and the camera writes there instead of photoFile; in between a FileProvider URI
        // with authority "<package>.fileprovider" and read/write grant flags is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(photoFile);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, photoName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            String packageName = activity.getPackageName();
            cameraUri = FileProvider.getUriForFile(activity, packageName + ".fileprovider", photoFile);
            iTakePhotoRequest.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera write the full image to cameraUri; code 0x02 routes the
        // result in handleActivityResult.
        iTakePhotoRequest.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(iTakePhotoRequest, 0x02);
    }

    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (0x01 == requestCode) {
            int length = grantResults.length;
            // An empty result array means the request was interrupted, so nothing happens.
            if (length == 0) {
                LogUtils.logE(logTag, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
                return;
            }
            boolean isGetPermissions = true;
            // Every entry is checked and each denied permission is logged; one denial is enough to
            // skip the photo.
            for (int i = 0; i < length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logE(logTag, "onRequestPermissionsResult  don't get permission: " + permissions[i]);
                    isGetPermissions = false;
                }
            }
            LogUtils.logI(logTag, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:" + isGetPermissions);
            if (isGetPermissions) {
                takePhoto();
            }
        } else if (0x02 == requestCode) {
            // Album requests ask for a single permission, so only the first result is checked.
            if (grantResults.length == 0) {
                LogUtils.logE(logTag, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logE(logTag, "onRequestPermissionsResult  don't get store permission! ");
            } else {
                pickPhotoFromAlbum();
            }
        }
    }

    public void handleBackPressed() {
        LogUtils.logI(logTag, "onbackpressed isWebpageUsable:" + webpageUsable);
        // Once the page is usable it handles back navigation through web_gotopage; otherwise back
        // closes the activity.
        if (webpageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        } else {
            activity.finish();
        }
    }

    public final void openNewWebPage(String url) {
        // 处理空串/空URL的情况
        if (StringUtils.isEmptyString(url)) {
            return;
        }
        // new url需要注入cookie
        do {
            // The do-while(false) lets each break skip the cookie copy: no copy when the URL
            // already has a login cookie or lies on another host; otherwise the base URL's cookies
            // are copied onto it.
            if (WebCookieManager.getInstance(activity).isLoginCookiePresent(url)) {
                break;
            }
            if (!UrlUtils.isSameHost(url, baseUrl)) {
                break;
            }
            String cookies = WebCookieManager.getInstance(activity).getCookies(baseUrl);
            WebCookieManager.getInstance(activity).setCookieString(url, cookies);
        } while (false);
        LogUtils.logI(logTag,
                "startNewWebViewToLoadURL 2 getCookies:" + WebCookieManager.getInstance(activity).getCookies(url));
        try {
            // The new page is launched as this same activity class, with gameInfo plus the URL and
            // a false close-notify flag under WEB_PARAMS_KEY; if gameInfo is not a JSON object
            // nothing is launched.
            JSONObject jsonObject = new JSONObject(gameInfo);
            jsonObject.put(WebViewUtils.URL_KEY, url);
            jsonObject.put(WebViewUtils.CLOSE_NOTIFY_KEY, false);
            PackageUtils.launchPackage(activity,
                    activity.getPackageName(),
                    activity.getClass().getName(),
                    WebViewUtils.WEB_PARAMS_KEY,
                    jsonObject.toString(),
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void and_gotopage(int webpageid, String params) {
        LogUtils.logI(logTag, " and_gotopage code:" + webpageid + ", msg:" + params);
        // Id 3 marks the page usable for back handling; id 2 loads the URL in params.
        if (0x03 == webpageid) {
            webpageUsable = true;
        }
        // Only an address on the page's own host is opened under the page's bridge.
        if (0x02 == webpageid && !StringUtils.isEmptyString(params) && UrlUtils.isSameHost(params, baseUrl)) {
            // Bridge calls arrive off the UI thread and WebView must be used on the UI thread, so
            // the load is posted there.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    getWebView(JsInterface.this).loadUrl(params);
                }
            });
        }
    }

    /**
     * 调用设备认证接口
     */
    public final void notifyDeviceAuth() {
        LogUtils.logI(logTag, "device auth start");
        String deviceInfo = DeviceAuthHelper.getAuthInfo(activity, true);
        // Builds javascript:<callback>('<deviceInfo>'), passing the device auth info as a
        // single-quoted string argument.
        String param = new StringBuffer().append("javascript:")
                .append(deviceAuthCallback)
                .append("('")
                .append(deviceInfo)
                .append("')")
                .toString();
        runJavascript(param);
    }

    public final void notifyFaceVerifyParams(String funcName) {
        LogUtils.logI(logTag, "notifyFaceVerifyParamBizCode funcName:" + funcName);
        // The page function receives the fixed business code FACE_SDK.
        String buzzcode = "FACE_SDK";
        String callParam = new StringBuffer().append("javascript:")
                .append(funcName)
                .append("('")
                .append(buzzcode)
                .append("')")
                .toString();
        LogUtils.logI(logTag, "notifyFaceVerifyParamBizCode " + callParam);
        runJavascript(callParam);
    }

    @JavascriptInterface
    public void openPhotoLib(int maxCount, boolean needOriginal, int doCrop, boolean isOpenVideo, int msgType) {
        LogUtils.logI(logTag, "openPhotoLib count:" + maxCount +
                ", need_original:" + needOriginal +
                ", need_cut:" + doCrop +
                ", isToPhlist:" + isOpenVideo +
                ", mode:" + msgType);
        if (maxCount < 0x01) {
            LogUtils.logE(logTag, "maxCount < 1!");
            return;
        }
        this.needOriginal = needOriginal;
        this.cropMode = doCrop;
        String permName = PermissionUtils.getReadMediaImagePermissionName();
        if (!hasPermission(permName)) {
            activity.requestPermissions(new String[]{permName}, 0x02);
        } else {
            pickPhotoFromAlbum();
        }
    }

    public final void shareContent(int shareType, String title, String description, String imageUrl, String linkUrl) {
        JSONObject sharetJsonObj = new JSONObject();
        try {
            // The key mod_webpage_JSInterface is also used below to register the result callback,
            // so the share result is matched to this request.
            sharetJsonObj.put("CallbackKey", "mod_webpage_" + logTag);
            sharetJsonObj.put("ShareMsgType", 1);
            sharetJsonObj.put("SharePlatType", shareType);
            sharetJsonObj.put("MsgTitle", title);
            sharetJsonObj.put("MsgDestr", description);
            sharetJsonObj.put("MsgLinkUrl", linkUrl);
            sharetJsonObj.put("MsgImageUrl", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback is registered only when the router reports the notify as sent; otherwise
        // sharing is logged as unsupported.
        boolean sendOk = JJRouterManager.sendModulesNotify(0x03, 0x00, sharetJsonObj.toString());
        LogUtils.logI(logTag, "share_json sendModulesNotify ret:" + sendOk);
        if (sendOk) {
            JJRouterManager.addModulesNotifyCallback("mod_webpage_" + logTag, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String extInfo) {
                    LogUtils.logI(logTag, "share_json share result errCode:" + errCode + ", info:" + extInfo);
                }
            });
        } else {
            LogUtils.logE(logTag, "share_json not support share");
        }
    }

    public final void startFaceVerify(final String certifyId) {
        // The callback key is the log tag, JSInterface, shared by the request JSON and the result
        // callback.
        final String callbackKey = logTag;
        JSONObject sharetJsonObj = new JSONObject();
        try {
            sharetJsonObj.put("CallbackKey", callbackKey);
            sharetJsonObj.put("CertifyId", certifyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean sendOk = JJRouterManager.sendModulesNotify(0x04, 0x00, sharetJsonObj.toString());
        LogUtils.logI(logTag, "Face verify sendModulesNotify ret:" + sendOk + ", param:" + sharetJsonObj);
        if (sendOk) {
            // The result's extInfo goes to the page function stored in faceVerifyCallback by
            // gotoLobby type 219.
            JJRouterManager.addModulesNotifyCallback(callbackKey, new IGeneralCallback() {
                @Override
                public void onMsgResp(int errCode, String extInfo) {
                    LogUtils.logI(logTag, "Face verify result errCode:" + errCode + ", info:" + extInfo);
                    sendFaceVerifyResult(JsInterface.this, extInfo);
                }
            });
        } else {
            LogUtils.logE(logTag, "not support face verify");
        }
    }

    public final void runJavascript(final String param) {
        // Posting runs the script on the WebView's thread, since the notify methods can be reached
        // from bridge calls off that thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getWebView(JsInterface.this).loadUrl(param);
                } else {
                    // From Android 4.4 evaluateJavascript is used, and the script's return value
                    // is discarded by the empty callback.
                    getWebView(JsInterface.this).evaluateJavascript(param, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });
    }

    public final int mapShareType(int type) {
        // Maps page share types to router platform types: 1→2, 2→3, 3→4, 4→5, and any other value
        // → 2.
        switch (type) {
            case 0x01:
                type = 0x02;
                break;
            case 0x02:
                type = 0x03;
                break;
            case 0x03:
                type = 0x04;
                break;
            case 0x04:
                type = 0x05;
                break;
            default:
                type = 0x02;
                break;
        }
        return type;
    }

    public final Intent buildCropIntent(Uri srcUri, Uri distUri) {
        // Asks for a 1:1 crop scaled to 300×300 and saved as JPEG to distUri; return-data false
        // keeps the bitmap out of the result Intent.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(srcUri, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, distUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From Android 7.0 the crop app needs URI grants to read the source and write the output.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return cropIntent;
    }

    public final String getPathFromUri(Uri mUri) {
        String mPath = "";
        // content URIs are resolved through the DATA column, giving "" when there is no cursor,
        // row or column; file URIs give their path; any other scheme gives "".
        if ("content".equalsIgnoreCase(mUri.getScheme())) {
            Cursor cursor = activity.getContentResolver().query(mUri, null, null, null, null);
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    mPath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        } else if ("file".equalsIgnoreCase(mUri.getScheme())) {
            mPath = mUri.getPath();
        }
        return mPath;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled or failed result is ignored and imageUri keeps its
        // old value.
        if (-1 != resultCode) {
            return;
        }
        if (0x01 == requestCode) {
            Uri uri = data.getData();
            // need crop
            if (cropMode > 0) {
                // The old crop file is deleted first, so the existence check on code 0x03 proves
                // the crop app wrote a new one.
                FileUtils.deleteFile(tempPicPath);
                Intent cropIntent = buildCropIntent(uri, tempPicUri);
                activity.startActivityForResult(cropIntent, 0x03);
            } else {
                // just notify
                imageUri = uri;
                notifyPicsData();
            }
        } else if (0x02 == requestCode) {
            // need crop
            if (cropMode > 0) {
                FileUtils.deleteFile(tempPicPath);
                // The captured image at cameraUri becomes the crop source, with the same temp
                // output as the album branch.
                Intent cropIntent = buildCropIntent(cameraUri, tempPicUri);
                activity.startActivityForResult(cropIntent, 0x03);
            } else {
                // just notify
                imageUri = cameraUri;
                notifyPicsData();
            }
        } else if (0x03 == requestCode) {
            // A crop result is accepted only if the temp file now exists.
            if (StringUtils.isEmptyString(tempPicPath)
                    || !FileUtils.checkIfExist(tempPicPath)) {
                LogUtils.logE(logTag, "cropedPhotoPath:" + tempPicPath + ", or not exist!");
                return;
            }
            imageUri = tempPicUri;
            notifyPicsData();
        }
    }

    public final String getImageBase64Json() {
        LogUtils.logI(logTag, "genDataFromImageUri ");
        // Every failure path below returns an empty string instead of throwing.
        if (imageUri == null) {
            LogUtils.logI(logTag, "genDataFromImageUri imageUri is null!");
            return "";
        }
        InputStream is;
        try {
            is = activity.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("JSInterface", "genDataFromImageUri imageUri, no file found");
            return "";
        }

        if (is == null) {
            Log.e("JSInterface", "genDataFromImageUri null == is");
            return "";
        }
        Bitmap orignBitmap;
        try {
            orignBitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (orignBitmap == null) {
            Log.e("JSInterface", "genDataFromImageUri decode failed");
            return "";
        }
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at full quality; if that compression fails, nothing is returned.
        boolean compress = orignBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (!compress) {
            return "";
        }
        if (!needOriginal) {
            // Without needOriginal, quality drops by 20 while the JPEG exceeds 200000 bytes: 100,
            // 80, 60, 40, then 20, at most four recompressions; the result at 20 is kept whatever
            // its size.
            while (baos.toByteArray().length > 200000 && quality > 20) {
                quality -= 20;
                baos.reset();
                orignBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
        }
        byte[] imgbytes = baos.toByteArray();
        String base64Pic = Base64.encode(imgbytes);
        // The result is a JSON array holding one Base64 string, such as ["<base64>"].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(base64Pic);
        return jsonArray.toString();
    }

    // 删除临时文件
    public void deleteTempFile() {
        // The temp file is only written by the crop step, so it is removed only when cropping was
        // on.
        if (cropMode > 0) {
            FileUtils.deleteFile(tempPicPath);
        }
    }
}
