/*
 * Singleton that creates one ShareManager for the first context it sees and forwards share
 * requests to it; sendShare maps to setPlatform and shareMessage to shareToPlatform, returning
 * their results unchanged.
 */
package unnamed;

import android.content.Context;

import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;

public class ShareManager2 {
    public static ShareManager2 instance;

    public ShareManager handler = null;
    public Context context;


    public ShareManager2(Context context) {
        super();
        this.context = context;
        handler = new ShareManager(context);
    }

    public static ShareManager2 getInstance(Context context) {
        // Later contexts are ignored, and nothing here clears instance.
        if (instance == null) instance = new ShareManager2(context);
        return instance;
    }

    public boolean sendShare(int platform, String content) {
        return handler.setPlatform(platform, content);
    }

    public int shareMessage(int platform, TKShareMessageObject msg, ITKShareCallback callback) {
        return handler.shareToPlatform(platform, msg, callback);
    }
}
