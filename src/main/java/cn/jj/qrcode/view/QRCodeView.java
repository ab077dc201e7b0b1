/*
 * Hosts a full-size SurfaceView. startCamera opens and configures the camera and starts the
 * preview, or surfaceCreated starts it once the surface exists. startScanning attaches this view
 * as the preview callback, and each frame then goes to processData until one yields text; after
 * that, scanning turns off. stopCamera detaches, stops and releases the camera. decodeBitmap works
 * without the camera. Call startScanning after startCamera, because before that it only sets the
 * flag.
 */
package cn.jj.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import unnamed.CameraConfigManager;

/**
 * A camera preview that looks for a code in each preview frame while scanning, and in pictures
 * handed to decodeBitmap; the subclass decodes. The delegate gets the text, "" for a picture
 * without a code.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final String TAG = "QRCodeView";

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onAmbientBrightnessChanged(boolean isDark);
    }

    public Delegate delegate;
    public Camera camera;
    public CameraConfigManager configManager;
    public SurfaceView surfaceView;
    /**
     * Gates onPreviewFrame. It is cleared on the first decoded frame, so each startScanning yields
     * at most one result.
     */
    public boolean scanning = false;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // Lets the preview start on surfaceCreated when the camera was opened before the surface
        // existed.
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        // Repeated calls do nothing while a camera is open.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none.
            camera = Camera.open();
            configManager = new CameraConfigManager(getContext());
            configManager.setBestPreviewSize(camera);
            configManager.setDesiredCameraParameters(camera);
            startPreview(surfaceView.getHolder());
        } catch (Exception e) {
            Log.e(TAG, "startCamera failed: " + e);
            // On any failure, the partly opened camera is released, camera is reset to null and
            // the delegate hears of the error.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void startScanning() {
        scanning = true;
        if (camera != null) {
            // Without an open camera, only the flag is set and no frames arrive.
            camera.setPreviewCallback(this);
        }
    }

    public void stopCamera() {
        scanning = false;
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void destroy() {
        stopCamera();
        // Dropping the delegate means decodeBitmap and onPreviewFrame report nothing afterwards.
        delegate = null;
    }

    public void openFlashlight() {
        if (camera != null) {
            // configManager is always assigned while camera is non-null, so this call is reached
            // only after a successful configuration.
            configManager.setTorchOn(camera);
        }
    }

    public void closeFlashlight() {
        if (camera != null) {
            configManager.setFlashOff(camera);
        }
    }

    public void decodeBitmap(Bitmap bitmap) {
        // A null bitmap or a picture without a code is reported as "".
        String result = bitmap == null ? null : processBitmapData(bitmap);
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(result == null ? "" : result);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (!scanning || delegate == null) {
            return;
        }
        // The current preview size is passed on as the frame's width and height.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String result = processData(data, size.width, size.height);
        if (result != null) {
            // The flag is cleared before the delegate is called, and the callback stays attached,
            // so later frames return early.
            scanning = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /**
     * Errors are only logged, so a failed preview leaves the camera open but showing nothing.
     */
    public final void startPreview(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview failed: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera yet, the preview is started later by startCamera.
        if (camera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** The code in an NV21 preview frame, or null. */
    public abstract String processData(byte[] data, int width, int height);

    /** The code in a picture, or null. */
    public abstract String processBitmapData(Bitmap bitmap);
}
