/*
 * Tests QRCodeManager's QR image creation and scanner start under Robolectric with native
 * graphics, so Bitmap drawing and PNG encoding produce real pixels. Results come back through
 * JJRouterManager callbacks, id 98 for creation and id 99 for the scanner, and are queued as "code
 * message" strings. Before using the shared manager, a test sets QRCodeManager.instance to null,
 * so getInstance builds a new one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.permission.PermissionReqActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeManagerTest {

    @Test
    public void createQRCodeWritesAPngThatDecodesToTheText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QRCodeManager.instance = null;
        LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The answer is read from a blocking queue with a 20-second wait, so it may arrive after
        // createQRCode returns and from another thread.
        JJRouterManager.addCallback(98, (code, msg) -> got.add(code + " " + msg), true);

        // A solid red 64x64 PNG serves as the center image, so the middle pixel of the result can
        // be checked for red.
        File icon = new File(app.getFilesDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // A return of 0 only means the request was accepted; the path of the written image comes
        // later through callback 98.
        assertEquals(0, QRCodeManager.getInstance(app).createQRCode("{\"codeInfo\":\"https://example.org/role?id=7\",\"codeColor\":\"#003300\","
                + "\"bgColor\":\"#ffffff\",\"codeWidth\":240,\"centerImgType\":2,\"centerImgPath\":\"" + icon.getPath() + "\"}"));
        String answer = got.poll(20, TimeUnit.SECONDS);

        assertTrue(answer, answer.startsWith("0 "));
        // substring(2) drops the leading "0 " to leave the JSON answer.
        JSONObject json = new JSONObject(answer.substring(2));
        assertEquals("https://example.org/role?id=7", json.getString("codeInfo"));
        BufferedImage png = ImageIO.read(new File(json.getString("codeImgPath")));
        // The PNG's width must equal codeWidth, 240.
        assertEquals(240, png.getWidth());
        int[] pixels = png.getRGB(0, 0, 240, 240, null, 0, 240);
        // Index 120 * 240 + 120 = 28920 is the pixel at (120, 120), the middle of the 240x240
        // image, where the red center image must be drawn.
        assertEquals(Color.RED, pixels[120 * 240 + 120]);
        // The same ARGB pixels are decoded with ZXing, so the code must still read back as the
        // original text with the center image drawn over it.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)))).getText();
        assertEquals("https://example.org/role?id=7", text);
    }

    @Test
    public void createQRCodeRefusesAMissingTextOrCenterImage() {
        QRCodeManager manager = QRCodeManager.getInstance(RuntimeEnvironment.getApplication());

        // Each call fails synchronously with 5: codeInfo is missing, then centerImgType 2 comes
        // without centerImgPath, then the text is not JSON.
        assertEquals(5, manager.createQRCode("{\"codeWidth\":240}"));
        assertEquals(5, manager.createQRCode("{\"codeInfo\":\"x\",\"centerImgType\":2}"));
        assertEquals(5, manager.createQRCode("not json"));
    }

    @Test
    public void openScannerReportsAnInterruptedPermissionDialogAsDenied() {
        Application app = RuntimeEnvironment.getApplication();
        QRCodeManager.instance = null;
        LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Removing any earlier callback on id 99 first means only this queue receives the scanner
        // result.
        JJRouterManager.removeCallback(99);
        JJRouterManager.addCallback(99, (code, msg) -> got.add(code + " " + msg), true);

        // openScanner returns 0 and starts an activity; the started intent is used to build the
        // PermissionReqActivity that asks for the permission.
        assertEquals(0, QRCodeManager.getInstance(app).openScanner());
        Intent request = shadowOf(app).getNextStartedActivity();
        PermissionReqActivity activity = Robolectric.buildActivity(PermissionReqActivity.class, request).create().get();
        // an interrupted dialog delivers empty arrays
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        // Running the main looper lets any callback posted after the permission result be
        // delivered before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Denial is reported as code 10003 with an empty message; poll does not wait, so the
        // answer must already be queued.
        assertEquals("10003 ", got.poll());
    }
}
