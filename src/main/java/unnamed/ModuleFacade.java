package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Singleton facade over WebPageManagerImpl. Each method forwards its arguments in order and
 * returns the service result unchanged. What a method reaches is the service call in its body, not
 * what its own name suggests.
 */
public class ModuleFacade {
    public static ModuleFacade instance;

    public WebPageManagerImpl service = null;

    public ModuleFacade(Context context) {
        super();
        service = WebPageManagerImpl.getInstance(context);
    }

    /**
     * Only the context from the first call is used; later contexts are ignored.
     */
    public static ModuleFacade getInstance(Context context) {
        if (instance == null) instance = new ModuleFacade(context);
        return instance;
    }

    /**
     * Destroys the service when present and clears instance, so the next getInstance creates a new
     * facade and fetches WebPageManagerImpl again.
     */
    public void release() {
        if (service != null) {
            service.destroy();
        }
        instance = null;
    }

    public int getStatus(String key) {
        return service.openCommonWeb(key);
    }

    public int getCount(String key) {
        return service.openOnlineCustomerServicePage(key);
    }

    public int getLevel(String key) {
        return service.openQuestionnairePage(key);
    }

    public int getTotal() {
        return service.openPrivacyListPage();
    }

    public int getSize(String key) {
        return service.saveImageToAlbum(key);
    }

    public int getIndex() {
        return service.openCloseAccountPage();
    }

    public int getScore(String key) {
        return service.openRewardPage(key);
    }

    public int getMode() {
        return service.getUserCookieList();
    }

    public int getFlags() {
        return service.openChannelCloseAccountPage();
    }

    public int getRank() {
        return service.queryServiceStatus();
    }

    public int getLimit() {
        return service.revokeCloseAccountRequest();
    }

    public int getWidth(String key) {
        return service.saveVideoToAlbum(key);
    }

    public int getHeight(String key) {
        return service.requestSdkInfo(key);
    }

    public int getBalance() {
        return service.getUserCommodityLimit();
    }

    public int getTimeout() {
        return service.queryAppCommodityInfo();
    }

    public int getDelay(String key) {
        return service.openBBSPage(key);
    }

    public int compute(String a, String b, String c) {
        return service.computeResult(a, b, c);
    }

    /**
     * Both arguments are passed to getCoordinate in the same order.
     */
    public int applyOptions(boolean flag1, long flag2) {
        return service.getCoordinate(flag1, flag2);
    }

    public int applyFlag(boolean flag1, String key1, String key2) {
        return service.submitLocationInfo(flag1, key1, key2);
    }

    public int applyLevel(int level, String key1, String key2) {
        return service.launchMiniProgram(level, key1, key2);
    }

    public int applyConfig(int config) {
        return service.checkPermissionForType(config);
    }

    /**
     * The activity and flag are passed as given to openSystemAlbum.
     */
    public int showBanner(Activity activity, boolean flag) {
        return service.openSystemAlbum(activity, flag);
    }

    public void bindActivity(int type, Activity activity) {
        service.openSystemPage(type, activity);
    }
}
