/*
 * Shows a web page in a full-screen WebView and lets that page's JavaScript call back into this
 * activity through a bridge named "JavaScriptInterface". The page asks for photos from the album
 * or the camera, with optional cropping; the activity then runs prepicsdata() on the page, and the
 * page pulls the image through getPicDataStr. Other page calls go through gotoLobby to the system
 * browser, device authentication or face verification, and results come back by evaluating a
 * JavaScript function whose name the page supplied. The bridge sets needOriginal, cutMode and the
 * callback names, and onActivityResult reads them later, so a new request overwrites the settings
 * of any request still in progress. Each new page opens as a fresh instance of this same activity,
 * which reads its URL and orientation from a JSON launch parameter.
 */
package cn.jj.jjgamesdk.web;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceAuthHelper;
import unnamed.MapResultCallback;
import unnamed.SoftKeyboardResizer;
import unnamed.UrlUtils;
import unnamed.WebCookieManager;
import unnamed.WebViewUtils;

public class OnlineCuSvrPageActivity extends Activity
{
  /**
   * Request codes passed to startActivityForResult and dispatched in onActivityResult;
   * setupWebView and startCameraCapture pass the literals 4 and 2, which match
   * REQUEST_FILE_CHOOSER and REQUEST_CAPTURE_IMAGE.
   */
  public static final int REQUEST_PICK_IMAGE = 1;
  
  public static final int REQUEST_CAPTURE_IMAGE = 2;
  
  public static final int REQUEST_CROP_IMAGE = 3;
  
  public static final int REQUEST_FILE_CHOOSER = 4;
  
  public static final String TAG = "OnlineCuSvrPageActivity";
  
  /**
   * Crop output file, set by initPhotoPaths; it is deleted before each crop, and again in
   * onDestroy when cutMode is above zero.
   */
  public String tempPhotoPath = "";
  
  public Uri tempPhotoUri = null;
  
  public String photoDir = "";
  
  /**
   * Where the camera app writes the picture; set by startCameraCapture and read when the
   * REQUEST_CAPTURE_IMAGE result arrives.
   */
  public Uri captureUri = null;
  
  public File captureFile = null;
  
  /**
   * Image the page reads through getPicDataStr; it stays null until a pick, capture or crop
   * completes.
   */
  public Uri selectedImageUri = null;
  
  public WebView webView = null;
  
  /**
   * When false, image data is shrunk before it is returned to the page; set by openCamera and
   * openPhotoLib.
   */
  public boolean needOriginal = true;
  
  /**
   * Any value above zero sends a picked or captured image through the crop activity before the
   * page is notified.
   */
  public int cutMode = 0;
  
  /**
   * Limits the re-login in onLoginFail to one attempt per activity instance.
   */
  public boolean hasRefreshed = false;
  
  public String url = "";
  
  /**
   * Set by and_gotopage code 3; once true, onBackPressed hands the back key to the page instead of
   * closing.
   */
  public boolean isWebPageUsable = false;
  
  /**
   * -1 means no orientation was requested, 0 means landscape and 1 means portrait; child pages
   * inherit it.
   */
  public int orientation = -1;
  
  /**
   * Pending answer for the page's file input; each stored callback must receive exactly one
   * onReceiveValue call.
   */
  public ValueCallback<Uri[]> filePathCallback = null;
  
  /**
   * Name of the page function that receives the device-auth result, stored by gotoLobby type 8
   * before the auth runs.
   */
  public String authCallbackName = "";
  
  /**
   * Name of the page function that receives the face-verify result, stored before the asynchronous
   * verification starts.
   */
  public String faceVerifyCallback = "";
  
  /**
   * Codes for requestPermissions; their answers arrive in onRequestPermissionsResult, kept apart
   * from the activity request codes even though the numbers overlap.
   */
  public static final int PERMISSION_CODE_CAMERA = 1;
  
  public static final int PERMISSION_CODE_PHOTOALBUM = 2;
  
  /**
   * Any value other than 0 or 1 leaves the current orientation unchanged.
   */
  public final void applyOrientation(int ori)
  {
    if (ori == 0)
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      return;
    }
    if (1 == ori) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }
  
  /**
   * Reads selectedImageUri, decodes it to a bitmap and re-encodes it as JPEG, then wraps the
   * Base64 text in a one-element JSON array. Returns "" when no image is selected, the stream
   * cannot be opened, the data is not decodable or compression fails.
   */
  public final String buildImageDataFromUri()
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "genDataFromImageUri ");
    if (this.selectedImageUri == null)
    {
      LogUtils.logI("OnlineCuSvrPageActivity", "genDataFromImageUri imageUri is null!");
      return "";
    }
    ContentResolver contentResolver = getContentResolver();
    InputStream inputStream = null;
    try
    {
      inputStream = contentResolver.openInputStream(this.selectedImageUri);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      Log.e("OnlineCuSvrPageActivity", "genDataFromImageUri imageUri, no file found");
      return "";
    }
    if (null == inputStream)
    {
      Log.e("OnlineCuSvrPageActivity", "genDataFromImageUri null == is");
      return "";
    }
    // decodeStream returns null when the bytes are not an image it can decode; that case is
    // handled below.
    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
    try
    {
      inputStream.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    if (null == bitmap)
    {
      Log.e("OnlineCuSvrPageActivity", "genDataFromImageUri null == bitmap");
      return "";
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
    {
      int quality = 100;
      // Lower the JPEG quality step by step until the data fits the size limit
      if (!this.needOriginal) {
        // Example: if the JPEG is 500000 bytes at quality 100, it is re-encoded at 80, 60, 40 and
        // 20, stopping as soon as it is under 200000 bytes; at quality 20 the loop ends even if
        // the data is still larger.
        while ((outputStream.toByteArray().length > 200000) && (quality > 20))
        {
          int nextQuality = quality - 20;
          outputStream.reset();
          bitmap.compress(Bitmap.CompressFormat.JPEG, nextQuality, outputStream);
          quality = nextQuality;
        }
      }
      // The result has the form ["<base64>"], an array holding one encoded image.
      String encoded = Base64.encode(outputStream.toByteArray());
      JSONArray jsonArray = new JSONArray();
      jsonArray.put(encoded);
      return jsonArray.toString();
    }
    return "";
  }
  
  /**
   * Builds a crop request for a 1:1 image scaled to 300x300 JPEG. With return-data false the
   * cropper writes to outputUri instead of putting the bitmap in the result intent.
   */
  public final Intent createCropIntent(Uri sourceUri, Uri outputUri)
  {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(sourceUri, "image/*");
    intent.putExtra("crop", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 300);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("output", outputUri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    // From API 24 content URIs are used, so the cropping app needs read access to the source and
    // write access to the output.
    if (Build.VERSION.SDK_INT >= 24) {
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
    return intent;
  }
  
  /**
   * Bridge methods and router callbacks may arrive on other threads, so the script is posted to
   * the WebView's thread. Below API 19 the javascript: URL is loaded instead, and the evaluation
   * result is ignored.
   */
  public final void evaluateJs(String script)
  {
    this.webView.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (Build.VERSION.SDK_INT < 19)
        {
          OnlineCuSvrPageActivity.this.webView.loadUrl(script);
          return;
        }
        OnlineCuSvrPageActivity.this.webView.evaluateJavascript(script, new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String value) {

          }
        });
      }
    });
  }
  
  /**
   * For content URIs, reads the "_data" column of the first row; for file URIs, returns the path.
   * Returns "" for other schemes, a null cursor, no rows or a missing column.
   */
  public final String getPathFromUri(Uri uri)
  {
    String path = "";
    if ("content".equalsIgnoreCase(uri.getScheme()))
    {
      Cursor cursor = getContentResolver().query(uri, null, null, null, null);
      if (cursor == null) {
        return "";
      }
      if (cursor.moveToFirst())
      {
        int columnIndex = cursor.getColumnIndex("_data");
        if (columnIndex >= 0) {
          path = cursor.getString(columnIndex);
        }
      }
      cursor.close();
      return path;
    }
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    return "";
  }
  
  public final boolean hasPermission(String permission)
  {
    // Runtime permissions start at API 23; on older systems a permission granted at install time
    // is assumed.
    return (Build.VERSION.SDK_INT < 23) || (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
  }
  
  /**
   * The crop output goes to the app's external files directory when storage is mounted, and to
   * internal storage otherwise. Camera pictures go to DCIM/Camera, and that folder is created here
   * ahead of any capture.
   */
  public final void initPhotoPaths()
  {
    if ("mounted".equals(Environment.getExternalStorageState())) {
      this.tempPhotoPath = (getExternalFilesDir(null).getPath() + "/temp.jpg");
    } else {
      this.tempPhotoPath = (getFilesDir().getPath() + "/temp.jpg");
    }
    this.tempPhotoUri = Uri.fromFile(new File(this.tempPhotoPath));
    this.photoDir = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/");
    FileUtils.createFolder(this.photoDir);
  }
  
  public final void notifyBizCodeParam(String funcName)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "notifyFaceVerifyParamBizCode funcName:" + funcName);
    // Example: funcName "cb" gives javascript:cb('FACE_SDK').
    String script = new StringBuffer().append("javascript:").append(funcName).append("('").append("FACE_SDK").append("')").toString();
    LogUtils.logI("OnlineCuSvrPageActivity", "notifyFaceVerifyParamBizCode " + script);
    evaluateJs(script);
  }
  
  public final void notifyFaceVerifyResult(String result)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "notifyFaceVerifyResult");
    // JSONObject.quote escapes the result into a quoted string literal, so {"a":1} becomes the
    // argument "{\"a\":1}".
    String script = new StringBuffer().append("javascript:").append(this.faceVerifyCallback).append("(").append(JSONObject.quote(result)).append(")").toString();
    LogUtils.logI("OnlineCuSvrPageActivity", "notifyFaceVerifyResult " + script);
    evaluateJs(script);
  }
  
  public final void notifyPicsDataReady()
  {
    // Tells the page an image is ready; the page then fetches it through getPicDataStr.
    evaluateJs("javascript:prepicsdata()");
  }
  
  public final void openPhotoPicker()
  {
    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    startActivityForResult(intent, REQUEST_PICK_IMAGE);
  }
  
  /**
   * An empty URL is only logged, and nothing is launched.
   */
  public final void openSystemBrowser(String targetUrl)
  {
    if (StringUtils.isEmptyString(targetUrl))
    {
      LogUtils.logE("OnlineCuSvrPageActivity", "openSystemBrowser, url is empty");
      return;
    }
    PackageUtils.lauchUrl(this, targetUrl);
  }
  
  public final void setupWebView()
  {
    this.webView.setWebViewClient(new WebViewClient() {

    });
    this.webView.setWebChromeClient(new WebChromeClient()
    {
      @Override
      public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params)
      {
        LogUtils.logI("OnlineCuSvrPageActivity", "onShowFileChooser");
        // Only one file chooser can be pending, so an earlier callback is answered with null
        // before the new one is stored.
        if (OnlineCuSvrPageActivity.this.filePathCallback != null)
        {
          OnlineCuSvrPageActivity.this.filePathCallback.onReceiveValue(null);
          OnlineCuSvrPageActivity.this.filePathCallback = null;
        }
        OnlineCuSvrPageActivity.this.filePathCallback = callback;
        // createIntent builds the chooser intent from the page's file input parameters.
        Intent intent = params.createIntent();
        try
        {
          OnlineCuSvrPageActivity.this.startActivityForResult(intent, 4);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // If no app can handle the intent, the page gets null at once instead of waiting for an
          // answer that never comes.
          OnlineCuSvrPageActivity.this.filePathCallback.onReceiveValue(null);
          OnlineCuSvrPageActivity.this.filePathCallback = null;
        }
        // Returning true tells the WebView that this activity will answer the callback.
        return true;
      }
    });
    WebViewUtils.configureWebView(this.webView, this, 8388608L);
    this.webView.getSettings().setJavaScriptEnabled(true);
    // Exposes every @JavascriptInterface method of this activity to the page's scripts.
    this.webView.addJavascriptInterface(this, "JavaScriptInterface");
  }
  
  /**
   * The file name comes from the current time in milliseconds. The camera's target URI depends on
   * the API level: below 24 a file URI is used; from 29 a new MediaStore image entry is used, and
   * captureFile is not passed to the camera; from 24 to 28 a FileProvider URI is used, with read
   * and write access granted to the camera app.
   */
  public final void startCameraCapture()
  {
    String fileName = System.currentTimeMillis() + ".jpg";
    this.captureFile = new File(this.photoDir + fileName);
    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
    if (Build.VERSION.SDK_INT < 24)
    {
      this.captureUri = Uri.fromFile(this.captureFile);
    }
    else if (Build.VERSION.SDK_INT >= 29)
    {
      ContentValues contentValues = new ContentValues();
      contentValues.put("_display_name", fileName);
      contentValues.put("mime_type", "image/jpeg");
      this.captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }
    else
    {
      this.captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", this.captureFile);
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }
    intent.putExtra("output", this.captureUri);
    startActivityForResult(intent, 2);
  }
  
  /**
   * Gets the auth info synchronously and passes it, quoted, to the page function named by
   * authCallbackName.
   */
  public final void startDeviceAuth()
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "device auth start");
    String authResult = DeviceAuthHelper.getAuthInfo(this, true);
    evaluateJs(new StringBuffer().append("javascript:").append(this.authCallbackName).append("(").append(JSONObject.quote(authResult)).append(")").toString());
  }
  
  /**
   * Sends a JSON request with CallbackKey and CertifyId through the router. The result listener is
   * registered under the same key only when the router accepts the request. The listener forwards
   * info to the page, while errCode is only logged.
   */
  public final void startFaceVerify(String certifyId)
  {
    JSONObject jsonObject = new JSONObject();
    try
    {
      jsonObject.put("CallbackKey", "OnlineCuSvrPageActivity");
      jsonObject.put("CertifyId", certifyId);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    boolean sent = JJRouterManager.sendModulesNotify(4, 0, jsonObject.toString());
    LogUtils.logI("OnlineCuSvrPageActivity", "Face verify sendModulesNotify ret:" + sent + ", param:" + jsonObject);
    if (sent)
    {
      JJRouterManager.addModulesNotifyCallback("OnlineCuSvrPageActivity", new IGeneralCallback()
      {
        @Override
        public void onMsgResp(int errCode, String info)
        {
          LogUtils.logI("OnlineCuSvrPageActivity", "Face verify result errCode:" + errCode + ", info:" + info);
          OnlineCuSvrPageActivity.this.notifyFaceVerifyResult(info);
        }
      });
      return;
    }
    LogUtils.logE("OnlineCuSvrPageActivity", "not support face verify");
  }
  
  /**
   * If the new URL has no login cookie and shares a host with the current page, this page's
   * cookies are copied to it. It then launches this activity again in a new task, with launchParam
   * {"URL":..., "ORI":...}, which onCreate reads back.
   */
  public final void startNewWebView(String newUrl, int ori)
  {
    if (StringUtils.isEmptyString(newUrl)) {
      return;
    }
    if (!WebCookieManager.getInstance(this).isLoginCookiePresent(newUrl) && UrlUtils.isSameHost(newUrl, this.url))
    {
      String cookies = WebCookieManager.getInstance(this).getCookies(this.url);
      WebCookieManager.getInstance(this).setCookieString(newUrl, cookies);
    }
    LogUtils.logI("OnlineCuSvrPageActivity", "startNewWebViewToLoadURL  getCookies:" + WebCookieManager.getInstance(this).getCookies(newUrl));
    Map<String, String> params = new HashMap<>();
    params.put("URL", newUrl);
    // ORI is left out when it is -1, so onCreate's default of -1 applies in the child.
    if (-1 != ori) {
      params.put("ORI", String.valueOf(ori));
    }
    PackageUtils.launchPackage(this, getPackageName(), "cn.jj.jjgamesdk.web.OnlineCuSvrPageActivity", "launchParam", JSONUtils.createJSONString(params), Intent.FLAG_ACTIVITY_NEW_TASK);
  }
  
  /**
   * Code 1 closes this page; any other code is only logged.
   */
  @JavascriptInterface
  public void and_gotopage(int code)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", " and_gotopage code:" + code);
    if (1 == code) {
      finish();
    }
  }
  
  @JavascriptInterface
  public void and_gotopage(int code, final String msg)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", " and_gotopage code:" + code + ", msg:" + msg);
    if (3 == code) {
      this.isWebPageUsable = true;
    }
    // Only an address on the page's own host is opened under the page's bridge.
    if ((2 == code) && (!StringUtils.isEmptyString(msg)) && UrlUtils.isSameHost(msg, this.url)) {
      // loadUrl must run on the UI thread, while bridge calls arrive on another thread.
      runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          OnlineCuSvrPageActivity.this.webView.loadUrl(msg);
        }
      });
    }
  }
  
  /**
   * Called by the page after prepicsdata(); the data is built from selectedImageUri, and
   * needOriginal is passed along.
   */
  @JavascriptInterface
  public String getPicDataStr()
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "getPicDataStr ");
    return WebViewUtils.buildImageDataJson(this, this.selectedImageUri, this.needOriginal);
  }
  
  /**
   * Dispatches on the JSON "type": 2 opens "url" in the browser, 8 runs device auth, 218 sends the
   * biz code to "callback", and 219 starts face verification. A missing type counts as 0, and 0
   * and any other value are ignored.
   */
  @JavascriptInterface
  public void gotoLobby(String json)
  {
    LogUtils.logE("OnlineCuSvrPageActivity", " gotoLobby jsonstr:" + json);
    int type = JSONUtils.getInt(json, "type", 0);
    if (type != 2)
    {
      if (type != 8)
      {
        if (type != 218)
        {
          if (type == 219)
          {
            this.faceVerifyCallback = JSONUtils.getString(json, "callback", "");
            startFaceVerify(JSONUtils.getString(json, "certify_id", ""));
          }
        }
        else {
          notifyBizCodeParam(JSONUtils.getString(json, "callback", ""));
        }
      }
      else
      {
        this.authCallbackName = JSONUtils.getString(json, "callback", "");
        startDeviceAuth();
      }
    }
    else {
      openSystemBrowser(JSONUtils.getString(json, "url", ""));
    }
  }

  public final void handleFileChooserResult(int resultCode, Intent data) {
    // parseResult gives null when the chooser was cancelled, and the page receives that null as
    // "no files".
    Uri[] selFileUris =  WebChromeClient.FileChooserParams.parseResult(resultCode, data);
    if(selFileUris == null){
      LogUtils.logI(TAG, "selFileUris is null");
    }else{
      LogUtils.logI(TAG, "selFileUris length:"+selFileUris.length);
    }
    if(filePathCallback != null){
      LogUtils.logI(TAG, "send select files to web page");
      filePathCallback.onReceiveValue(selFileUris);
      // Clearing the callback stops a later onShowFileChooser from answering it a second time.
      filePathCallback = null;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The chooser is handled before the RESULT_OK check, because a cancel must also be reported to
    // the page.
    if(REQUEST_FILE_CHOOSER == requestCode){
      handleFileChooserResult(resultCode, data);
      return;
    }
    if(Activity.RESULT_OK !=resultCode){
      return;
    }
    if(REQUEST_PICK_IMAGE == requestCode){//选取照片
      Uri imgUri = data.getData();
      if(cutMode>0){//裁剪模式
        FileUtils.deleteFile(tempPhotoPath);//删除裁剪后的文件
        // The crop writes to tempPhotoUri, and its result comes back as REQUEST_CROP_IMAGE.
        Intent cropIntent = createCropIntent(imgUri, tempPhotoUri);
        startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
      }else{
        selectedImageUri = imgUri;
        notifyPicsDataReady();
      }
    }else if(REQUEST_CAPTURE_IMAGE == requestCode){//相机拍照
      if(cutMode>0){
        FileUtils.deleteFile(tempPhotoPath);//删除裁剪后的文件
        Intent cropIntent = createCropIntent(captureUri, tempPhotoUri);
        startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
      }else{
        selectedImageUri = captureUri;
        notifyPicsDataReady();
      }
    }else if(REQUEST_CROP_IMAGE == requestCode){
      // A crop can report success without writing the file, so the page is notified only when the
      // output file exists.
      if(StringUtils.isEmptyString(tempPhotoPath)||(!FileUtils.checkIfExist(tempPhotoPath))){
        LogUtils.logE(TAG, "cropedPhotoPath:"+tempPhotoPath+", or not exist!");
        return;
      }
      selectedImageUri = tempPhotoUri;
      notifyPicsDataReady();
    }
  }

  @Override
  public void onBackPressed()
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "onBackPressed  isWebPageUsable: " + this.isWebPageUsable);
    // After the page has reported itself usable, back is handed to the page's web_gotopage
    // function instead of closing the activity.
    if (this.isWebPageUsable)
    {
      this.webView.loadUrl("javascript:web_gotopage()");
      return;
    }

    finish();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // launchParam is the JSON that startNewWebView builds; without a "URL" the activity closes at
    // once.
    String launchParam = getIntent().getStringExtra("launchParam");
    LogUtils.logI("OnlineCuSvrPageActivity", "onCreate launchParam:" + launchParam);
    this.url = JSONUtils.getString(launchParam, "URL", "");
    if (StringUtils.isEmptyString(this.url))
    {
      LogUtils.logE("OnlineCuSvrPageActivity", "onCreate url is empty!");
      finish();
      return;
    }
    // requestWindowFeature has to come before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.orientation = JSONUtils.getInt(launchParam, "ORI", -1);
    if (-1 != this.orientation) {
      applyOrientation(this.orientation);
    }
    RelativeLayout rootLayout = new RelativeLayout(this);
    this.webView = new WebView(this);
    // -1 is MATCH_PARENT, so the WebView fills the root layout in both directions.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
    this.webView.setLayoutParams(layoutParams);
    rootLayout.addView(this.webView);
    setContentView(rootLayout);
    // The clients and the bridge are installed before the first loadUrl, so they apply to the
    // first page.
    setupWebView();
    this.webView.loadUrl(this.url);
    this.hasRefreshed = false;
    initPhotoPaths();
    SoftKeyboardResizer.attachTo(this);
  }
  
  @Override
  public void onDestroy()
  {
    // The crop file exists only when the last request used cropping.
    if (this.cutMode > 0) {
      FileUtils.deleteFile(this.tempPhotoPath);
    }
    WebViewUtils.destroyWebView(this.webView);
    super.onDestroy();
  }
  
  @JavascriptInterface
  public void onLoginFail()
  {
    // The first login failure starts a fresh login for the page URL; on code 0 the page reloads
    // through web_url_reload(). hasRefreshed is set right after the start, so later failures do
    // nothing, whether or not the login succeeded.
    LogUtils.logE("OnlineCuSvrPageActivity", " onLoginFail hasRefresh:" + this.hasRefreshed);
    if (this.hasRefreshed) {
      return;
    }
    WebCookieManager.getInstance(this).startLogin(this.url, new MapResultCallback()
    {
      @Override
      public void onResult(int code, Map result)
      {
        if (code == 0)
        {
          OnlineCuSvrPageActivity.this.webView.loadUrl("javascript:web_url_reload()");
          return;
        }
        LogUtils.logE("OnlineCuSvrPageActivity", " onLoginFail request new cookie failed!");
      }
    });
    this.hasRefreshed = true;
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // The camera path needs every requested permission; a grant result of 0 means granted, and an
    // empty array means the request was interrupted.
    if (1 == requestCode)
    {
      int length = grantResults.length;
      if (length <= 0)
      {
        LogUtils.logE("OnlineCuSvrPageActivity", "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");
        return;
      }
      boolean isGetPermissions = true;
      for (int index = 0; index < length; index++) {
        if (0 != grantResults[index])
        {
          LogUtils.logE("OnlineCuSvrPageActivity", "onRequestPermissionsResult  don't get permission: " + permissions[index]);
          isGetPermissions = false;
        }
      }
      LogUtils.logI("OnlineCuSvrPageActivity", "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:" + isGetPermissions);
      if (!isGetPermissions) {
        return;
      }
      startCameraCapture();
    }
    else if (2 == requestCode)
    {
      if (grantResults.length <= 0)
      {
        LogUtils.logE("OnlineCuSvrPageActivity", "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");
        return;
      }
      if (0 != grantResults[0]) {
        LogUtils.logE("OnlineCuSvrPageActivity", "onRequestPermissionsResult  don't get store permission! ");
        return;
      }
      openPhotoPicker();
    }
    // super is also called for the two handled codes whenever the flow reaches here.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
  
  /**
   * The camera permission is checked only when it is declared in the manifest; otherwise it counts
   * as granted. Only the missing permissions are requested, and once granted,
   * onRequestPermissionsResult code 1 resumes with startCameraCapture.
   */
  @JavascriptInterface
  public void openCamera(int needCut, boolean needOriginal)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "openCamera need_original:" + needOriginal + ", need_cut:" + needCut);
    this.needOriginal = needOriginal;
    this.cutMode = needCut;
    boolean hasStoragePermission = PermissionUtils.hasWriteExternalStoragePermission(this);
    boolean hasCameraPermission = true;
    if (PermissionUtils.isDeclarePermissionInAM(this, "android.permission.CAMERA")) {
      hasCameraPermission = PermissionUtils.checkHasPermission(this, "android.permission.CAMERA");
    }
    if ((!hasStoragePermission) && (!hasCameraPermission))
    {
      requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA" }, PERMISSION_CODE_CAMERA);
      return;
    }
    if ((!hasStoragePermission) && (hasCameraPermission))
    {
      requestPermissions(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, PERMISSION_CODE_CAMERA);
      return;
    }
    if ((hasStoragePermission) && (!hasCameraPermission))
    {
      requestPermissions(new String[] { "android.permission.CAMERA" }, PERMISSION_CODE_CAMERA);
      return;
    }
    startCameraCapture();
  }
  
  /**
   * maxCount must be at least 1 to proceed, and the picker still returns one image. Cropping and
   * size settings are stored before any permission prompt, so they apply when the picker result
   * arrives.
   */
  @JavascriptInterface
  public void openPhotoLib(int maxCount, boolean needOriginal, int needCut)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "openPhotoLib count:!" + maxCount + ", need_original:" + needOriginal + ", need_cut:" + needCut);
    if (maxCount < 1)
    {
      LogUtils.logE("OnlineCuSvrPageActivity", "maxCount < 1!");
      return;
    }
    this.needOriginal = needOriginal;
    this.cutMode = needCut;
    String readImagePermission = PermissionUtils.getReadMediaImagePermissionName();
    if (!hasPermission(readImagePermission)) {
      requestPermissions(new String[] {readImagePermission}, PERMISSION_CODE_PHOTOALBUM);
    } else {
      openPhotoPicker();
    }
  }
  
  /**
   * title is only logged, and the child page inherits this page's orientation.
   */
  @JavascriptInterface
  public void startWeb(String newUrl, String title)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "startWeb url:" + newUrl + ", title:" + title);
    startNewWebView(newUrl, this.orientation);
  }
  
  /**
   * title and isHideBack are only logged, and the orientation is handled as in startWeb.
   */
  @JavascriptInterface
  public void startWebNew(String newUrl, String title, boolean isHideBack)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "startWebNew url:" + newUrl + ", title:" + title + ", isHideBack:" + isHideBack);
    startNewWebView(newUrl, this.orientation);
  }
  
  @JavascriptInterface
  public void startWebNewByJson(String json)
  {
    LogUtils.logI("OnlineCuSvrPageActivity", "startWebNewByJson param:" + json);
    String newUrl = JSONUtils.getString(json, "url", "");
    JSONUtils.getString(json, "title", "");
    JSONUtils.getBoolean(json, "hideBack", Boolean.valueOf(true));
    // Example: {"orientation":1} opens the child in portrait; with no key and this.orientation 0,
    // the child gets 0.
    int ori = JSONUtils.getInt(json, "orientation", -1);
    // Fall back to this page's orientation when none is given
    if (-1 == ori)
    {
      if (-1 != this.orientation) {
        ori = this.orientation;
      }
    }
    startNewWebView(newUrl, ori);
  }
}
