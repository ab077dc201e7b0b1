package unnamed;

import cn.jj.router.IGlobalCallback;

/**
 * Adds open, close and error events to IGlobalCallback.
 */
public abstract interface SessionCallback
        extends IGlobalCallback
{
    public abstract void onOpen();
    
    public abstract void onClose();
    
    public abstract void onError();
}
