/*
 * Builds QR code images from a JSON request and saves them as PNG files, and opens a scanner
 * screen after checking camera permission. createQRCode parses the request into a QRCodeConfig
 * held in the shared config field. It then either encodes right away or first attaches a center
 * image from the app icon, a local file or a download. Encoding and saving run on background
 * threads and end in encodeAndSave, which reports success or failure through router message 98,
 * while scan outcomes go out as message 99 through sendResult. The single instance and its context
 * are static and shared by all callers.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import cn.jj.router.JJRouterManager;
import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.Container.StringPair;
import cn.jj.sdkcomtools.utils.FileUtils;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.JSONUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.permission.PermissionRequestCallback;
import cn.jj.sdkcomtools.utils.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeManager
{
    public static final String logTag = "QRCodeManager";
    public static QRCodeManager instance = null;
    public static Context context = null;
    public QRCodeConfig config = null;

    public QRCodeManager(Context context)
    {
        // Writes the static field, so constructing a manager directly also replaces the context
        // used by the shared instance.
        this.context = context;
    }

    public static QRCodeManager getInstance(Context context)
    {
        // Only the first call creates the instance and stores its context; later calls return that
        // instance and ignore their argument.
        if (instance == null)
        {
            instance = new QRCodeManager(context);
        }

        return instance;
    }

    /**
     * return 错误码, 0成功, 其他失败
     * 参数:{"codeInfo":"", "codeColor":"#00ff00", "bgColor":"#ff0000", "codeWidth":300, "centerImgType":0, "centerImgPath":""}, 其中centerImgType: 0无中心图, 1使用应用图标, 2使用指定图标, centerImgPath为http://xxx、https://xxx或本地路径
     */
    public int createQRCode(String param)
    {
        // Every input error returns 5. Returning 0 only means the request was accepted; the image
        // path or an encoding failure arrives later as message 98.
        if (TextUtils.isEmpty(param))
        {
            Log.e(logTag, "param is empty");
            return 5;
        }

        try
        {
            JSONObject jo = new JSONObject(param);
            String codeInfo = jo.optString("codeInfo");
            if (TextUtils.isEmpty(codeInfo))
            {
                Log.e(logTag, "codeInfo is empty");
                return 5;
            }

            // Unset or unparseable colors fall back, so modules default to black and the
            // background to transparent.
            int codeColor = parseColor(jo.optString("codeColor"), Color.BLACK);
            int bgColor = parseColor(jo.optString("bgColor"), Color.TRANSPARENT);
            int codeWidth = jo.optInt("codeWidth", 300);
            int centerImgType = jo.optInt("centerImgType", 0);
            // Type 2 builds the config without an icon and lets loadImage add one before encoding.
            // Any value other than 1 or 2 gets no center image, like 0.
            if (2 == centerImgType)
            {
                String centerImgPath = jo.optString("centerImgPath");
                if (TextUtils.isEmpty(centerImgPath))
                {
                    Log.e(logTag, "centerImgPath is empty");
                    return 5;
                }
                this.config = new QRCodeConfig(codeInfo, codeWidth, codeColor, bgColor, null);
                loadImage(centerImgPath);
            }
            else
            {
                Bitmap centerImgBitmap = null;
                if (1 == centerImgType)
                {
                    // If the icon cannot be read this stays null and the code is encoded without a
                    // center image.
                    centerImgBitmap = getAppIconBitmap(context);
                }
                this.config = new QRCodeConfig(codeInfo, codeWidth, codeColor, bgColor, centerImgBitmap);
                encodeAsync();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e(logTag, "param is not json");
            return 5;
        }

        return 0;
    }

    /**
     * 扫码结果回调 (99, code, data): code为0时data为{"codeInfo":param}, 否则data为param
     */
    public void sendResult(int code, String param)
    {
        JJRouterManager.handleMessage(99, code, 0 == code ? JSONUtils.createJSONString("codeInfo", param) : param);
    }

    /**
     * Example: "#00ff00" yields opaque green, while "#12" makes Color.parseColor throw, the
     * exception is printed and defaultColor is returned.
     */
    public final int parseColor(String str, int defaultColor)
    {
        if (TextUtils.isEmpty(str))
        {
            return defaultColor;
        }
        else
        {
            int ret = defaultColor;

            try
            {
                ret = Color.parseColor(str);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return ret;
        }
    }

    public final Bitmap getAppIconBitmap(Context context)
    {
        Drawable drawable = null;
        try
        {
            drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        if (drawable == null)
        {
            Log.e(logTag, "read app icon failed");
            return null;
        }

        Bitmap ret = null;
        // The bitmap takes the drawable's intrinsic size, and uses RGB_565 only when the icon
        // reports itself fully opaque, otherwise keeping alpha with ARGB_8888.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        ret = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(ret);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return ret;
    }

    public final void encodeAsync()
    {
        // Each call starts a new thread and returns before the file is written.
        final QRCodeConfig cfg = config;
        new Thread()
        {
            @Override
            public void run()
            {
                // The config is taken when the thread is created, so a later
                // createQRCode call cannot replace it before then.
                encodeAndSave(cfg);
            }
        }.start();
    }

    /**
     * Runs on the calling thread with whatever config is current at that moment.
     */
    public final void encodeAndSave()
    {
        encodeAndSave(config);
    }

    /**
     * Synchronized on the manager so that encodes started from encodeAsync and downloadImage
     * threads do not delete and write the shared qrcode folder at the same time.
     */
    private synchronized void encodeAndSave(QRCodeConfig config)
    {
        String bitmapSaveFileName;
        Bitmap bitmap = QRCodeEncoder.encode(config.label, config.width, config.height, config.padding, config.icon);
        // A null bitmap from the encoder is reported as message 98 with code 10001 and empty data.
        if (bitmap == null)
        {
            Log.e(logTag, "encode qrcode result, bitmap is null");
            JJRouterManager.handleMessage(98, 10001, "");
            return;
        }
        String path = context.getFilesDir().getPath() + File.separator + "qrcode";
        // The folder is cleared before each save, so after success it holds only the newest PNG,
        // named after System.currentTimeMillis().
        if (FileUtils.checkIfExist(path))
        {
            FileUtils.deleteFolder(path);//先删除
        }
        // The result is only logged; if the folder is missing, opening the stream below throws an
        // IOException that is reported as 10001.
        boolean isFilePathFound = FileUtils.createFolder(path);
        Log.i(logTag,"createFolder, Ret:" +isFilePathFound);
        File imgfile = new File (path, System.currentTimeMillis() + ".png");
        bitmapSaveFileName=imgfile.getPath();
        Log.i(logTag," image file path is "+bitmapSaveFileName);
        try
        {
            FileOutputStream out = new FileOutputStream(imgfile);
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            JJRouterManager.handleMessage(98, 10001, "");
            return;
        }
        catch (Throwable e)
        {
            // Any other error still sends the failure message before being rethrown on the worker
            // thread.
            JJRouterManager.handleMessage(98, 10001, "");
            throw e;
        }
        // 生成二维码成功回调 (98, 0, data), data为json, 包含codeInfo和codeImgPath (png文件路径)
        JJRouterManager.handleMessage(98, 0, JSONUtils.createJSONString(new StringPair("codeInfo", config.label), new StringPair("codeImgPath", bitmapSaveFileName)));
    }

    public final void loadImage(String imagePath)
    {
        String lower = imagePath.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://"))
        {
            downloadImage(imagePath);
        }
        else
        {
            loadLocalImage(imagePath);
        }
    }

    public final void loadLocalImage(String imagePath)
    {
        // Reads the file on the calling thread, then encodes in the background. A missing or
        // undecodable file still produces a code, just without a center image, since config.icon
        // stays or becomes null.
        if (!FileUtils.checkIfExist(imagePath))
        {
            Log.e(logTag, "image file is not exist, path:" + imagePath);
            encodeAsync();
            return;
        }

        this.config.icon = BitmapLoader.loadFromPath(imagePath);
        if (this.config.icon == null)
        {
            Log.e(logTag, "image file load failed, path:" + imagePath);
        }
        encodeAsync();
    }

    public final void downloadImage(final String url)
    {
        // The thread holds its own reference, so the icon goes into this request's config even if
        // a later createQRCode call replaces the field.
        final QRCodeConfig cfg = config;
        new Thread()
        {
            @Override
            public void run()
            {
                Ref<byte[]> out = new Ref<byte[]>();
                boolean ret = HttpURLConnUtils.doGet(url, out);
                Log.e(logTag, "download image ret:" + ret + ", url:" + url);
                Bitmap bitmap = null;
                if (ret)
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image size without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(out.get(), 0, out.get().length, options);

                    // Calculate inSampleSize
                    int sampleSize = options.outHeight / 400;
                    // Example: an image 1000 pixels high gives 1000 / 400 = 2, so it is decoded at
                    // half width and height. Anything under 800 high gives 0 or 1, and 0 is raised
                    // to 1 to keep full size.
                    sampleSize = sampleSize > 0 ? sampleSize : 1;
                    // Decode bitmap with inSampleSize set
                    options.inSampleSize = sampleSize;//返回图片的宽高为原图的1/inSampleSize
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeByteArray(out.get(), 0, out.get().length, options);
                }
                if (bitmap == null)
                {
                    Log.e(logTag, "download image failed");
                }
                // On any download or decode failure the icon is null and the code is still encoded
                // and saved, on this same thread.
                cfg.icon = bitmap;
                encodeAndSave(cfg);
            }
        }.start();
    }

    /**
     * 打开扫码界面, 无相机权限时先申请权限
     */
    public int openScanner()
    {
        // With permission already granted the scanner activity is launched at once; either way the
        // method returns 0 and the outcome comes later.
        if (PermissionUtils.checkHasPermission(context, Manifest.permission.CAMERA))
        {
            PackageUtils.launchPackage(context, context.getPackageName(),"cn.jj.qrcode.ui.ScanCodeActivity", null, null, Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else
        {
            // An index from 0 to 99 taken from the clock; the callback only logs it next to
            // requestIndexCode and does not compare them.
            final int requestIndex = (int)(System.currentTimeMillis()%100);
            PermissionUtils.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, requestIndex, new PermissionRequestCallback()
            {
                @Override
                public void onResult(int requestIndexCode, boolean isAllGranted, String details)
                {
                    Log.i(logTag, "request permission index:" + requestIndex + ", requestIndexCode:" + requestIndexCode + ", isAllGranted:" + isAllGranted +", details:" + details);
                    // A denial is reported through sendResult with code 10003 and empty data,
                    // which goes out as message 99.
                    if (isAllGranted)
                    {
                        PackageUtils.launchPackage(context, context.getPackageName(),"cn.jj.qrcode.ui.ScanCodeActivity", null, null, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    else
                    {
                        // 拒绝授权
                        sendResult(10003, "");
                    }
                }
            });
        }

        return 0;
    }
}
