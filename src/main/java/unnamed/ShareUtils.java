/*
 * Turns local paths into strings that other apps can open, and checks whether paths or URIs can be
 * read. genShareFileUri returns the raw path below Android N and passes strings that have a scheme
 * through unchanged. Any other path goes to genFileUri, which builds a FileProvider content URI
 * and grants read access. isAbsoluteUri decides, throughout, whether a string is treated as a URI
 * or as a plain file path.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ShareUtils {
    public static final String TAG = "ShareUtils";

    public static Uri genFileUri(Context context, String filepath, List<String> whitePkgs) {
        try{
            File file = new File(filepath);
            // The authority is the package name plus ".fileprovider", so a FileProvider with that
            // authority must be declared, and it must cover the path. Otherwise getUriForFile
            // throws, and the catch below returns null.
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // 为白名单中的包授予读取权限
            if(null != whitePkgs){
                for (int i = 0; i < whitePkgs.size(); i++) {
                    context.grantUriPermission(whitePkgs.get(i), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            LogUtils.logI(TAG, "genFileUriWithFP uri:" + fileUri.toString());
            return fileUri;
        }catch (Exception e) {
            LogUtils.logE(TAG, "genFileUriWithFP exception:" + e.toString());
            e.printStackTrace();
            return  null;
        }
    }

    public static String genShareFileUri(Context context, String filepath, List<String> whitePkgs){
        // Android N is API 24. Below it, the plain path is returned unchanged and no permission is
        // granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return filepath;
        }
        if(isAbsoluteUri(filepath)){
            LogUtils.logI(TAG, "genShareFileUri filePath is absolute uri, " + filepath);
            return filepath;
        }
        Uri fileUri = genFileUri(context, filepath, whitePkgs);
        // A null result from genFileUri comes through as a null string.
        return null == fileUri ? null : fileUri.toString();
    }

    // 检测URI是否可以读取,true可读取，false不可读取
    public static boolean canOpenUri(Context context, String suri){
        if(suri == null){
            return false;
        }
        try{
            Uri uri = Uri.parse(suri);
            // Readability is tested by actually opening the URI. Any exception, such as a missing
            // file or a denied permission, makes the result false.
            InputStream fis = context.getContentResolver().openInputStream(uri);
            fis.close();
            return true;
        }catch(Exception e){
            LogUtils.logE(TAG, "openInputStream uri exception, " + e.getMessage());
        }
        return false;
    }

    public static boolean isAbsoluteUri(String filepath) {

        Uri uri = Uri.parse(filepath);
        return uri.isAbsolute();
    }

    public static Bitmap loadBitmap(Context ctx, String filepath){
        if(null == ctx || TextUtils.isEmpty(filepath)){
            LogUtils.logE(TAG, "param error");
            return null;
        }

        Uri uri;
        if(isAbsoluteUri(filepath)){
            uri = Uri.parse(filepath);
        }else{
            File file = new File(filepath);
            uri = Uri.fromFile(file);
        }
        if(null == uri){
            LogUtils.logE(TAG, "uri trans failed");
            return null;
        }
        InputStream in = null;
        try {
            in = ctx.getContentResolver().openInputStream(uri);
        }catch(FileNotFoundException e){
            LogUtils.logE(TAG, "genBitmapFromUri uri FileNotFoundException, " + e.getMessage());
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if(null != in){
            try{
                in.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /** 是否是网络url **/
    public static boolean isHttpUrl(String filePathOrUrl) {
        boolean b = false;
        if (filePathOrUrl == null)
            return b;
        String path = filePathOrUrl.toLowerCase();
        return filePathOrUrl != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    // 检查文件是否存在
    public static boolean isFileAvailable(Context context, String filepath){
        // Strings with a scheme are checked by opening them, and plain paths by checking that the
        // file exists.
        if(isAbsoluteUri(filepath)){
            return canOpenUri(context, filepath);
        }else {
            return FileUtils.checkIfExist(filepath);
        }
    }
}
