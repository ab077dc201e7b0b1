package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareImageObject;
import cn.jj.share.shareobject.TKShareMessageObject;
import cn.jj.share.shareobject.TKShareTextObject;
import cn.jj.share.shareobject.TKShareWebpageObject;

/**
 * Shares through the platform's share chooser (ACTION_SEND). The chooser tells nothing of the
 * outcome, so a started share is reported as 8 (sent, result unknown).
 */
public class SystemShareManager {
    public static final String TAG = "JJShareSystemManager";

    public static SystemShareManager instance;
    public Context context;

    public static SystemShareManager getInstance() {
        if (instance == null) {
            instance = new SystemShareManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns 5 for a missing or unusable message and 0 once the chooser is started. Text and web
     * pages go as text (title, descr and url on their own lines), an image as a content URI.
     */
    public int share(TKShareMessageObject msg, final ITKShareCallback callback) {
        if (null == context || null == msg || null == callback) {
            LogUtils.logE(TAG, "share --- context, msgObject or callback is null!");
            return 5;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (msg instanceof TKShareImageObject) {
            String image = ((TKShareImageObject) msg).image;
            if (StringUtils.isEmptyString(image) || !ShareUtils.isFileAvailable(context, image)) {
                LogUtils.logE(TAG, "share --- TKShareImageObject image is not exist!");
                return 5;
            }
            String imageUri = ShareUtils.genShareFileUri(context, image, null);
            if (null == imageUri) {
                LogUtils.logE(TAG, "share --- TKShareImageObject image has no content uri!");
                return 5;
            }
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            String text = shareText(msg);
            if (StringUtils.isEmptyString(text)) {
                LogUtils.logE(TAG, "share --- msgObject has no text!");
                return 5;
            }
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, msg.title);
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        Intent chooser = Intent.createChooser(send, msg.title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
        // Posted, so that the caller has registered for the result before it arrives.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onShareResult(ITKShareCallback.ITKShareCallback_Code_ResultUnknown);
            }
        });
        return 0;
    }

    public final String shareText(TKShareMessageObject msg) {
        if (msg instanceof TKShareTextObject) {
            return ((TKShareTextObject) msg).text;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{msg.title, msg.descr,
                msg instanceof TKShareWebpageObject ? ((TKShareWebpageObject) msg).webpageUrl : null}) {
            if (!StringUtils.isEmptyString(part)) {
                sb.append(sb.length() > 0 ? "\n" : "").append(part);
            }
        }
        return sb.toString();
    }
}
