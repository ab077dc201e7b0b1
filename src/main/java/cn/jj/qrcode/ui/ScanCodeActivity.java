/*
 * Full-screen scanner built on ZXingView: the camera and scanning start in onStart and the camera
 * stops in onStop. Results leave through QRCodeManager.sendResult, with code 0 and the text after
 * a successful scan, or code 10002 and an empty string when the user backs out. The flashlight
 * toggle and the album picker are other ways in: a picked image is decoded at reduced size and
 * handed to the view for decoding.
 */
package cn.jj.qrcode.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jj.qrcode.view.QRCodeView;
import cn.jj.qrcode.view.ZXingView;
import cn.jj.sdkcomtools.utils.ResourceUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import unnamed.QRCodeManager;

public class ScanCodeActivity extends Activity implements QRCodeView.Delegate {
    public ZXingView zxingView;
    public static final String logTag = "ScanCodeActivity";
    /**
     * Vibrates for 200 ms on every scan callback, including ones with an empty result.
     */
    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Sends code 10002 with empty text. It is called from the back icon and from onBackPressed,
     * after the activity has started finishing.
     */
    public final void reportUserClose() {
        Log.i(logTag, "userClose");
        QRCodeManager.getInstance(this).sendResult(10002, "");
    }

    /**
     * An empty result shows a toast posted to the UI thread and keeps the activity open for
     * another try. A non-empty one finishes the activity, then sends code 0 with the text.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(logTag, "---onScanQRCodeSuccess---:" + result);
        vibrate();
        if (TextUtils.isEmpty(result)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ScanCodeActivity.this, "未识别到二维码", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            finish();
            Log.i(logTag, "success send result:" + result);
            QRCodeManager.getInstance(this).sendResult(0, result);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(logTag, "---onScanQRCodeOpenCameraError---打开相机失败");
    }

    @Override
    public void onAmbientBrightnessChanged(boolean isDark) {

    }

    /**
     * The camera and scanning start each time the activity becomes visible, paired with stopCamera
     * in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(logTag, "---onStart---");
        zxingView.startCamera();
        zxingView.startScanning();

    }

    /**
     * Stopping the camera also turns the flashlight off, so lightOn and the icon are reset to keep
     * toggleLight's next press consistent.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i(logTag, "---onStop---");
        zxingView.stopCamera();
        lightOn = false;
        lightIcon.setImageResource(ResourceUtils.getDrawable(this, "qrcode_light_off"));
    }

    @Override
    public void onDestroy() {
        zxingView.destroy();
        Log.i(logTag, "---onDestroy---");
        super.onDestroy();
    }

    public ImageView lightIcon;
    /**
     * Tracks the flashlight only as toggled from this activity; it is the only record of the
     * light's state.
     */
    public boolean lightOn = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape selects the layout named "activity_scan_code_land", any other orientation
        // selects "activity_scan_code". Layouts and views are looked up by name through
        // ResourceUtils.
        int offset = getResources().getConfiguration().orientation;
        setContentView(ResourceUtils.getLayout(this, "activity_scan_code" + ((Configuration.ORIENTATION_LANDSCAPE == offset) ? "_land" : "")));
        zxingView = (ZXingView) findViewById(ResourceUtils.getId(this, "qrcode_zxing_view"));
        zxingView.setDelegate(this);
        lightIcon = (ImageView)findViewById(ResourceUtils.getId(this,"qrcode_light_iv"));
        findViewById(ResourceUtils.getId(this, "qrcode_back_iv")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScanCodeActivity.this.finish();
                ScanCodeActivity.this.reportUserClose();
            }
        });

        findViewById(ResourceUtils.getId(this, "qrcode_light_ll")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScanCodeActivity.this.toggleLight();
            }
        });

        findViewById(ResourceUtils.getId(this, "qrcode_album_ll")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.i(logTag, "album click");
                ScanCodeActivity.this.openAlbum();
            }
        });
    }

    public final boolean hasCameraPermission() {
        return PermissionUtils.checkHasPermission(this, Manifest.permission.CAMERA);
    }

    /**
     * Does nothing unless camera permission is held and the device reports a flash; only the
     * missing-flash case shows a toast. Otherwise it flips the light, lightOn and the icon
     * together.
     */
    public final void toggleLight() {
        if (!hasCameraPermission()) {
            Log.e(logTag, "no camera permission, click light");
            return;
        }

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(this,"暂不支持该功能",Toast.LENGTH_SHORT).show();
            Log.e(logTag, "no camera flash feature, click light");
            return;
        }

        if (lightOn) {
            zxingView.closeFlashlight();
            lightOn = false;
            lightIcon.setImageResource(ResourceUtils.getDrawable(this, "qrcode_light_off"));
        } else {
            zxingView.openFlashlight();
            lightOn = true;
            lightIcon.setImageResource(ResourceUtils.getDrawable(this, "qrcode_light_on"));
        }
    }

    /**
     * Request code that onActivityResult matches against the album pick.
     */
    public static final int REQUEST_PICK_IMAGE = 11;

    public final void openAlbum() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Only a successful album pick is handled, and a null uri stops it. A null bitmap from
     * decodeImageUri is still passed to decodeBitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_PICK_IMAGE == requestCode && RESULT_OK == resultCode) {
            Uri uri = data.getData();
            if (uri == null) {
                Log.e(logTag, "onActivityResult image uri is null");
                return;
            }

            Bitmap bitmap = decodeImageUri(uri);

            zxingView.decodeBitmap(bitmap);
        }
    }

    /**
     * Get the bitmap from the uri,note that this bitmap is bigger.
     * So must perform inSampeSize to resize it to a small bitmap
     * because of RAM resource limitation.
     */
    public final Bitmap decodeImageUri(Uri uri) {
        InputStream in = openImageStream(uri);
        if (null == in) {
            Log.e(logTag, "decoderImage uri InputStream is null");
            return null;
        }
        BitmapFactory.Options scaleOpts = new BitmapFactory.Options();
        int maxWidth = 400;
        int maxHeight = 400;
        // first, read only the bounds to figure out how much to scale down
        scaleOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, scaleOpts);
        scaleOpts.inSampleSize = calculateInSampleSize(scaleOpts, maxWidth, maxHeight);

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Next we need to recreate InputStream and use the bitmapFactory to resize the bit map
        scaleOpts.inJustDecodeBounds = false;
        in = openImageStream(uri);
        Bitmap resizeBmp = BitmapFactory.decodeStream(in, null, scaleOpts);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null == resizeBmp) {
            Log.e(logTag, "decoderImage bitmap is null");
        }

        return resizeBmp;
    }

    /**
     * Returns null when the content resolver throws FileNotFoundException; callers must check for
     * it.
     */
    public final InputStream openImageStream(Uri uri) {
        InputStream in = null;
        try {
            in = this.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return in;
    }

    /**
     * Returns a power of two that keeps both halved sides at or above the request. For example,
     * 3000x2000 against 400x400 gives ratios 1500 and 1000; factor 2 gives 750/500, which still
     * passes, so it goes to 4; at 4, 1000/4=250 fails, so 4 is returned (about 750x500). An image
     * within both bounds returns 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // source picture's height and width
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = height / 2;
            int widthRatio = width / 2;
            while (heightRatio / inSampleSize >= reqHeight
                    && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The default back handling finishes the activity, then the close is reported with code 10002.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportUserClose();
    }
}
