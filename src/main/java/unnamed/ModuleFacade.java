/*
 * Lazily created singleton that holds one WebPageManagerImpl obtained through its getInstance and
 * exposes its page, media, account, location and permission operations; every method but
 * openSystemPage returns the service's int result. release destroys the service and clears the
 * cached facade, so a later getInstance constructs a new one around whatever
 * WebPageManagerImpl.getInstance then returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Singleton facade over WebPageManagerImpl. Each method forwards its arguments in order to the
 * service method of the same name and returns the service result unchanged.
 */
public class ModuleFacade {
    public static ModuleFacade instance;

    public WebPageManagerImpl service = null;

    public ModuleFacade(Context context) {
        super();
        service = WebPageManagerImpl.getInstance(context);
    }

    public static ModuleFacade getInstance(Context context) {
        // Only the first context reaches the service; later calls return the cached facade and
        // ignore their argument until release.
        if (instance == null) instance = new ModuleFacade(context);
        return instance;
    }

    public void release() {
        // service is only null if WebPageManagerImpl.getInstance returned null; instance is
        // cleared either way so getInstance rebuilds.
        if (service != null) {
            service.destroy();
        }
        instance = null;
    }

    /**
     * The forwarding methods dereference service with no null check, so they rely on
     * WebPageManagerImpl.getInstance having returned an object.
     */
    public int openCommonWeb(String key) {
        return service.openCommonWeb(key);
    }

    public int openOnlineCustomerServicePage(String key) {
        return service.openOnlineCustomerServicePage(key);
    }

    public int openQuestionnairePage(String key) {
        return service.openQuestionnairePage(key);
    }

    public int openPrivacyListPage() {
        return service.openPrivacyListPage();
    }

    public int saveImageToAlbum(String key) {
        return service.saveImageToAlbum(key);
    }

    public int openCloseAccountPage() {
        return service.openCloseAccountPage();
    }

    public int openRewardPage(String key) {
        return service.openRewardPage(key);
    }

    public int getUserCookieList() {
        return service.getUserCookieList();
    }

    public int openChannelCloseAccountPage() {
        return service.openChannelCloseAccountPage();
    }

    public int queryServiceStatus() {
        return service.queryServiceStatus();
    }

    public int revokeCloseAccountRequest() {
        return service.revokeCloseAccountRequest();
    }

    public int saveVideoToAlbum(String key) {
        return service.saveVideoToAlbum(key);
    }

    public int requestSdkInfo(String key) {
        return service.requestSdkInfo(key);
    }

    public int getUserCommodityLimit() {
        return service.getUserCommodityLimit();
    }

    public int queryAppCommodityInfo() {
        return service.queryAppCommodityInfo();
    }

    public int openBBSPage(String key) {
        return service.openBBSPage(key);
    }

    public int openSubmissionPage(String a, String b, String c) {
        return service.openSubmissionPage(a, b, c);
    }

    public int getCoordinate(boolean flag1, long flag2) {
        return service.getCoordinate(flag1, flag2);
    }

    public int submitLocationInfo(boolean flag1, String key1, String key2) {
        return service.submitLocationInfo(flag1, key1, key2);
    }

    public int launchMiniProgram(int level, String key1, String key2) {
        return service.launchMiniProgram(level, key1, key2);
    }

    public int checkPermissionForType(int config) {
        return service.checkPermissionForType(config);
    }

    /**
     * The activity and flag pass through unchanged; the facade keeps no reference to the activity.
     */
    public int openSystemAlbum(Activity activity, boolean flag) {
        return service.openSystemAlbum(activity, flag);
    }

    /**
     * Arguments go over in the order given, type then activity; being void, this gives callers no
     * status code.
     */
    public void openSystemPage(int type, Activity activity) {
        service.openSystemPage(type, activity);
    }
}
