/*
 * ScanCodeActivity tests run with real native graphics, so QR bitmaps and camera frames hold
 * actual pixels to encode and decode. setUp resets the QRCodeManager singleton, grants the camera
 * permission, adds one camera, and registers a one-shot router callback for id 99 that records
 * each answer as "code message". openScanner() checks that QRCodeManager starts ScanCodeActivity,
 * then builds that activity from the started intent. Each test then feeds it a camera frame, an
 * album picture, a back press or taps, and checks the recorded answers or the camera state.
 */
package cn.jj.qrcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.ResourceUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import unnamed.QRCodeEncoder;
import unnamed.QRCodeManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeActivityTest {
    private Application app;
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        QRCodeManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Without a registered camera, the activity would have no device to open for its preview.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The true flag makes the callback one-shot; each test expects at most one answer.
        JJRouterManager.addCallback(99, (code, msg) -> got.add(code + " " + msg), true);
    }

    private ActivityController<ScanCodeActivity> openScanner() {
        // openScanner returns 0 when it starts the scanner; the launched intent is reused to build
        // the activity.
        assertEquals(0, QRCodeManager.getInstance(app).openScanner());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ScanCodeActivity.class, started).setup();
    }

    @Test
    public void theScannerAnswersTheCodeInACameraFrame() throws Exception {
        ScanCodeActivity activity = openScanner().get();
        Camera camera = activity.zxingView.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square as tall as the preview, so it fits in the frame's left
        // part.
        BitMatrix code = new QRCodeWriter().encode("role:7", BarcodeFormat.QR_CODE, size.height, size.height);
        // Size matches a YUV 4:2:0 frame: a full luminance plane plus half as many chroma bytes.
        // For example, a 640x480 preview gives 460800 bytes, and only the first 307200 are set
        // below.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luminance 0 and everything else 255. Columns at or beyond
                // the preview height stay white.
                frame[y * size.width + x] = (byte) (x < size.height && code.get(x, y) ? 0 : 255);
            }
        }

        // Hands the frame to the preview callback the scanner registered, which decodes it and
        // answers code 0 with codeInfo.
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals(List.of("0 {\"codeInfo\":\"role:7\"}"), got);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScannerDecodesAPictureFromTheAlbum() {
        ScanCodeActivity activity = openScanner().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Renders "role:8" as a 300-pixel black-on-white bitmap and stores it as PNG bytes, as a
        // gallery file would hold them.
        QRCodeEncoder.encode("role:8", 300, 0xff000000, 0xffffffff, null).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/8");
        // Each open of the content URI gets a fresh stream over the same PNG bytes.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));

        // Simulates the album picker returning the picture, as the system would after the activity
        // asked for REQUEST_PICK_IMAGE.
        activity.onActivityResult(ScanCodeActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(picture));

        assertEquals(List.of("0 {\"codeInfo\":\"role:8\"}"), got);
    }

    @Test
    public void closingTheScannerAnswers10002() {
        ActivityController<ScanCodeActivity> scanner = openScanner();
        // The camera is captured before teardown so its release can still be checked after
        // destroy.
        Camera camera = scanner.get().zxingView.camera;

        scanner.get().onBackPressed();
        scanner.pause().stop().destroy();

        // Backing out answers 10002 with an empty message. Tearing down the lifecycle adds no
        // second answer and releases the camera.
        assertEquals(List.of("10002 "), got);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void theLightComesOnWithTheFirstTapAfterTheScannerWasLeftLit() {
        // Declaring a flash lets the light toggle act on the camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ActivityController<ScanCodeActivity> scanner = openScanner();
        View light = scanner.get().findViewById(ResourceUtils.getId(app, "qrcode_light_ll"));
        light.performClick();

        // Leaves the scanner lit and sends it through stop and restart. The next single tap must
        // end with the flash on.
        scanner.pause().stop().restart().start().resume();
        light.performClick();

        assertEquals(Camera.Parameters.FLASH_MODE_ON, scanner.get().zxingView.camera.getParameters().getFlashMode());
    }
}
