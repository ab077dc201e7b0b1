/*
 * Saves images and videos into the device's DCIM gallery. On Android Q and later it goes through
 * MediaStore; on older releases it writes the file directly and then requests a media scan.
 * Bitmaps enter through saveBitmapToAlbum, or through saveImgFileToAlbum, which decodes a file
 * first. Videos enter through saveVideoToAlbum, and each entry point picks its branch from the SDK
 * level. Static fields shared by every path set the name prefix, extension, compression format and
 * an optional DCIM subfolder, so setters called beforehand affect every later save in the process.
 */
package cn.jj.sdkcomtools.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveAlbumUtils {
    private static final String TAG = "SaveAlbumUtils";
    /**
     * Shared naming and format state read by every save. setImageFormat keeps mImageFormat and
     * mImgCompressFormat in step, and an empty mDirName sends files straight into DCIM.
     */
    private static String mImageNamePrx = "img_";
    private static String mImageFormat = ".jpg";
    private static Bitmap.CompressFormat mImgCompressFormat = Bitmap.CompressFormat.JPEG;
    private static String mDirName = "";

    /**
     * Streams the whole file into the MediaStore entry behind uri; below Q it does nothing. The
     * try-with-resources closes the output stream even when the copy throws.
     */
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File file, Uri uri)throws IOException {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), stream);
            }
        }
    }

    /**
     * Names are unique only per millisecond, e.g. "img_" + millis + ".jpg", so two saves in the
     * same millisecond get the same name.
     */
    private static String genImageFileName() {
        return mImageNamePrx + System.currentTimeMillis() + mImageFormat;
    }

    public static ContentValues getImageContentValues(Context ctx){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, genImageFileName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        // Gives "DCIM" when no subfolder is set, or "DCIM/<mDirName>" otherwise, relative to the
        // shared storage root.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM +
                (TextUtils.isEmpty(mDirName)?"":File.separator + mDirName));
        // The pending entry stays hidden from other apps until saveBitmapToAlbumAfterQ resets this
        // flag to 0 after the bytes are written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        return values;
    }

    public static String getImageFormat() {
        return mImageFormat;
    }

    public static String getSaveDirName() {
        return mDirName;
    }

    /**
     * Name and size come from the file, and the single time value fills the taken, modified and
     * added dates. RELATIVE_PATH is added only on Q and later, where that column exists.
     */
    public static ContentValues getVideoContentValues(Context ctx, File file, long time) {
        ContentValues values = new ContentValues();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM +
                    (TextUtils.isEmpty(mDirName)?"":File.separator + mDirName));
        }
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    public static boolean saveBitmapToAlbum(Context ctx, Bitmap bitmap) {
        if(bitmap == null){
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(ctx, bitmap);
        } else {
            return saveBitmapToAlbumAfterQ(ctx, bitmap);
        }
    }

    /**
     * Inserts a pending image row, writes the compressed bitmap through the returned URI, then
     * clears the pending flag. A null insert URI means the provider refused the row, so nothing is
     * written.
     */
    private static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap) {
        Uri external;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        ContentValues values = getImageContentValues(context);
        Uri insertUri = context.getContentResolver().insert(external, values);
        if (insertUri == null) {
            return false;
        }
        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(insertUri);
            // PNG is lossless and ignores the quality of 100. A false return is turned into an
            // exception so the catch block removes the pending row.
            if (!bitmap.compress(mImgCompressFormat, 100, os)) {
                throw new IOException("bitmap compress failed");
            }
            // The reused values object now holds only IS_PENDING, so the update leaves the other
            // inserted columns as they were.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(insertUri, values, null, null);
            return true;
        }
        catch (Exception exception) {
            // drop the pending entry so no empty image is left behind
            context.getContentResolver().delete(insertUri, null, null);
            exception.printStackTrace();
            return false;
        }
        finally {
            if (os != null) {
                try {
                    os.close();
                }
                catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bitmap to DCIM[/mDirName]/<generated name> with plain file I/O and returns the
     * compress result; an IOException leaves the result false.
     */
    private static boolean saveBitmapToAlbumBeforeQ(Context ctx, Bitmap bitmap) {
        File path= Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        String imgPath = !TextUtils.isEmpty(mDirName) ?(mDirName + File.separator + genImageFileName()):genImageFileName();
        File file = new File(path, imgPath);
        OutputStream os = null;
        boolean ret = false;
        try {
            // mkdirs creates DCIM and the subfolder on first use; an existing file with the same
            // name is overwritten by the stream below.
            if(!file.exists()){
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            ret = bitmap.compress(mImgCompressFormat, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan is requested whether or not the write succeeded, and it runs asynchronously;
        // its listener only logs the path and URI.
        MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
                new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d(TAG, "saveImgToAlbum: "+path +" "+ uri);
            }
        });
        return ret;
    }

    /**
     * decodeFile yields null for a missing or undecodable file, which saveBitmapToAlbum turns into
     * false; exceptions are logged and also give false.
     */
    public static boolean saveImgFileToAlbum(Context ctx, String imageFile){
        Log.d(TAG, "saveImgToAlbum() " + "imageFile = [" + imageFile + "]");
        try {
            return saveBitmapToAlbum(ctx, BitmapFactory.decodeFile(imageFile));
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveVideoToAlbum(Context ctx, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() " + "videoFile = [" + videoFile + "]");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(ctx, videoFile);
        } else {
            return saveVideoToAlbumAfterQ(ctx, videoFile);
        }
    }

    /**
     * Inserts a video row under DCIM, copies the source bytes into it, sets IS_PENDING to 0 and
     * broadcasts a scan request for the new URI. Any exception along the way returns false.
     */
    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        try {
            ContentResolver resolver = context.getContentResolver();
            File file = new File(videoFile);
            ContentValues values = getVideoContentValues(context, file, System.currentTimeMillis());
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileAfterQ(context, resolver, file, uri);
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Copies the video into DCIM[/mDirName] under its source file name, so saving the same file
     * twice overwrites the first copy.
     */
    private static boolean saveVideoToAlbumBeforeQ(Context ctx, String videoFile) {
        File path= Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        File srcFile = new File(videoFile);
        String imgPath = !TextUtils.isEmpty(mDirName) ?(mDirName + File.separator + srcFile.getName()):srcFile.getName();
        File dstFile = new File(path, imgPath);
        FileInputStream is = null;
        BufferedOutputStream os = null;
        boolean ret = false;
        try {
            is = new FileInputStream(srcFile);
            dstFile.getParentFile().mkdirs();
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte[] buf = new byte[1024];
            int len;
            // The loop ends when read returns -1 at end of stream; each pass writes only the len
            // bytes actually read, at most 1024.
            while((len = is.read(buf)) > 0){
                os.write(buf, 0, len);
            }
            // Flushing pushes the buffered bytes to the file before the scan is requested; the
            // streams themselves are closed in finally.
            os.flush();
            MediaScannerConnection.scanFile(ctx, new String[]{dstFile.getAbsolutePath()}, new String[]{"video/*"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.d(TAG, "saveVideoToAlbum: "+path +" "+ uri);
                        }
                    });
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
                if(os!=null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Accepts only ".png" or ".jpg", ignoring case; any other value leaves both the extension and
     * the format unchanged, and null throws NullPointerException. The caller's casing is kept, so
     * ".PNG" yields names ending in ".PNG".
     */
    public static void setImageFormat(String imageFormat) {
        if(imageFormat.equalsIgnoreCase(".png")){
            mImageFormat = imageFormat;
            mImgCompressFormat = Bitmap.CompressFormat.PNG;
        }else if(imageFormat.equalsIgnoreCase(".jpg")){
            mImageFormat = imageFormat;
            mImgCompressFormat = Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * Null or empty means the DCIM root; otherwise the name becomes a DCIM subfolder on both save
     * paths.
     */
    public static void setSaveDirName(String dirName) {
        mDirName = dirName;
    }
}
