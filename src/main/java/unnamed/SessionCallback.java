package unnamed;

import cn.jj.router.IGlobalCallback;

/**
 * Adds the core connection's events to IGlobalCallback: connected, connect failed, disconnected.
 */
public abstract interface SessionCallback
        extends IGlobalCallback
{
    public abstract void onConnectFailed();
    
    public abstract void onConnected();
    
    public abstract void onDisconnected();
}
