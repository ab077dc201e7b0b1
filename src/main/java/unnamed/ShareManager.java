/*
 * Routes share requests to one handler per platform id. setPlatform maps ids 0 to 7 onto five
 * singleton handler classes, initializes or registers each one with the app id, and stores the
 * instance in a field. shareToPlatform then picks the field for the id and calls its share or
 * publish method. Ids 1 to 7 therefore need setPlatform to be called first, while id 0 initializes
 * its handler on its own.
 */
package unnamed;

import android.content.Context;

import cn.jj.sdkcomtools.utils.LogUtils;
import cn.jj.sdkcomtools.utils.StringUtils;
import cn.jj.share.ITKShareCallback;
import cn.jj.share.shareobject.TKShareMessageObject;

public class ShareManager {

    public static final String TAG = "ShareMgrImpl";

    public Context context;

    public SystemShareManager defaultHandler = null;
	public SinaWeiboShareManager quickHandler = null;
	public QqShareManager webHandler = null;
	public WXShareManager miniHandler = null;
	public DouYinShareManager imageHandler = null;
    public ShareModuleFactory shareConfig = null;

	public ShareManager(Context context) {
		this.context = context;
        this.shareConfig = new ShareModuleFactory(context);
	}

    /**
     * Returns true only when the handler accepted the init or registration. An empty appId is
     * rejected for every id except 0, and this check runs before the range check, so an
     * out-of-range id with an empty appId logs the appid message.
     */
    public boolean setPlatform(int platformId, String appId){
        boolean ret = false;

        if(StringUtils.isEmptyString(appId) && 0 != platformId){
            LogUtils.logE(TAG, "setPlatform---appid is empty!");
            return ret;
        }

        // 8 passes this range check but has no case, so it falls to default and returns false.
        if (0 > platformId || 8 < platformId) {
            LogUtils.logE(TAG, "setPlatform---platformType is not support!");
            return ret;
        }

        switch (platformId) {
            case 0:
                this.defaultHandler = SystemShareManager.getInstance();
                this.defaultHandler.init(context);
                ret = true;
                break;
            case 1:
                this.quickHandler = SinaWeiboShareManager.getInstance();
                ret = this.quickHandler.register(context, appId);
                break;
            // Ids 2 and 3 share one WXShareManager, 4 and 5 one QqShareManager, and 6 and 7 one
            // DouYinShareManager; shareToPlatform tells the ids in each pair apart.
            case 2:
            case 3:
                this.miniHandler = WXShareManager.getInstance();
                ret = this.miniHandler.init(context, appId);
                break;
            case 4:
            case 5:
                this.webHandler = QqShareManager.getInstance();
                ret = this.webHandler.init(context, appId);
                break;
            case 6:
            case 7:
                this.imageHandler = DouYinShareManager.getInstance();
                ret = this.imageHandler.init(context, appId);
                break;
            default:
                break;
        }

        return ret;
    }

	public int shareToPlatform(int platform, TKShareMessageObject shareInfo, ITKShareCallback listener){
		// 2 is returned when the handler for ids 1 to 7 is still null, because the break inside
		// the case block skips the share call. Null shareInfo or listener gives 5, and an unknown
		// id gives 1.
		int ret = 2;

        if(null == shareInfo || null == listener){
            ret = 5;
            return ret;
        }

        switch (platform) {
            case 0: {
                if (this.defaultHandler == null) {
                    this.defaultHandler = SystemShareManager.getInstance();
                    this.defaultHandler.init(context);
                }

                ret = this.defaultHandler.share(shareInfo, listener);
            }
            break;
            case 1: {
                if (this.quickHandler == null) {
                    break;
                }

                ret = this.quickHandler.share(shareInfo, listener);
            }
            break;
            case 2: {
                if (this.miniHandler == null) {
                    break;
                }

                // The first id of each pair passes 1 and the second passes 2. For example,
                // setPlatform(2, id) followed by shareToPlatform(3, ...) calls
                // miniHandler.share(2, ...); ids 4 and 5 follow the same scheme.
                ret = this.miniHandler.share(1, shareInfo, listener);
            }
            break;
            case 3: {
                if (this.miniHandler == null) {
                    break;
                }

                ret = this.miniHandler.share(2, shareInfo, listener);
            }
            break;
            case 4: {
                if (this.webHandler == null) {
                    break;
                }

                ret = this.webHandler.share(1, shareInfo, listener);
            }
            break;
            case 5: {
                if (this.webHandler == null) {
                    break;
                }

                ret = this.webHandler.share(2, shareInfo, listener);
            }
            break;
            case 6: {
                if (this.imageHandler == null) {
                    break;
                }

                // Id 6 calls publish and id 7 calls share on the same DouYinShareManager instance.
                ret = this.imageHandler.publish(shareInfo, listener);
            }
            break;
            case 7: {
                if (this.imageHandler == null) {
                    break;
                }

                ret = this.imageHandler.share(shareInfo, listener);
            }
            break;
            default:
                LogUtils.logE(TAG, "shareToPlatform---platformType is not support!");
                ret = 1;
                break;
        }

        return ret;
	}
}
