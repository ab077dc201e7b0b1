package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a square QR code with ZXing. With a center icon the code uses the highest error
 * correction, so the icon (a fifth of the side) still leaves it readable.
 */
public class QRCodeEncoder {

    /**
     * Returns null when the content can't be encoded.
     */
    public static Bitmap encode(String content, int size, int foregroundColor, int backgroundColor, Bitmap icon) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            if (icon != null) {
                int side = size / 5;
                int left = (size - side) / 2;
                Bitmap mutable = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                new Canvas(mutable).drawBitmap(icon, null, new Rect(left, left, left + side, left + side), null);
                bitmap = mutable;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
