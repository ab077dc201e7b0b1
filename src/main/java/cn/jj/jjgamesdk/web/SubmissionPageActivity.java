/*
 * Hosts a full-screen WebView page for submitting pictures and exposes this activity to the page
 * as a JavaScript bridge. The page calls openCamera or openPhotoLib, which store the crop and
 * original-size flags, request any missing runtime permission, and then launch the camera or the
 * gallery picker. onActivityResult may send the picture through a crop step, then stores the final
 * Uri in imageUri and calls the page's prepicsdata function; getPicDataStr builds the picture data
 * from imageUri for the page. initTempPaths runs in onCreate and fills the camera and crop paths,
 * which the capture and crop steps rely on. The activity also retries login once on cookie failure
 * and lets the page handle the back key.
 */
package cn.jj.jjgamesdk.web;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import cn.jj.sdkcomtools.utils.Base64;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;

import unnamed.MapResultCallback;
import unnamed.UrlUtils;
import unnamed.WebViewUtils;
import unnamed.WebCookieManager;

public class SubmissionPageActivity extends Activity {

    public static final String TAG = "SubmissionPageActivity";

    /**
     * Activity result codes. They share values with the permission request codes below, which
     * arrive through the separate onRequestPermissionsResult channel.
     */
    public static final int REQUEST_PICK_PHOTO = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 3;

    public static final int REQUEST_PERMISSION_CODE_CAMERA = 1;

    public static final int REQUEST_PERMISSION_CODE_PHOTOALBUM = 2;

    /**
     * Fixed crop output file set by initTempPaths. It is deleted before each crop and in onDestroy
     * when cropping was requested.
     */
    public String cropedPhotoPath = "";

    public Uri cropedPhotoUri = null;

    /**
     * Holds a directory ending in "/", not a file. startCameraCapture appends a
     * millisecond-timestamp name to it.
     */
    public String cameraPhotoPath = "";

    public Uri cameraUri = null;

    public File cameraPhotoFile = null;

    /**
     * The final picture read by getPicDataStr and genDataFromImageUri. It is set only in
     * onActivityResult: the picked, captured or cropped Uri.
     */
    public Uri imageUri = null;

    public WebView webView = null;

    /**
     * When false, genDataFromImageUri lowers JPEG quality until the data is under 200000 bytes.
     */
    public boolean need_original = true;

    /**
     * Any value above zero sends the picture through the crop activity before it is handed to the
     * page.
     */
    public int need_cut = 0;

    public boolean hasRefresh = false;

    public String url = "";

    /**
     * Set by page action code 3. After that, the back key calls the page's web_gotopage function
     * instead of closing.
     */
    public boolean isWebPageUsable = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra( "URL" );

        // A missing or empty "URL" extra closes the activity before any view is built.
        if( StringUtils.isEmptyString( url) ){

            LogUtils.logE(TAG, "onCreate url is empty!");

            finish();

            return;
        }

        // Requesting the window feature must happen before setContentView, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout frameLayout = new RelativeLayout(this);

        webView = new WebView(this);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParam);
        frameLayout.addView(webView);

        setContentView(frameLayout);

        setupWebView();

        webView.loadUrl(url);

        hasRefresh = false;

        initTempPaths();

    }

    @Override
    public void onDestroy() {

        // The crop file exists only if cropping was used, so it is deleted only in that case.
        if( 0 < need_cut ){
            FileUtils.deleteFile( cropedPhotoPath );
        }

        WebViewUtils.destroyWebView( webView );

        super.onDestroy();

    }

    /**
     * Called by page script on a WebView worker thread rather than the UI thread. It reads
     * whatever imageUri the last activity result left behind.
     */
    @JavascriptInterface
    public String getPicDataStr(){

        LogUtils.logI(TAG, "getPicDataStr ");

        return WebViewUtils.buildImageDataJson( SubmissionPageActivity.this, imageUri, need_original);

    }

    /**
     * 更新cookie失败的时候回调
     */
    @JavascriptInterface
    public void onLoginFail(){

        LogUtils.logE( TAG, " onLoginFail hasRefresh:"+hasRefresh);

        // Login is retried at most once per activity instance. The flag is set right after
        // startLogin is called, whatever that call's result turns out to be.
        if( hasRefresh ){
            return;
        }

        WebCookieManager.getInstance( this ).startLogin(url, new MapResultCallback() {
            @Override
            public void onResult(int flag, Map map) {

                // Flag 0 means the new cookie was obtained, so the page is told to reload through
                // its own web_url_reload function.
                if( 0 == flag ) {

                    webView.loadUrl("javascript:web_url_reload()");
                }else{
                    LogUtils.logE( TAG, " onLoginFail request new cookie failed!");
                }
            }
        });

        hasRefresh = true;
    }

    /**
     * web通知页面动作
     * @param actionCode
     */
    @JavascriptInterface
    public void and_gotopage(int actionCode ){

        LogUtils.logI( TAG, " and_gotopage code:"+actionCode );

        // Only code 1 has an effect in this one-argument form; it closes the activity.
        if( 1 == actionCode ){

            finish();
        }

    }

    /**
     * web通知页面动作
     * @param actionCode
     */
    @JavascriptInterface
    public void and_gotopage(int actionCode, final String url ){

        LogUtils.logI( TAG, " and_gotopage code:"+actionCode+", msg:"+url );

        if( 3 == actionCode ){

            isWebPageUsable = true;
        }

        // Only an address on the page's own host is opened under the page's bridge.
        if( 2 == actionCode && !StringUtils.isEmptyString( url ) && UrlUtils.isSameHost( url, this.url )) {

            // Bridge calls arrive off the UI thread, and WebView methods must run on the UI
            // thread, so the load is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }

    }

    @JavascriptInterface
    public void openCamera(int need_cut_in, boolean need_original_in){

        LogUtils.logI(TAG, "openCamera need_original:"+need_original_in+", need_cut:"+need_cut_in );

        need_original = need_original_in;

        need_cut = need_cut_in;

        // The camera permission is only checked when the manifest declares it. Otherwise it counts
        // as granted. Every request branch below uses the same request code, so
        // onRequestPermissionsResult starts the capture only once all requested permissions are
        // granted.
        boolean isGetStorageP = PermissionUtils.hasWriteExternalStoragePermission( SubmissionPageActivity.this );

        boolean isGetCameraP = true;

        if( PermissionUtils.isDeclarePermissionInAM( this, Manifest.permission.CAMERA)){

            isGetCameraP = PermissionUtils.checkHasPermission( this, Manifest.permission.CAMERA);
        }

        if( !isGetStorageP && !isGetCameraP ) {

            String[] permissionNames = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            requestPermissions(permissionNames, REQUEST_PERMISSION_CODE_CAMERA);

        }else if( !isGetStorageP) {

            String[] permissionNames = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permissionNames, REQUEST_PERMISSION_CODE_CAMERA);

        }else if( !isGetCameraP ){

            String[] permissionNames = new String[]{Manifest.permission.CAMERA};
            requestPermissions(permissionNames, REQUEST_PERMISSION_CODE_CAMERA);

        } else {

            startCameraCapture();
        }
    }

    @JavascriptInterface
    public void gotoLobby(String lobbyID){

    }

    @JavascriptInterface
    public void openPhotoLib(int maxCount, boolean need_original, int need_cut_in){

        LogUtils.logI( TAG, "openPhotoLib count:!"+maxCount+", need_original:" + need_original +", need_cut:"+need_cut_in );

        // maxCount is only checked here: below 1 the call is dropped and the stored flags keep
        // their previous values. The picker itself takes a single image.
        if( maxCount < 1 ){

            LogUtils.logE( TAG, "maxCount < 1!");
            return;
        }

        // The parameter has the same name as the field, so "this." is needed to set the field.
        this.need_original = need_original;

        need_cut = need_cut_in;

        String needP = PermissionUtils.getReadMediaImagePermissionName();

        if( !isPermissionGranted(needP) ){

            String[] permissionNames = new String[]{needP};

            requestPermissions(permissionNames,REQUEST_PERMISSION_CODE_PHOTOALBUM);

        }else {

            openPhotoAlbum();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if( REQUEST_PERMISSION_CODE_CAMERA == requestCode ){

            // An empty result array (for example an interrupted request) is treated as no answer,
            // and nothing is launched.
            int len = grantResults.length;

            if( len == 0 ){

                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA grantResults.length ==0!");

                return;
            }

            boolean isGetPermissions = true;

            // Every entry is checked and each denied permission is logged. A single denial blocks
            // the capture.
            for( int index = 0; index < len; index++){

                if( grantResults[index] != PackageManager.PERMISSION_GRANTED ){

                    isGetPermissions = false;

                    LogUtils.logE(TAG, "onRequestPermissionsResult  don't get permission: "+permissions[index]);
                }

            }

            LogUtils.logI( TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_CAMERA isGetPermissions:"+isGetPermissions);


            if( !isGetPermissions ){

                return;
            }

            startCameraCapture();

        }else if( REQUEST_PERMISSION_CODE_PHOTOALBUM == requestCode ){

            if( grantResults.length == 0 ){

                LogUtils.logE(TAG, "onRequestPermissionsResult REQUEST_PERMISSION_CODE_PHOTOALBUM grantResults.length ==0!");

                return;
            }

            // Only one permission is requested for the album, so only the first entry is checked.
            if( grantResults[0] != PackageManager.PERMISSION_GRANTED ){

                LogUtils.logE(TAG, "onRequestPermissionsResult  don't get store permission! ");

                return;
            }

            openPhotoAlbum();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker, camera or crop returns here and leaves imageUri unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        if( REQUEST_PICK_PHOTO == requestCode ){

            Uri uri = data.getData();

            if( need_cut > 0 ) {

                // The old crop file is removed first, so the existence check in the REQUEST_CROP
                // branch only passes if this crop wrote a new file.
                FileUtils.deleteFile(cropedPhotoPath);

                Intent cropIntent = createCropIntent(uri, cropedPhotoUri);

                startActivityForResult(cropIntent, REQUEST_CROP);

            }else{

                imageUri = uri;

                callPrepicsData();

            }

        }else if( REQUEST_CAMERA == requestCode ){

            if( 0 < need_cut ){

                FileUtils.deleteFile( cropedPhotoPath );

                Intent cropIntent = createCropIntent(cameraUri, cropedPhotoUri );

                startActivityForResult(cropIntent, REQUEST_CROP);

            }else{

                imageUri = cameraUri;

                callPrepicsData();

            }

        }else if( REQUEST_CROP == requestCode ){

            // The crop intent asks for no returned bitmap, so success is judged only by whether
            // the output file now exists.
            if( StringUtils.isEmptyString(cropedPhotoPath)
                    || !FileUtils.checkIfExist(cropedPhotoPath) ){

                LogUtils.logE(TAG,"cropedPhotoPath:"+cropedPhotoPath+", or not exist!");

                return;
            }

            imageUri = cropedPhotoUri;

            callPrepicsData();
        }

    }

    @Override
    public void onBackPressed() {

        LogUtils.logI( TAG, "onBackPressed  isWebPageUsable: "+isWebPageUsable);

        if( isWebPageUsable ) {
            webView.loadUrl("javascript:web_gotopage()");
        }else{
            finish();
        }
    }

    /**
     * Example: with storage mounted, the crop file is "<external files dir>/temp.jpg", and camera
     * photos go under "<public DCIM>/Camera/".
     */
    public final void initTempPaths(){

        //初始化裁切图片的临时文件路径
        String cropPhotoFileName = DEFAULT_TEMP_FILE_NAME + FILE_SUFFIX;

        String cropFileDir;

        String photoDirPath;

        // Without mounted external storage, the crop file falls back to the app's internal files
        // directory.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            cropFileDir = getExternalFilesDir(null).getPath();

        } else {

            cropFileDir = getFilesDir().getPath();
        }

        cropedPhotoPath = cropFileDir + File.separator + cropPhotoFileName;

        cropedPhotoUri = Uri.fromFile(new File(cropedPhotoPath));

        photoDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

        photoDirPath += "/Camera/";

        FileUtils.createFolder( photoDirPath );

        cameraPhotoPath = photoDirPath ;

    }

    public final void setupWebView(){

        // An empty WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient(){

        });

        WebViewUtils.configureWebView( webView, this, 8388608L);

        webView.getSettings().setJavaScriptEnabled(true);

        // Registering under "JavaScriptInterface" lets page script call every @JavascriptInterface
        // method of this activity.
        webView.addJavascriptInterface(this, "JavaScriptInterface");

    }

    public final void callPrepicsData() {

        // Posting to the WebView runs the script call on the UI thread, whichever thread the
        // caller is on.
        webView.post(new Runnable() {

            @Override
            public void run() {

                int sdkVersion = android.os.Build.VERSION.SDK_INT;

                // Below version 18, the page function is run through a javascript: URL. Otherwise
                // evaluateJavascript is used, and its return value is ignored.
                if (sdkVersion < 18) {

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

    public final void openPhotoAlbum(){

        // The pick result comes back to onActivityResult under REQUEST_PICK_PHOTO, with the chosen
        // image's Uri in the result intent's data.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        photoPickerIntent.setType("image/*");

        startActivityForResult( photoPickerIntent, REQUEST_PICK_PHOTO );
    }

    public final void startCameraCapture(){

        // The timestamp name gives each capture its own file. Below version 29 the file goes in
        // the DCIM/Camera directory set by initTempPaths.
        String fileName =  System.currentTimeMillis() + ".jpg";

        String filePath = cameraPhotoPath + fileName;

        cameraPhotoFile = new File(filePath);

        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Below version 24 a plain file Uri is passed to the camera app.
        if( sdkVersion < 24 ){

            cameraUri = Uri.fromFile( cameraPhotoFile);

        } else if( sdkVersion >= 29 ){
            //content方式
            ContentValues contentValues = new ContentValues();

            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName );

            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            // From version 29 on, a MediaStore entry is inserted with just a display name and MIME
            // type. The camera writes into that entry, and cameraPhotoFile is not used.
            cameraUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        } else {

            LogUtils.logE( TAG, " openCamera  use FileProvider");

            String provider = getPackageName() + ".fileprovider";

            // For versions 24 to 28, a file Uri can't be shared with another app. The file is
            // exposed through this package's ".fileprovider" authority, and the camera app gets
            // read/write grants.
            cameraUri = FileProvider.getUriForFile(this, provider, cameraPhotoFile);

            intentFromCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }

        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);

        startActivityForResult(intentFromCapture, REQUEST_CAMERA);

    }

    public final String genDataFromImageUri(){

        LogUtils.logI( TAG, "genDataFromImageUri ");

        // Returns "" when there is no picture, the stream can't be opened, the image can't be
        // decoded, or the JPEG compression fails. Otherwise it returns a JSON array holding one
        // Base64 string.
        if( null == imageUri ){

            LogUtils.logI( TAG, "genDataFromImageUri imageUri is null!" );

            return "";
        }

        InputStream is = null;

        try {
            is = this.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            Log.e(TAG, "genDataFromImageUri imageUri, no file found" );

            return "";
        }

        if( null == is ){

            Log.e(TAG,"genDataFromImageUri null == is");

            return "";
        }

        Bitmap bitmap =   BitmapFactory.decodeStream(is);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if( null == bitmap ){

            Log.e(TAG,"genDataFromImageUri null == bitmap");

            return "";
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;

        // The first encoding is always at quality 100. When need_original is true, that data is
        // sent as it is, whatever its size.
        if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)) {

            if( !need_original ) {

                byte[] bytes = baos.toByteArray();

                // lower the JPEG quality in steps of 20 until the data fits, but not below 20
                while (bytes.length > 200000) {

                    // Worked trace: an oversized image is re-encoded at 80, 60, 40 and then 20. At
                    // 20, 20 - 20 is 0, so the loop stops even if the data is still over 200000
                    // bytes.
                    if (0 >= quality - 20) {

                        break;
                    } else {

                        quality -= 20;
                    }

                    baos.reset();

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                    bytes = baos.toByteArray();

                }
            }

            // baos still holds the last encoding, so the Base64 string matches the final quality
            // chosen.
            String base64Data = Base64.encode(baos.toByteArray());

            JSONArray arrData = new JSONArray();

            arrData.put(base64Data);

            return arrData.toString();

        }

        return "";

    }

    public final Intent createCropIntent(Uri uri, Uri saveUri ){

        // Asks a crop activity for a square 300×300 JPEG, with the result written to saveUri
        // instead of returned inside the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop",true);

        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 300);

        intent.putExtra("outputY", 300);

        intent.putExtra("scale", true);

        intent.putExtra("return-data", false);

        intent.putExtra("noFaceDetection", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // From version 24 on, the crop app needs explicit read/write grants to use the content
        // Uris passed to it.
        if (Build.VERSION.SDK_INT >= 24) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        return intent;

    }

    public final String getFilePathFromUri(Uri inUri){
        String picPath = "";

        String scheme = inUri.getScheme();

        // For content Uris, the file path comes from the DATA column of the first row. It stays ""
        // when the query returns null, no row exists, or the column is missing.
        if( ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            //使用了content协议。例子"content://"

            Cursor cursor = this.getContentResolver().query(inUri, null, null, null, null);

            if (cursor == null) {
                return picPath;
            } else {
                if (cursor.moveToFirst()) {

                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                    if (index >= 0) {

                        picPath = cursor.getString(index);

                    }
                }
                cursor.close();
            }

        } else if( ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            //使用了file协议。 例子"file://"

            picPath = inUri.getPath();
        }
        return picPath;
    }

    public final boolean isPermissionGranted(String permissionName) {

        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        // Runtime permissions don't exist below version 23; anything declared in the manifest is
        // granted at install.
        if( sdkVersion < 23 ){

            return true;
        }

        return checkSelfPermission(permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    private static final String DEFAULT_TEMP_FILE_NAME = "temp";

    private static final String FILE_SUFFIX = ".jpg";
}
