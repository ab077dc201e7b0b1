/*
 * Decodes QR codes with ZXing. A single reader, set up in the constructor for QR only, harder
 * searching and UTF-8 text, serves both preview frames (through a planar YUV source) and pictures
 * (through an RGB pixel source). decode returns the text, or null when nothing is found.
 */
package cn.jj.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QRCodeView that decodes QR codes with ZXing.
 */
public class ZXingView extends QRCodeView {
    /**
     * Shared by both decode paths; decode resets it after every attempt.
     */
    public final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);
    }

    @Override
    public String processData(byte[] data, int width, int height) {
        // Uses the whole frame, unmirrored; only the luminance plane, the first width×height bytes
        // of an NV21 frame, is read.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    @Override
    public String processBitmapData(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel; for example, a 1000×1000 picture needs 1000000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    public final String decode(LuminanceSource source) {
        try {
            // Any exception, including ZXing's not-found case, becomes null.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after both success and failure, so the next decode starts fresh.
            reader.reset();
        }
    }
}
