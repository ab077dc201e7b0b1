/*
 * Chooses and applies preview settings for a legacy android.hardware.Camera: a preview size near
 * the screen size, a frame-rate range near 60 fps, a display orientation that follows the screen
 * rotation, and the torch state. setBestPreviewSize computes and stores the preview size in
 * bestPreviewSize and cameraResolution. setDesiredCameraParameters then reads bestPreviewSize, so
 * it must be called after setBestPreviewSize. The static helpers only read camera parameters and
 * keep no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Collection;
import java.util.List;

public final class CameraConfigManager {
    public final Context context;
    /**
     * Preview size as matched against the camera's listed sizes, which is the value passed to
     * setPreviewSize.
     */
    public Point bestPreviewSize;
    /**
     * Same size as bestPreviewSize, but with width and height swapped back when the screen is in
     * portrait, so it follows the screen's orientation.
     */
    public Point cameraResolution;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    public static boolean isAutoFocusSupported(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // Null means the focus-mode list was null or did not contain "auto".
        String supportedValueBySetting = findSettableValue(parameters.getSupportedFocusModes(), "auto");
        return supportedValueBySetting != null;
    }

    /**
     * Returns the first desired value, in the order given, that the supported collection contains,
     * so earlier arguments take priority. With supported {"off","torch"} and desired "torch","on",
     * the result is "torch". Returns null when the collection is null or nothing matches.
     */
    public static String findSettableValue(Collection<String> supportedValues, String... desiredValues) {
        String result = null;
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }

        return result;
    }

    public static Point getBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> rawPreviewSizes = parameters.getSupportedPreviewSizes();

        Point previewSize = findClosestSize(rawPreviewSizes, screenResolution);
        if (previewSize == null) {
            // Fallback when no usable size was found: each screen dimension is rounded down to a
            // multiple of 8 by the shifts, so 1085 becomes 1080.
            previewSize = new Point(screenResolution.x >> 3 << 3, screenResolution.y >> 3 << 3);
        }

        return previewSize;
    }

    public void setBestPreviewSize(Camera camera) {
        Point screenResolution = ScreenUtils.getScreenResolution(this.context);
        Point tmp = new Point();
        tmp.x = screenResolution.x;
        tmp.y = screenResolution.y;
        // In portrait the screen width and height are swapped before matching, so a 1080x1920
        // screen is compared against the sizes as 1920x1080.
        if (ScreenUtils.isPortrait(this.context)) {
            tmp.x = screenResolution.y;
            tmp.y = screenResolution.x;
        }

        this.bestPreviewSize = getBestPreviewSize(camera.getParameters(), tmp);
        if (ScreenUtils.isPortrait(this.context)) {
            // Swaps the matched size back so cameraResolution is in screen orientation, for
            // example 1920x1080 becomes 1080x1920.
            this.cameraResolution = new Point(this.bestPreviewSize.y, this.bestPreviewSize.x);
        } else {
            this.cameraResolution = this.bestPreviewSize;
        }

    }

    public void setTorchOn(Camera camera) {
        setTorch(camera, true);
    }

    public void setFlashOff(Camera camera) {
        setTorch(camera, false);
    }

    public void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        // Reads bestPreviewSize, which is set only by setBestPreviewSize; without that earlier
        // call this line fails on null.
        parameters.setPreviewSize(this.bestPreviewSize.x, this.bestPreviewSize.y);
        // A null range (no supported ranges listed) leaves the camera's current frame rate
        // untouched.
        int[] fpsRange = this.findClosestPreviewFpsRange(camera, 60.0F);
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }

        int orientation = this.getCameraDisplayOrientation();
        camera.setDisplayOrientation(orientation);
        camera.setParameters(parameters);
    }

    /**
     * Uses the info of camera id 0 only. Returns 0 when no window manager is available. Example: a
     * back camera with orientation 90 and screen rotation 0 gives (90 - 0 + 360) % 360 = 90. A
     * front camera with orientation 270 and rotation 0 gives 270, then (360 - 270) % 360 = 90
     * after mirroring.
     */
    public final int getCameraDisplayOrientation() {
        int iDisplayOrientation = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return iDisplayOrientation;
        }
        Display display = windowManager.getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                iDisplayOrientation = 0;
                break;
            case Surface.ROTATION_90:
                iDisplayOrientation = 90;
                break;
            case Surface.ROTATION_180:
                iDisplayOrientation = 180;
                break;
            case Surface.ROTATION_270:
                iDisplayOrientation = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            iDisplayOrientation = (info.orientation + iDisplayOrientation) % 360;
            iDisplayOrientation = (360 - iDisplayOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            iDisplayOrientation = (info.orientation - iDisplayOrientation + 360) % 360;
        }

        return iDisplayOrientation;
    }

    public Point getCameraResolution() {
        return this.cameraResolution;
    }

    /**
     * Frame rates in camera ranges are in thousandths of a frame per second, so 60 becomes 60000.
     * Each range is scored by the distance of both of its ends from the target. For example,
     * [15000,30000] scores 75000 and [30000,60000] scores 30000. The strict comparison keeps the
     * first range on ties. Returns null only for an empty list.
     */
    public final int[] findClosestPreviewFpsRange(Camera camera, float targetFps) {
        int targetFpsInt = (int) (targetFps * 1000.0F);
        int[] bestRange = null;
        int minDiff = 2147483647;

        for (int[] range : camera.getParameters().getSupportedPreviewFpsRange()) {
            int diff = Math.abs(targetFpsInt - range[0]) + Math.abs(targetFpsInt - range[1]);
            if (diff < minDiff) {
                bestRange = range;
                minDiff = diff;
            }
        }

        return bestRange;
    }

    /**
     * Turning on prefers "torch" and falls back to "on". Turning off needs "off". If no wanted
     * mode is supported, the flash mode stays as it was, but the parameters are still written
     * back.
     */
    public final void setTorch(Camera camera, boolean newSetting) {
        Camera.Parameters parameters = camera.getParameters();
        String flashMode;
        if (newSetting) {
            flashMode = findSettableValue(parameters.getSupportedFlashModes(), new String[]{"torch", "on"});
        } else {
            flashMode = findSettableValue(parameters.getSupportedFlashModes(), new String[]{"off"});
        }

        if (flashMode != null) {
            parameters.setFlashMode(flashMode);
        }

        camera.setParameters(parameters);
    }

    /**
     * Scores each size by |width - target width| + |height - target height|. An exact match stops
     * the search, and ties keep the earlier size. For a 1920x1080 target, 1280x720 scores 1000 and
     * 1920x1088 scores 8, so 1920x1088 wins.
     */
    public static Point findClosestSize(List<Camera.Size> rawSupportedSizes, Point screenResolution) {
        int bestX = 0;
        int bestY = 0;
        int diff = 2147483647;

        for (Camera.Size supportedPreviewSize : rawSupportedSizes) {
            int x = supportedPreviewSize.width;
            int y = supportedPreviewSize.height;
            int newDiff = Math.abs(x - screenResolution.x) + Math.abs(y - screenResolution.y);
            if (newDiff == 0) {
                bestX = x;
                bestY = y;
                break;
            }

            if (newDiff < diff) {
                bestX = x;
                bestY = y;
                diff = newDiff;
            }
        }

        // An empty list leaves both values at 0, so null is returned and getBestPreviewSize uses
        // its rounded screen size.
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }

        return null;
    }
}
