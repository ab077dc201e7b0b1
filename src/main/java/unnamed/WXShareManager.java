/*
 * Shares web pages, images and text to WeChat through WeChatLoginManager and reports one mapped
 * result code to the caller's ITKShareCallback. init must succeed before share. share validates
 * the object, then either builds a SendMessageToWX request at once or, for a web page whose
 * thumbnail is an http URL, downloads the thumbnail on a new thread and builds the request there.
 * Outcomes reported to the callback go through dealWXShareResult, which translates the code and
 * calls the single stored callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.jj.sdkcomtools.utils.Container.Ref;
import cn.jj.sdkcomtools.utils.HttpURLConnUtils;
import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.PackageUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.ArrayList;
import java.util.List;

public class WXShareManager {

    /**
     * Set only by a successful init and never cleared, so later init calls return true without
     * looking at their arguments.
     */
    public boolean initialized = false;


    /**
     * Stored by init and used for file checks, bitmap loading and share URIs; it stays null until
     * init succeeds.
     */
    public Context context = null;

    public static final String TAG = "JJShareWXManager";

    /**
     * One field shared by all shares. Each share call overwrites it after the install check, so
     * any result of an earlier share that arrives later goes to the latest callback.
     */
    public ITKShareCallback shareCallback = null;
    /**
     * Used both for the installed check in share and as the only entry of getWechatPackages.
     */
    public final static String wechatPackage = "com.tencent.mm";


    public static WXShareManager instance = null;

    public static WXShareManager getInstance() {
        if (null == instance) {
            instance = new WXShareManager();
        }

        return instance;
    }

    /**
     * Returns false for a null context or an empty app id; otherwise it returns what
     * WeChatLoginManager.init returns, and context and the flag are stored only when that is true.
     */
    public boolean init(Context ctx, String appId) {
        if (initialized) {
            return  true;
        }
        if (ctx == null || StringUtils.isEmptyString(appId))
            return false;
        boolean result = false;
        WeChatLoginManager wxLoginMgr =  WeChatLoginManager.getInstance();
        result = wxLoginMgr.init(ctx, appId);
        if (result) {
            this.context = ctx;
            initialized = true;
        }
        return result;
    }

    /**
     * Returns 0 when the request was handed off or the download started, 1 when not initialized or
     * when shareToWX refuses, 5 for null arguments or a rejected or unbuildable object, and 8 when
     * WeChat is not installed. The final share outcome arrives later through the callback.
     */
    public int share(int share2Friend, TKShareMessageObject shareObj, ITKShareCallback callback) {
        if (!initialized) {
            LogUtils.logE(TAG, "share --- it is not init!");
            return 1;
        }


        if (null == shareObj || null == callback) {
            LogUtils.logE(TAG, "share --- msgObject || callback is null!");
            return 5;
        }



        if (!PackageUtils.isPackageInstalled(context, wechatPackage)) {
            LogUtils.logE(TAG, "share --- wx is not install!");
            return 8;
        }

        LogUtils.logI(TAG, "share --"
                + "shareType:"+share2Friend+"--- msgObject \n"+shareObj.toString());

        // Stored before validation, so a share that then fails with 5 still replaces the callback
        // of any earlier share.
        shareCallback = callback;

        // 判断消息参数
        if (!checkMessageObject(shareObj)) {
            return 5;
        }


        // 分享链接
        String downLoadThumbPath = getLocalThumbPath(shareObj);

        // A non-empty value means an http thumbnail. share returns 0 at once, and the result,
        // including a download failure, reaches the callback from the worker thread.
        if (!StringUtils.isEmptyString(downLoadThumbPath)) {
            downloadAndShare(share2Friend, downLoadThumbPath, shareObj);
            return 0;
        }

        // Null here means buildWXReq rejected the object, for example a local thumbnail that
        // loadBitmap could not read.
        final SendMessageToWX.Req req = buildWXReq(shareObj);

        if (null == req) {
            LogUtils.logE(TAG, "share --- msgObject is error!");
            return 5;
        }

        // A share2Friend equal to WXSceneTimeline selects WXSceneSession, and any other value,
        // WXSceneSession included, selects WXSceneTimeline; shareWithBitmap applies the same
        // mapping.
        req.scene = SendMessageToWX.Req.WXSceneTimeline == share2Friend?
               SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;

        StringResultCallback sendReqCallback = new StringResultCallback() {
            @Override
            public void onResult(int retCode, String errStr) {
                dealWXShareResult(retCode, errStr);
            }
        };

        int sendRet = WeChatLoginManager.getInstance().shareToWX(req, sendReqCallback);
        // This failure is returned directly as 1 and is not passed to dealWXShareResult, whereas
        // shareWithBitmap reports the same refusal as -3, which the caller receives as 4.
        if (0 != sendRet) {
            LogUtils.logE(TAG, "share --- shareToWX return 1!");
            return 1;
        }



        return 0;
    }

    /**
     * Web pages need a URL, a title and a thumbnail that is a Bitmap or a String. A null thumbnail
     * fails both instanceof tests and is rejected here, though buildWXReq tolerates it. A String
     * thumbnail must be an http URL or a locally available file. Images need a non-empty path to
     * an available file, text must be non-empty and pass WXTextObject.checkArgs, and any other
     * subtype is rejected.
     */
    public final boolean checkMessageObject(TKShareMessageObject messageObject) {
        if (messageObject instanceof TKShareWebpageObject) {
            TKShareWebpageObject webObject = (TKShareWebpageObject) messageObject;
            if (StringUtils.isEmptyString(webObject.webpageUrl)
                    || StringUtils.isEmptyString(webObject.title)) {
                LogUtils.logE(TAG,
                        "checkTKShareMessageObject --- TKShareWebpageObject webpageUrl or title is empty!");
                return false;
            }

            if (!(webObject.thumb instanceof Bitmap)
                    && !(webObject.thumb instanceof String)) {
                LogUtils.logE(TAG,
                        "checkTKShareMessageObject --- TKShareWebpageObject thumb is illegal!");
                return false;
            }

            if (webObject.thumb instanceof String) {
                String imagePath = String.valueOf(webObject.thumb);
                // 本地File
                if (!ShareUtils.isHttpUrl(imagePath) && !ShareUtils.isFileAvailable(context, imagePath)) {
                    LogUtils.logE(TAG,
                            "checkTKShareMessageObject --- TKShareWebpageObject thumb file is not exist!");
                    return false;
                }
            }

        } else if (messageObject instanceof TKShareImageObject) {
            TKShareImageObject imageObject = (TKShareImageObject) messageObject;
            if (StringUtils.isEmptyString(imageObject.image)) {
                LogUtils.logE(TAG,
                        "checkTKShareMessageObject --- TKShareImageObject image is null!");
                return false;
            }

            if (!ShareUtils.isFileAvailable(context, imageObject.image)) {
                LogUtils.logE(TAG,
                        "checkTKShareMessageObject --- TKShareImageObject image file is not exist!");
                return false;
            }

        } else if (messageObject instanceof TKShareTextObject) {

            TKShareTextObject textObject = (TKShareTextObject) messageObject;
            if (StringUtils.isEmptyString(textObject.text)) {
                LogUtils.logE(TAG,
                        "checkTKShareMessageObject --- TKShareTextObject text is null!");
                return false;
            }

            // checkArgs on the WeChat SDK object enforces its own text limits; buildWXReq repeats
            // the same check.
            WXTextObject textObj = new WXTextObject(textObject.text);
            if (!textObj.checkArgs()) {
                LogUtils.logE(
                        TAG,
                        "checkTKShareMessageObject --- TKShareTextObject text is too long!");
                return false;
            }

        } else {
            LogUtils.logE(TAG,
                    "checkTKShareMessageObject --- msgObj is not support!");
            return false;
        }
        return true;
    }

    /**
     * 通知分享失败
     */
    public final void notifyShareFailed(String errMsg) {
        // Reports code 10012, which dealWXShareResult turns into 6 for the caller.
        dealWXShareResult(10012, errMsg);
    }

    /**
     * Builds a fresh single-entry list on each call; buildWXReq passes it to genShareFileUri when
     * making an image's share URI.
     */
    public final List<String> getWechatPackages()
    {
        List<String> list = new ArrayList<>();
        list.add(wechatPackage);
        return  list;
    }

    /**
     * 下载图片并分享
     */
    public final void downloadAndShare(final int share2Friend, final String url,
                                  final TKShareMessageObject msgObject) {
        // Each call starts its own thread, and the callback is invoked on that thread rather than
        // the caller's. A failed download is reported as 10011, which reaches the caller as 5. If
        // the bytes do not decode, decodeByteArray gives null and the page is still shared,
        // without a thumbnail.
        new Thread() {
            @Override
            public void run() {
                Ref<byte[]> byteArray = new Ref<byte[]>();

                boolean downResult = HttpURLConnUtils.doGet(url, byteArray);

                LogUtils.logE(TAG, "downloag image ret:" + downResult + ", url:" + url);
                if (downResult) {
                    Bitmap imageBitmap = BitmapFactory.decodeByteArray(
                            byteArray.get(), 0, byteArray.get().length);
                    shareWithBitmap(share2Friend, imageBitmap, msgObject);
                } else {
                    notifyImageDownloadFailed(url);
                }
            }
        }.start();
    }

    /**
     * 分享下载好的图片
     */
    public final void shareWithBitmap(int share2Friend, Bitmap imageBitmap,
                                 TKShareMessageObject msgObject) {
        // share only reaches this path for web pages, since getLocalThumbPath returns a URL only
        // for them; a null object or any other type is reported as 10012, which becomes 6.
        if (null == msgObject) {
            LogUtils.logE(TAG,
                    "shareWithDownImage --- msgObj is empty!");
            notifyShareFailed("msgObj is empty");
            return;
        }

        if (msgObject instanceof TKShareWebpageObject) {
            TKShareWebpageObject webObject = (TKShareWebpageObject) msgObject;
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webObject.webpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webObject.title;
            msg.description = webObject.descr;
            if (null != imageBitmap)
                msg.setThumbImage(imageBitmap);
            else
                LogUtils.logE(TAG,
                        "shareWithDownImage --- imageBitmap is null!");

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            req.transaction = "webpage" + System.currentTimeMillis();
            req.scene = SendMessageToWX.Req.WXSceneTimeline==share2Friend?
                    SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            StringResultCallback sendReqCallback = new StringResultCallback() {
                @Override
                public void onResult(int retCode, String errStr) {
                    dealWXShareResult(retCode, errStr);
                }
            };

            int sendRet = WeChatLoginManager.getInstance().shareToWX(req, sendReqCallback);
            if (0 != sendRet) {
                LogUtils.logE(TAG,
                        "shareWithDownImage --- shareToWX return 1!");
                dealWXShareResult(-3,
                        "shareToWX return 1");
                return;
            }

        } else {
            LogUtils.logE(TAG,
                    "shareWithDownImage --- shareObject is not Support!");
            notifyShareFailed("shareObject is not Support");
            return;
        }
    }


    /**
     * Returns the thumbnail only when it is a String that ShareUtils.isHttpUrl accepts on a web
     * page object, and "" otherwise, including for local paths and Bitmaps. The do-while(false)
     * lets each test exit with break.
     */
    public final String getLocalThumbPath(TKShareMessageObject messageObject) {
        String thumbPath = "";
        do {

            if (null == messageObject)
                break;
            if (!(messageObject instanceof TKShareWebpageObject))
                break;

            if (null != messageObject.thumb
                    && messageObject.thumb instanceof String) {
                String tmpPath = String.valueOf(messageObject.thumb);
                if (ShareUtils.isHttpUrl(tmpPath)) {
                    thumbPath = tmpPath;
                }
            }
        } while (false);
        return thumbPath;
    }


    /**
     * Returns null on any problem, which share turns into 5. The transaction is a type prefix
     * followed by the current time in milliseconds, so a text share gets "text" plus that number.
     */
    public final SendMessageToWX.Req buildWXReq(
            TKShareMessageObject msgObj) {
        if (null == msgObj) {
            LogUtils.logE(TAG,
                    "generateWXReq --- msgObj is empty!");
            return null;
        }


        // 分享
        String shareParamTrancation = "";
        // Default message used by the image and text branches; the web branch replaces it with one
        // that wraps the page object.
        WXMediaMessage msg = new WXMediaMessage();
        if (msgObj instanceof TKShareWebpageObject) {
            TKShareWebpageObject webObject = (TKShareWebpageObject) msgObj;
            // 跳网页
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webObject.webpageUrl;
            msg = new WXMediaMessage(webpage);
            msg.title = webObject.title;
            msg.description = webObject.descr;

            // A null thumbnail just leaves the page without one. A String is treated as a local
            // path here because share has already sent http thumbnails to downloadAndShare.
            if (null != webObject.thumb) {
                if (webObject.thumb instanceof Bitmap) {
                    msg.setThumbImage((Bitmap) webObject.thumb);
                } else if (webObject.thumb instanceof String) {
                    String localPath = String.valueOf(webObject.thumb);
                    Bitmap bp = ShareUtils.loadBitmap(context, localPath);
                    if (null == bp) {
                        LogUtils.logE(TAG,
                                "TKShareWebpageObject read thumb file failed, "+localPath);
                        return null;
                    }
                    msg.setThumbImage(bp);
                }
            }

            shareParamTrancation = "webpage" + System.currentTimeMillis();

        } else if (msgObj instanceof TKShareImageObject) {
            // 分享图片
            TKShareImageObject imageObject = (TKShareImageObject) msgObj;
            if (TextUtils.isEmpty(imageObject.image)) {
                LogUtils.logE(TAG,
                        "generateWXReq --- TKShareImageObject image is null!");
                return null;
            }

            // The image path is turned into a share URI for the WeChat package through
            // genShareFileUri instead of being passed as a raw path.
            WXImageObject imageObj = new WXImageObject();
            imageObj.imagePath =
                    ShareUtils.genShareFileUri(
                            context, imageObject.image, getWechatPackages());

            msg.mediaObject = imageObj;

            shareParamTrancation = "img" + System.currentTimeMillis();

        } else if (msgObj instanceof TKShareTextObject) {
            TKShareTextObject textObject = (TKShareTextObject) msgObj;
            if (StringUtils.isEmptyString(textObject.text)) {
                LogUtils.logE(TAG,
                        "generateWXReq --- TKShareTextObject text is null!");
                return null;
            }

            WXTextObject textObj = new WXTextObject(textObject.text);
            if (!textObj.checkArgs()) {
                LogUtils.logE(TAG,
                        "generateWXReq --- TKShareTextObject text is too long!");
                return null;
            }

            msg.mediaObject = textObj;
            msg.description = textObject.text;

            shareParamTrancation = "text" + System.currentTimeMillis();

        } else {
            LogUtils.logE(TAG,
                    "generateWXReq --- msgObj.shareObject is unsupport!");
            return null;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = shareParamTrancation;
        return req;
    }

    /**
     * Code mapping: 0 stays 0, -2 becomes 2, -3 becomes 4, -5 becomes 3, 10011 (download failure)
     * becomes 5, 10012 (local share failure) becomes 6, and any other code becomes 1. With no
     * stored callback, the result is only logged and dropped. Example: a failed thumbnail download
     * gives 10011, so the callback receives 5.
     */
    public final void dealWXShareResult(int retCode, String errStr) {
        if (null == shareCallback) {
            LogUtils.logE(TAG,
                    "dealWXShareResult --- shareCallback is null!");
            return;
        }

        int gameRet;
        switch (retCode) {
            case 0: {
                gameRet = 0;
            }
            break;
            case -2: {
                gameRet = 2;
            }
            break;
            case -3: {
                gameRet = 4;
            }
            break;
            case -5: {
                gameRet = 3;
            }
            break;
            case 10011: {
                gameRet = 5;
            }
            break;
            case 10012: {
                gameRet = 6;
            }
            break;
            default: {
                LogUtils.logE(TAG,
                        "dealWXShareResult --- code:"
                                + retCode + ", errStr:"
                                + errStr);

                gameRet = 1;
            }
            break;
        }

        // Every non-zero mapped result is logged with the original code, and a null errStr is
        // printed as "".
        if (0 != gameRet) {
            LogUtils.logE(
                    TAG,
                    "dealWXShareResult share failed-- code:" + retCode
                            + ", errStr:"
                            + ((null == errStr) ? "" : errStr));

        }

        shareCallback.onShareResult(gameRet);
    }
    public final void notifyImageDownloadFailed(String url) {
        dealWXShareResult(
                10011,
                "image download failed, url:" + url);

    }

}
