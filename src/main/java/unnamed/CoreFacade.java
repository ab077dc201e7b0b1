/*
 * Lazily created, process-wide wrapper that holds one ConfigMgrImpl obtained through its
 * getInstance and passes calls through to it; release tears down the wrapped object and clears the
 * cached wrapper so the next getInstance builds a fresh one.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide facade over ConfigManager. Every method forwards its arguments to the ConfigManager
 * method of the same name and returns its result unchanged.
 */
public class CoreFacade {
    public static CoreFacade instance;

    public ConfigMgrImpl core = null;

    public CoreFacade(Context context) {
        super();
        core = ConfigMgrImpl.getInstance(context);
    }

    public static CoreFacade getInstance(Context context) {
        // Only the context passed on the first call reaches ConfigMgrImpl; later contexts are
        // ignored until release clears instance.
        if (instance == null) instance = new CoreFacade(context);
        return instance;
    }

    public String getCoreInfo() {
        return core.getCoreInfo();
    }

    public String getExtraInfo() {
        return core.getExtraInfo();
    }

    public boolean isCoreReady() {
        return core.isCoreReady();
    }

    public void release() {
        core.release();
        // Clearing instance after core.release() lets getInstance build a new facade, while
        // references held elsewhere still point at the released core.
        instance = null;
    }

    public int getCoreStatus() {
        return core.getCoreStatus();
    }

    public void setCoreIntParam(int status) {
        core.setCoreIntParam(status);
    }

    public int getCoreIntParam(String key, short defaultValue) {
        return core.getCoreIntParam(key, defaultValue);
    }

    public void setExtendConfig(String token) {
        core.setExtendConfig(token);
    }

    public int initSdk(int code) {
        return core.initSdk(code);
    }

    public int submitRequest(CoreRequest request) {
        return core.submitRequest(request);
    }

    public void setCoreParam(String key, short value) {
        core.setCoreParam(key, value);
    }

    public void initCore(Application application) {
        core.initCore(application);
    }

    public void stopCore() {
        core.stopCore();
    }
}
