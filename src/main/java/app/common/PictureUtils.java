/*
 * Decodes an image file and shrinks it step by step until its PNG encoding is at most targetSize
 * bytes. It returns the first scaled bitmap that fits, or null when the file can't be read or
 * decoded or when no tried scale fits. Results and failures are logged through LogUtils2.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public abstract class PictureUtils {
    public static Bitmap compressImage(String fileFullPath, int targetSize) {
        File file = new File(fileFullPath);
        int scalePercent = 100;
        try {
            // Read the input stream into a Bitmap
            FileInputStream inputStream = new FileInputStream(file);
            // decodeStream gives null for data it can't decode, and that case returns null.
            Bitmap originalBitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (originalBitmap == null) {
                return null;
            }
            // The scales tried are 100, 70, 40, 30, 20, then 18, 16 and so on down to 2; at 0 the
            // loop ends. The first pass keeps the full size.
            do {
                // Create a scaled bitmap using the scale percent
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        originalBitmap, (int)(originalBitmap.getWidth() * (scalePercent / 100f)), (int)(originalBitmap.getHeight() * (scalePercent / 100f)), true);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value, so only the scaling makes the
                // output smaller.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // targetSize is a byte count, compared with the length of the encoded PNG.
                if (byteArray.length <= targetSize) {
                    LogUtils2.log(2, "TK_PictureUtils", String.format(Locale.US,"scalePercent:%d,byteArray length: %d", scalePercent, byteArray.length));
                    // At 100 percent createScaledBitmap can return the same object, and recycling
                    // it would break the bitmap being returned.
                    if (originalBitmap != scaledBitmap) {
                        originalBitmap.recycle();
                    }
                    return scaledBitmap;
                }
                if (scalePercent > 50) {
                    scalePercent -= 30;
                } else if (scalePercent > 20) {
                    scalePercent -= 10;
                } else {
                    scalePercent -= 2;
                }
            } while (scalePercent > 0);

            LogUtils2.log(0, "TK_PictureUtils", "无法将图片压缩到指定大小");
            return null;

        } catch (IOException e) {
            LogUtils2.log(0, "TK_PictureUtils", "Error reading and compressing image: " + e.getMessage());
            return null;
        }
    }
}
