/*
 * Hosts a full-screen WebView that loads the address passed in the "URL" extra and registers
 * itself as the page's JavaScript bridge under the name "JavaScriptInterface". The bridge methods
 * let the page close the activity, open same-host pages, share through the router, forward
 * messages to the game, open new instances of this activity and pick or capture photos. An image
 * request stores needOriginal and needCut, asks for any missing permissions, then resumes in
 * onRequestPermissionsResult, which starts the album or camera intent. The result then arrives in
 * onActivityResult, optionally passes through a crop step, and ends by setting selectedImageUri
 * and calling the page's prepicsdata(), after which the page can read the data through
 * getPicDataStr. The WebChromeClient also swaps a full-screen custom view in and out, and it
 * routes HTML file inputs through filePathCallback.
 */
package cn.jj.jjgamesdk.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import unnamed.ScreenAdapter;
import unnamed.MapResultCallback;
import unnamed.SoftKeyboardResizer;
import unnamed.UrlUtils;
import unnamed.WebCookieManager;
import unnamed.WebViewUtils;

public class BBSPageActivity extends Activity {
    /**
     * Activity request codes and permission request codes overlap in value (CAPTURE and
     * PHOTO_ALBUM are both 2), which is harmless because they arrive through the separate
     * onActivityResult and onRequestPermissionsResult callbacks.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 4;
    public static final int PICK_IMAGE_REQUEST_CODE = 1;
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;
    public static final String TAG = "BBSPageActivity";
    public static final int PHOTO_ALBUM_PERMISSION_REQUEST_CODE = 2;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * Set by initPaths to a fixed temp.jpg in the app's files directory; every crop writes here,
     * so each new crop deletes the previous file first.
     */
    public String cropPhotoPath = "";
    public Uri cropPhotoUri = null;
    /**
     * Ends with "/Camera/", so openCameraIntent appends a bare file name to it.
     */
    public String cameraDirPath = "";
    /**
     * Where the camera app is told to write its picture; onActivityResult reads it back for crop
     * or selection.
     */
    public Uri captureImageUri = null;
    public File captureFile = null;
    /**
     * The image last handed to the page; getPicDataStr encodes whatever this holds at the time the
     * page asks.
     */
    public Uri selectedImageUri = null;

    public WebView webView = null;
    public RelativeLayout fullScreenContainer = null;
    /**
     * Stays at -100 only until onCreate fills it; onHideCustomView restores it when leaving full
     * screen.
     */
    public int savedOrientation = -100;
    public int initialOrientation = Configuration.ORIENTATION_UNDEFINED;

    /**
     * When false, buildImageDataFromUri runs its size-reducing recompression loop; the flag is
     * also passed to WebViewUtils.buildImageDataJson.
     */
    public boolean needOriginal = true;
    
    /**
     * Any value above zero sends picked or captured images through the crop activity and makes
     * onDestroy delete the crop temp file.
     */
    public int needCut = 0;

    /**
     * Limits onLoginFail to a single login attempt for the lifetime of this activity.
     */
    public boolean hasRefreshed = false;

    /**
     * The launch address; same-host checks for navigation and cookie copying, and the login flow
     * in onLoginFail, compare against it.
     */
    public String currentUrl = "";
    
    /**
     * Becomes true once the page reports code 3 through and_gotopage; from then on the back key is
     * passed to the page instead of closing the activity.
     */
    public boolean isWebpageUsable = false;
    
    /**
     * Holds at most one pending HTML file chooser; it must receive a value exactly once, either
     * the selection or null.
     */
    public ValueCallback<Uri[]> filePathCallback = null;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without a URL there is nothing to show, so the activity finishes before any view is
        // built and webView stays null.
        currentUrl = intent.getStringExtra("URL");

        if (StringUtils.isEmptyString(currentUrl)) {
            LogUtils.logE(TAG, "onCreate url is empty!");
            finish();
            return;
        }

        // Must run before setContentView, or the window feature can no longer be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout drawView = new RelativeLayout(this);
        // Added to the layout before the WebView and hidden until onShowCustomView places
        // full-screen content, such as video, inside it.
        fullScreenContainer = new RelativeLayout(this);

        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fullScreenContainer.setLayoutParams(lParams);
        fullScreenContainer.setVisibility(View.GONE);
        drawView.addView(fullScreenContainer);

        webView = new WebView(this);
        RelativeLayout.LayoutParams webLParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webLParams);
        drawView.addView(webView);

        setContentView(drawView);

        // Clients, settings and the JavaScript bridge are installed before loadUrl so that they
        // apply to the first page load.
        initWebView();

        LogUtils.logI(TAG, "onCreate webview loadurl:" + currentUrl);
        webView.loadUrl(currentUrl);
        hasRefreshed = false;

        // Paths are needed only by later camera, crop and result callbacks, so they are prepared
        // after the load has started.
        initPaths();

        // In portrait the saved orientation is forced to a portrait lock. For example, a requested
        // orientation of unspecified (-1) on a portrait device becomes
        // SCREEN_ORIENTATION_PORTRAIT, so leaving full-screen video returns to portrait instead of
        // staying in sensor landscape.
        initialOrientation = this.getResources().getConfiguration().orientation;
        savedOrientation = this.getRequestedOrientation();
        if (Configuration.ORIENTATION_PORTRAIT == initialOrientation) {
            savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        SoftKeyboardResizer.attachTo(this);

        ScreenAdapter.adapt(this);
    }

    public final void initPaths() {
        File file = null;
        // The external app-specific directory is used only while storage is mounted; otherwise the
        // internal files directory holds the crop file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = this.getExternalFilesDir(null);
            cropPhotoPath = file.getPath();
        } else {
            file = this.getFilesDir();
            cropPhotoPath = file.getPath();
        }
        cropPhotoPath += "/temp.jpg";

        // A file-scheme Uri of the crop output; buildCropIntent passes it as EXTRA_OUTPUT.
        cropPhotoUri = Uri.fromFile(new File(cropPhotoPath));

        // The public DCIM/Camera folder is created up front so camera captures on older releases
        // have a directory to write into.
        cameraDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        cameraDirPath += "/Camera/";
        FileUtils.createFolder(cameraDirPath);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                // The default request-based overload delegates to the URL overload, so each
                // overload checks the SDK level to make font interception run exactly once per
                // request on any release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String requestUrl = request.getUrl().toString();
                    response = WebViewUtils.interceptFontRequest(BBSPageActivity.this, requestUrl, response);
                }
                return response;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    response = WebViewUtils.interceptFontRequest(BBSPageActivity.this, url, response);
                }
                return response;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onHideCustomView() {
                LogUtils.logI(TAG, "onHideCustomView");
                // Orientation is restored only if onShowCustomView forced landscape, which happens
                // only when the activity started in portrait.
                if (Configuration.ORIENTATION_PORTRAIT == initialOrientation) {
                    setRequestedOrientation(savedOrientation);
                }
                fullScreenContainer.setVisibility(View.GONE);
                // Dropping the custom view lets the next onShowCustomView add a fresh one into an
                // empty container.
                fullScreenContainer.removeAllViews();
                webView.setVisibility(View.VISIBLE);
                LogUtils.logI(TAG, "onHideCustomView end");
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                LogUtils.logI(TAG, "onShowCustomView");
                // The full-screen view is shown in sensor landscape only when the screen started
                // in portrait; a landscape start keeps its orientation.
                if (Configuration.ORIENTATION_PORTRAIT == initialOrientation) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                webView.setVisibility(View.GONE);
                fullScreenContainer.setVisibility(View.VISIBLE);
                fullScreenContainer.addView(view);
                LogUtils.logI(TAG, "onShowCustomView end");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                LogUtils.logI(TAG, "onShowFileChooser");

                // Cancel a pending chooser before accepting a new one
                if (null != getFilePathCallback(BBSPageActivity.this)) {
                    getFilePathCallback(BBSPageActivity.this).onReceiveValue(null);
                    setFilePathCallback(BBSPageActivity.this, null);
                }

                // The new callback is stored before launching, so handleFileChooserResult can
                // deliver the selection when onActivityResult reports FILE_CHOOSER_REQUEST_CODE.
                setFilePathCallback(BBSPageActivity.this, filePathCallback);
                Intent intent = fileChooserParams.createIntent();
                try {
                    BBSPageActivity.this.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no activity can handle the chooser intent, the page gets null right away
                    // so its file input is not left waiting.
                    filePathCallback.onReceiveValue(null);
                    setFilePathCallback(BBSPageActivity.this, null);
                }
                // Returning true tells the WebView that this code owns the callback and will
                // invoke it, which both the success and failure paths above do.
                return true;
            }
        };

        webView.setWebChromeClient(webChromeClient);
        // 8 * 1048576L is 8,388,608 bytes (8 MiB).
        WebViewUtils.configureWebView(webView, this, 8 * 1048576L);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Exposes every @JavascriptInterface method of this activity to page scripts under the
        // name "JavaScriptInterface".
        webView.addJavascriptInterface(this, "JavaScriptInterface");
    }

    @SuppressWarnings("deprecation")
    public final void callPrepicsData() {
        // Posting keeps the WebView call on the UI thread whatever thread triggers the
        // notification.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from KitKat on, so older releases fall back to
                // loading a javascript: URL; the return value of prepicsdata() is not used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl("javascript:prepicsdata()");
                } else {
                    webView.evaluateJavascript("javascript:prepicsdata()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });

    }

    /**
     * Returns a JSON array holding one Base64 JPEG string, or "" when there is no Uri, the stream
     * cannot be opened, the bitmap cannot be decoded or the first compression fails.
     */
    public final String buildImageDataFromUri() {
        LogUtils.logI(TAG, "genDataFromImageUri ");
        if (null == selectedImageUri) {
            LogUtils.logI(TAG, "genDataFromImageUri imageUri is null!");
            return "";
        }

        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(selectedImageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "genDataFromImageUri imageUri, no file found");
            return "";
        }
        if (null == is) {
            Log.e(TAG, "genDataFromImageUri null == is");
            return "";
        }
        // decodeStream returns null for data it cannot decode, which is caught by the check below.
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null == bmp) {
            Log.e(TAG, "genDataFromImageUri null == bmp");
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int maxQuality = 100;
        int defaultQuality = maxQuality;
        boolean needCompress = !needOriginal;
        if (!bmp.compress(Bitmap.CompressFormat.JPEG, maxQuality, baos)) {
            return "";
        }

        // Lower the JPEG quality step by step until the data is small enough
        if (needCompress) {
            // Starting from quality 100, each pass over 200000 bytes retries at 80, 60, 40 and
            // then 20. The loop stops at 20 even if the data is still larger, so the result can
            // exceed the limit.
            while (baos.toByteArray().length > 200000 && defaultQuality > 20) {
                baos.reset();
                defaultQuality -= 20;
                bmp.compress(Bitmap.CompressFormat.JPEG, defaultQuality, baos);
            }
        }
        String b64 = Base64.encode(baos.toByteArray());
        JSONArray jArray = new JSONArray();
        jArray.put(b64);
        return jArray.toString();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.logI(TAG, "requestCode:" + requestCode + ", permissions.length:" + permissions.length + ", grantResults.length:" + grantResults.length);
        // The camera path needs every requested permission, since openCamera may ask for storage,
        // camera or both.
        if (CAMERA_PERMISSION_REQUEST_CODE == requestCode) {
            // An empty result means the request was interrupted; nothing is opened and the page
            // gets no image.
            if (grantResults.length == 0) {
                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
                return;
            }

            boolean isGetPermissions = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                    LogUtils.logE(TAG, "onRequestPermissionsResult  don't get permission: " + permissions[i]);
                    isGetPermissions = false;
                }
            }

            LogUtils.logI(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:" + isGetPermissions);
            if (!isGetPermissions) {
                return;
            }

            openCameraIntent();
        } else if (PHOTO_ALBUM_PERMISSION_REQUEST_CODE == requestCode) {
            // The album path requests a single permission, so only the first grant result is
            // checked.
            if (grantResults.length == 0) {
                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
                return;
            }

            if (PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                LogUtils.logE(TAG, "onRequestPermissionsResult  don't get store permission! ");
                return;
            }

            openPhotoAlbum();
        }

        // Reached only when neither branch returned early.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @JavascriptInterface
    public void gotoLobby(String url) {
    }

    @JavascriptInterface
    public void and_gotopage(int index) {
        LogUtils.logI(TAG, " and_gotopage code:" + index);
        // Code 1 closes this page; any other code is only logged.
        if (1 == index) {
            finish();
        }
    }

    @JavascriptInterface
    public void and_gotopage(int code, String url) {
        LogUtils.logI(TAG, " and_gotopage code:" + code + ", msg:" + url);
        // Code 3 tells the activity that the page is ready to handle the back key itself.
        if (3 == code) {
            isWebpageUsable = true;
        }
        // Only an address on the page's own host is opened under the page's bridge.
        if (2 == code && !StringUtils.isEmptyString(url) && UrlUtils.isSameHost(url, currentUrl)) {
            // Bridge methods run off the UI thread, so the WebView load is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    @JavascriptInterface
    public void share_json(int uid, String data) {
        LogUtils.logI(TAG, "share_json uid:" + uid + ", shareInfo:" + data);
        int type = JSONUtils.getInt(data, "type", 0);
        // Only types 1 to 4 are accepted; for example, type 3 maps to platform type 4 below.
        if (type < 1 || type > 4) {
            LogUtils.logE(TAG, "share_json type :" + type + " is illegal");
            return;
        }
        int platType = mapSharePlatType(type);
        String title = JSONUtils.getString(data, "title", "");
        String content = JSONUtils.getString(data, "destription", "");
        String imagePath = JSONUtils.getString(data, "imageurl", "");
        String urlPath = JSONUtils.getString(data, "url", "");
        shareContent(platType, title, content, imagePath, urlPath);
    }
    
    /**
     * Maps share types 1, 2, 3 and 4 to 2, 3, 4 and 5; any other value falls back to 2.
     */
    public final int mapSharePlatType(int type) {
        int ret = 2;
        switch (type) {
        case 1:
            ret = 2;
            break;

        case 2:
            ret = 3;
            break;

        case 3:
            ret = 4;
            break;

        case 4:
            ret = 5;
            break;

        default:
            break;
        }
        return ret;
    }
    
    public final void shareContent(int platType, String title, String content, String imagePath, String urlPath) {
        JSONObject dataJson = new JSONObject();
        try {
            // The CallbackKey matches the key registered with addModulesNotifyCallback below, so
            // the router can route the share result back to this activity.
            dataJson.put("CallbackKey", "mod_webpage_BBSPageActivity");
            dataJson.put("ShareMsgType", 1);
            dataJson.put("SharePlatType", platType);
            dataJson.put("MsgTitle", title);
            dataJson.put("MsgDestr", content);
            dataJson.put("MsgLinkUrl", urlPath);
            dataJson.put("MsgImageUrl", imagePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A false result means no module accepted the share notification, so no result callback is
        // registered.
        boolean result = JJRouterManager.sendModulesNotify(3, 0, dataJson.toString());
        LogUtils.logI(TAG, "share_json sendModulesNotify ret:" + result);
        if (result) {
            JJRouterManager.addModulesNotifyCallback("mod_webpage_BBSPageActivity", new IGeneralCallback() {
                @Override
                public void onMsgResp(int errorCode, String bundle) {
                    // The share outcome is only logged; the page is not told.
                    LogUtils.logI(TAG, "share_json share result errCode:" + errorCode + ", info:" + bundle);
                }
            });
        } else {
            LogUtils.logE(TAG, "share_json not support share");
        }
    }

    @JavascriptInterface
    public void openCamera(int needCut, boolean needOriginal) {
        LogUtils.logI(TAG, "openCamera need_original:" + needOriginal + ", need_cut:" + needCut);
        // The flags are stored before any permission prompt so they are still in place when
        // onActivityResult handles the picture.
        this.needOriginal = needOriginal;
        this.needCut = needCut;

        boolean originPermission = PermissionUtils.hasWriteExternalStoragePermission(this);
        boolean cameraPermission = true;
        // Camera permission is treated as granted when it is not declared in the manifest, in
        // which case it cannot be requested at runtime.
        if (PermissionUtils.isDeclarePermissionInAM(this, Manifest.permission.CAMERA)) {
            cameraPermission = PermissionUtils.checkHasPermission(this, Manifest.permission.CAMERA);
        }
        // Only the missing permissions are requested, all under CAMERA_PERMISSION_REQUEST_CODE;
        // once granted, onRequestPermissionsResult continues with openCameraIntent.
        if (!originPermission && !cameraPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else if (!originPermission && cameraPermission) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST_CODE);
        } else if (originPermission && !cameraPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            openCameraIntent();
        }
    }

    public final void openCameraIntent() {
        // The current millisecond time gives each capture its own file name.
        String imageName = System.currentTimeMillis() + ".jpg";
        String filePath = cameraDirPath + imageName;
        captureFile = new File(filePath);
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before Android N a plain file Uri may be handed to another app.
            captureImageUri = Uri.fromFile(captureFile);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the image goes into a new MediaStore row named imageName rather
                // than to the captureFile path.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                captureImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // On N to P a FileProvider Uri under the package-name-plus-".fileprovider"
                // authority is required, with read and write grants for the camera app.
                captureImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
                intentCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
        startActivityForResult(intentCapture, CAPTURE_IMAGE_REQUEST_CODE);
    }

    @JavascriptInterface
    public void openPhotoLib(int count, boolean needOriginal, int needCut) {
        LogUtils.logI(TAG, "openPhotoLib count:" + count + ", need_original:" + needOriginal + ", need_cut:" + needCut);
        // Counts below 1 are rejected before the flags are changed; the album intent itself
        // returns a single image.
        if (count < 1) {
            LogUtils.logE(TAG, "maxCount < 1!");
            return;
        }
        this.needOriginal = needOriginal;
        this.needCut = needCut;

        String permission = PermissionUtils.getReadMediaImagePermissionName();
        // If the permission is missing, the album opens from onRequestPermissionsResult after the
        // user grants it.
        if (!hasPermission(permission)) {
            requestPermissions(new String[] {permission },
                    PHOTO_ALBUM_PERMISSION_REQUEST_CODE);
        } else {
            openPhotoAlbum();
        }
    }

    @JavascriptInterface
    public void openPhotoLib(int maxCount, boolean needOriginal, int needCut, boolean isToPhlist, int mode) {
        LogUtils.logI(TAG, "openPhotoLib count:" + maxCount + ", need_original:" + needOriginal + ", need_cut:" + needCut + ", isToPhlist:" + isToPhlist + ", mode:" + mode);
        // Follows the same permission and album flow as the three-argument overload.
        if (maxCount < 1) {
            LogUtils.logE(TAG, "maxCount < 1!");
            return;
        }
        this.needOriginal = needOriginal;
        this.needCut = needCut;

        String permission = PermissionUtils.getReadMediaImagePermissionName();
        if (!hasPermission(permission)) {
            requestPermissions(new String[] {permission },
                    PHOTO_ALBUM_PERMISSION_REQUEST_CODE);
        } else {
            openPhotoAlbum();
        }
    }

    public final boolean hasPermission(String permission) {
        // Before Android M permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final void openPhotoAlbum() {
        // The picked image's content Uri comes back in the result Intent's data under
        // PICK_IMAGE_REQUEST_CODE.
        Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoIntent.setType("image/*");
        startActivityForResult(photoIntent, PICK_IMAGE_REQUEST_CODE);
    }

    @JavascriptInterface
    public void sendMessageToGame(String msg) {
        LogUtils.logI(TAG, " sendMessageToGame :" + msg);
        try {
            // The message must be a JSON object with a "code" field; its "extInfo" string, or ""
            // when absent, is forwarded with message type 400.
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("code")) {
                int resultCode = jsonObject.getInt("code");
                JJRouterManager.handleMessage(400, resultCode, jsonObject.optString("extInfo", ""));
            } else {
                LogUtils.logE(TAG, "param not contain code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.logE(TAG, "param is not JSON");
        }
    }

    @JavascriptInterface
    public void startweb(String url, String title) {
        LogUtils.logI(TAG, "startweb url:" + url + ", title:" + title);
        startNewWebView(url);
    }

    @JavascriptInterface
    public void startWebNew(String url, String title, boolean isHideBack) {
        LogUtils.logI(TAG, "startweb url:" + url + ", title:" + title + ", isHideBack:" + isHideBack);
        startNewWebView(url);
    }

    @JavascriptInterface
    public void startWebNewByJson(String paramJson) {
        LogUtils.logI(TAG, "startWebNewByJson param:" + paramJson);
        // A missing "url" key yields "", which startNewWebView ignores.
        String url = JSONUtils.getString(paramJson, "url", "");
        startNewWebView(url);
    }
    
    public final void startNewWebView(String url) {
        if (StringUtils.isEmptyString(url)) {
            return;
        }
        // Carry the current page's cookies over when the new url has no login cookie
        if (!WebCookieManager.getInstance(this).isLoginCookiePresent(url) && UrlUtils.isSameHost(url, currentUrl)) {
            String currentCookie = WebCookieManager.getInstance(this).getCookies(currentUrl);
            WebCookieManager.getInstance(this).setCookieString(url, currentCookie);
        }
        LogUtils.logE(TAG, "startNewWebViewToLoadURL 2 getCookies:" + WebCookieManager.getInstance(this).getCookies(url));
        // Starts a new instance of this activity in a new task, passing the address in the same
        // "URL" extra that onCreate reads.
        PackageUtils.launchPackage(this, getPackageName(), "cn.jj.jjgamesdk.web.BBSPageActivity", "URL", url, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Static accessors let the anonymous WebChromeClient read and replace the pending chooser
     * callback; the setter returns the value it stored.
     */
    public static ValueCallback getFilePathCallback(BBSPageActivity activity) {
        return activity.filePathCallback;
    }

    public static ValueCallback setFilePathCallback(BBSPageActivity activity, ValueCallback callbackVar) {
        activity.filePathCallback = callbackVar;
        return callbackVar;
    }

    public final void handleFileChooserResult(int resultCode, Intent intent) {
        // parseResult yields null when the user cancels or nothing was returned, and that null is
        // still delivered so the page's file input resets.
        Uri[] selFileUris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        if (selFileUris == null) {
            LogUtils.logI(TAG, "selFileUris is null");
        } else {
            LogUtils.logI(TAG, "selFileUris length:" + selFileUris.length);
        }

        if (null != filePathCallback) {
            LogUtils.logI(TAG, "send select files to web page");
            filePathCallback.onReceiveValue(selFileUris);
            // Clearing the callback keeps it from being invoked twice and lets the next
            // onShowFileChooser start without cancelling anything.
            filePathCallback = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser result is handled before the RESULT_OK check so a cancellation still reaches
        // the page's callback.
        if (FILE_CHOOSER_REQUEST_CODE == requestCode) {
            handleFileChooserResult(resultCode, data);
            return;
        }
        if (RESULT_OK != resultCode) {
            return;
        }

        if (PICK_IMAGE_REQUEST_CODE == requestCode) {
            Uri selecedImageUri = data.getData();
            // With cropping requested, the old temp file is deleted first, so the existence check
            // in the CROP branch only succeeds if this crop wrote a new file.
            if (needCut > 0) {
                FileUtils.deleteFile(cropPhotoPath);
                Intent intentCrop = buildCropIntent(selecedImageUri, cropPhotoUri);
                startActivityForResult(intentCrop, CROP_REQUEST_CODE);
            } else {
                this.selectedImageUri = selecedImageUri;
                callPrepicsData();
            }
        } else if (CAPTURE_IMAGE_REQUEST_CODE == requestCode) {
            if (needCut > 0) {
                FileUtils.deleteFile(cropPhotoPath);
                Intent intentCrop = buildCropIntent(captureImageUri, cropPhotoUri);
                startActivityForResult(intentCrop, CROP_REQUEST_CODE);
            } else {
                // The capture Uri was fixed in openCameraIntent; the camera result Intent itself
                // is not read.
                this.selectedImageUri = captureImageUri;
                callPrepicsData();
            }
        } else if (CROP_REQUEST_CODE == requestCode) {
            // The cropped image is used only if the crop output file exists at cropPhotoPath;
            // otherwise the page is not notified.
            if (StringUtils.isEmptyString(cropPhotoPath) || !FileUtils.checkIfExist(cropPhotoPath)) {
                LogUtils.logE(TAG, "cropedPhotoPath:" + cropPhotoPath + ", or not exist!");
                return;
            }
            selectedImageUri = cropPhotoUri;
            callPrepicsData();
        }
    }

    /**
     * Asks a crop activity for a 1:1, 300 by 300 JPEG written to cropTempUri instead of returned
     * inline, since return-data is false.
     */
    public final Intent buildCropIntent(final Uri imageUri, final Uri cropTempUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropTempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From Android N the receiving app needs explicit grants to read the source Uri and write
        // the output Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Content Uris are resolved through the DATA column of the first row; file Uris yield their
     * path; any other scheme, a null cursor or a missing column yields "".
     */
    public final String getPathFromUri(Uri selecedImageUri) {
        String imagePath = "";
        if ("content".equalsIgnoreCase(selecedImageUri.getScheme())) {
            Cursor cursor = getContentResolver().query(selecedImageUri, null, null, null, null);
            if (cursor == null) {
                return imagePath;
            }
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index >= 0) {
                    imagePath = cursor.getString(index);
                }

            }
            cursor.close();
        } else if ("file".equalsIgnoreCase(selecedImageUri.getScheme())) {
            imagePath = selecedImageUri.getPath();
        }
        return imagePath;
    }

    @Override
    public void onBackPressed() {
        LogUtils.logI(TAG, "onbackpressed isWebpageUsable:" + isWebpageUsable);
        // Once the page has reported ready, the back key calls the page's web_gotopage() and
        // leaves closing to it.
        if (isWebpageUsable) {
            webView.loadUrl("javascript:web_gotopage()");
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The crop temp file exists only when cropping was requested, so it is removed only then.
        if (needCut > 0) {
            FileUtils.deleteFile(cropPhotoPath);
        }
        WebViewUtils.destroyWebView(webView);
        super.onDestroy();
    }

    @JavascriptInterface
    public String getPicDataStr() {
        LogUtils.logI(TAG, "getPicDataStr ");
        // Encodes selectedImageUri as it stands now; if no image has been selected the result
        // depends on how buildImageDataJson treats a null Uri.
        return WebViewUtils.buildImageDataJson(this, selectedImageUri, needOriginal);
    }

    @JavascriptInterface
    public void onLoginFail() {
        LogUtils.logI(TAG, " onLoginFail hasRefresh:" + hasRefreshed);
        // hasRefreshed is set right after the login starts, whatever its outcome, so later
        // failures are ignored.
        if (hasRefreshed) {
            return;
        }
        WebCookieManager.getInstance(this).startLogin(currentUrl, new MapResultCallback() {
            @Override
            public void onResult(int resultCode, Map resultMap) {
                // Result code 0 means the login succeeded, and the page reloads itself through its
                // web_url_reload() function.
                if (resultCode == 0) {
                    webView.loadUrl("javascript:web_url_reload()");
                } else {
                    LogUtils.logE(TAG, " onLoginFail request new cookie failed!");
                }
            }
        });
        hasRefreshed = true;
    }
}
